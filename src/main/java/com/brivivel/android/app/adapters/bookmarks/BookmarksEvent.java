/*
 * Immutable holder of an event's name, id, icon URL and bookmark groups; BookmarksAdapter shows it
 * as a header followed by its groups, and the list is kept as given.
 */
package com.brivivel.android.app.adapters.bookmarks;

import java.util.List;

/**
 * An event (or the app itself) with its bookmark groups. iconUrl is "APP_ICON" for the app, whose
 * icon the adapter was given.
 */
public class BookmarksEvent {

    public final String name;
    public final String eventId;
    public final String iconUrl;
    public final List<BookmarksItemGroup> items;

    public BookmarksEvent(String name, String eventId, String iconUrl, List<BookmarksItemGroup> items) {
        this.name = name;
        this.eventId = eventId;
        this.iconUrl = iconUrl;
        this.items = items;
    }

    @Override
    public String toString() {
        // Prints the name followed by the list, whose elements use BookmarksItemGroup.toString.
        return name + " " + items;
    }
}
