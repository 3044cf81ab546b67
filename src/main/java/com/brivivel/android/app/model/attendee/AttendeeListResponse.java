/*
 * Wraps a plain, unpaged list of attendees read from JSON.
 */
package com.brivivel.android.app.model.attendee;

import java.util.List;

public class AttendeeListResponse {

    public List<Attendee> items;
}
