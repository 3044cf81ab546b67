/*
 * An event from the event list, read from JSON, with the profile's attendance and a hidden flag.
 */
package com.brivivel.android.app.model.events;

import com.brivivel.android.app.model.profile.Badge;

/**
 * An event of a multi-event app as event.list gives it, with the device's relation to it.
 */
public class Event {

    public String id;

    /**
     * The profile has been checked in to this event at least once.
     */
    public boolean attended;

    /**
     * The profile's attendance, null when it never checked in.
     */
    public EventAttendee attendee;

    public Hidden hidden;

    public static class EventAttendee {
        public boolean checkedIn;
        public Badge badge;
    }

    /**
     * A nested class separate from the timeline Hidden that briefcases use.
     */
    public static class Hidden {
        public boolean status;
    }
}
