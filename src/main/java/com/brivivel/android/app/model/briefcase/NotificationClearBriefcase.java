/*
 * Builds the record that a notification of an event was cleared. Its id is
 * "notification-clear:event:notification", so clearing the same notification again gives the same
 * id.
 */
package com.brivivel.android.app.model.briefcase;

/**
 * Marks a notification as cleared.
 */
public class NotificationClearBriefcase extends Briefcase {

    public static final String TYPE = "notification-clear";

    public Attrs attrs;

    /**
     * Used for reading JSON; attrs stays null until the JSON fills it.
     */
    private NotificationClearBriefcase() {
        super(TYPE);
    }

    public NotificationClearBriefcase(String event, String notificationId) {
        super(TYPE, TYPE + ":" + event + ":" + notificationId);
        this.attrs = new Attrs();
        this.attrs.event = event;
        this.attrs.notification = notificationId;
    }

    public static class Attrs {
        public String event;
        public String notification;
    }
}
