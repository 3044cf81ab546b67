/*
 * Base for briefcases that point at one item of an event. The event and item keys are kept in
 * data, beside the subclass's own attrs.
 */
package com.brivivel.android.app.model.briefcase;

import com.fasterxml.jackson.annotation.JsonIgnore;

/**
 * A briefcase that bookmarks one item of an event; data names them for the bookmark lists.
 */
public abstract class BookmarkableBriefcase extends Briefcase {

    public Data data;

    protected BookmarkableBriefcase(String type) {
        super(type);
    }

    protected BookmarkableBriefcase(String type, String id, String event, String item) {
        super(type, id);
        this.data = new Data();
        this.data.event = event;
        this.data.item = item;
    }

    /**
     * JsonIgnore keeps this derived flag out of the JSON, and a null hidden counts as visible.
     */
    @JsonIgnore
    public boolean isBriefcaseHidden() {
        return hidden != null && hidden.status;
    }

    /**
     * Reads data, which only the four-argument constructor fills; a briefcase read from JSON needs
     * a data property present.
     */
    public String getEvent() {
        return data.event;
    }

    /**
     * The id of the bookmarked item.
     */
    public String getBookmarkIds() {
        return data.item;
    }

    public static class Data {
        public String event;
        public String item;
    }
}
