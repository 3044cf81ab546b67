/*
 * Immutable value behind one group row: the count and feature name are displayed, while the
 * feature id, class and event id are left for whoever handles a tap on the row.
 */
package com.brivivel.android.app.adapters.bookmarks;

/**
 * The bookmarks of one feature of an event: how many, and which feature they belong to
 * (featureClazz is the feature's class).
 */
public class BookmarksItemGroup {

    public final int count;
    public final String featureId;
    public final String featureName;
    public final Class<?> featureClazz;
    public final String eventId;

    public BookmarksItemGroup(int count, String featureId, String featureName,
                              Class<?> featureClazz, String eventId) {
        this.count = count;
        this.featureId = featureId;
        this.featureName = featureName;
        this.featureClazz = featureClazz;
        this.eventId = eventId;
    }

    @Override
    public String toString() {
        // Example: a featureName of "Speakers" with count 3 prints "Speakers: 3".
        return featureName + ": " + count;
    }
}
