/*
 * A note tag that names an event key and a display title.
 */
package com.brivivel.android.app.model.briefcase.notes;

/**
 * Tags a note with an event, by its key.
 */
public class EventTag extends NoteTag {

    static final String TYPE = "event-tag";

    public String event;

    /**
     * Used for reading JSON; the event and title come from the JSON.
     */
    private EventTag() {
        super(TYPE, null);
    }

    public EventTag(String event, String title) {
        super(TYPE, title);
        this.event = event;
    }
}
