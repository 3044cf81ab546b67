/*
 * Result of a ticket check, built by its constructor from a status string and the matching
 * attendee.
 */
package com.brivivel.android.app.model.eventbrite;

/**
 * Answer of an Eventbrite order or barcode check.
 */
public class EventbriteVerifyResponse {

    /**
     * "verified", "exists" or "used".
     */
    public String status;

    /**
     * Set only through the constructor.
     */
    public EventbriteAttendee eventbriteAttendee;

    public EventbriteVerifyResponse(String status, EventbriteAttendee eventbriteAttendee) {
        this.status = status;
        this.eventbriteAttendee = eventbriteAttendee;
    }
}
