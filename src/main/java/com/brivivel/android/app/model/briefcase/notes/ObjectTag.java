/*
 * A note tag holding a whole Taggable plus its event key and title.
 */
package com.brivivel.android.app.model.briefcase.notes;

import com.fasterxml.jackson.annotation.JsonTypeInfo;

/**
 * Tags a note with a guide item or attendee of an event. The object is stored whole, with its
 * class name under "@class".
 */
public class ObjectTag extends NoteTag {

    static final String TYPE = "object-tag";

    /**
     * The concrete class of object is written by its full class name, so renaming or moving a
     * Taggable class stops saved tags from reading.
     */
    @JsonTypeInfo(use = JsonTypeInfo.Id.CLASS, include = JsonTypeInfo.As.PROPERTY, property = "@class")
    public Taggable object;
    public String event;

    private ObjectTag() {
        super(TYPE, null);
    }

    public ObjectTag(Taggable object, String event, String title) {
        super(TYPE, title);
        this.object = object;
        this.event = event;
    }
}
