/*
 * A chat message: its id, exposed through Identifiable, and an entry holding the event key, sender
 * and receiver badges, and text.
 */
package com.brivivel.android.app.model.chat;

import com.brivivel.android.app.data.Identifiable;

import com.brivivel.android.app.model.profile.Badge;

/**
 * A chat message between two badges. Ids sort in the order the messages were sent.
 */
public class Message implements Identifiable {

    public String id;
    /**
     * Public and filled from JSON; it may be null if the JSON leaves it out.
     */
    public Entry entry;

    public String getId() {
        return id;
    }

    public static class Entry {
        public String event;
        public Badge fromBadge;
        public Badge toBadge;
        public String text;
    }
}
