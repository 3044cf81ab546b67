/*
 * Puts a session in the schedule, storing the event and session both in data, through the base
 * class, and in attrs.
 */
package com.brivivel.android.app.model.briefcase;

/**
 * A session in my schedule; reminder is minutes before its start, 0 for none.
 */
public class ScheduleBriefcase extends BookmarkableBriefcase {

    public static final String TYPE = "schedule";

    public Attrs attrs;

    private ScheduleBriefcase() {
        super(TYPE);
    }

    public ScheduleBriefcase(String event, String sessionId, int reminder) {
        // For example "schedule:e1:s3": there is one id per event and session, whatever the
        // reminder.
        super(TYPE, TYPE + ":" + event + ":" + sessionId, event, sessionId);
        this.attrs = new Attrs();
        this.attrs.event = event;
        this.attrs.session = sessionId;
        this.attrs.reminder = reminder;
    }

    /**
     * Reads attrs rather than data, so it needs a record whose JSON carries attrs.
     */
    @Override
    public String getEvent() {
        return attrs.event;
    }

    public String getItemId() {
        return attrs.session;
    }

    public static class Attrs {
        public String event;
        public String session;
        public int reminder;
    }
}
