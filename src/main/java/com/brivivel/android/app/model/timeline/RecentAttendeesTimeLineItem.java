/*
 * A row holding a list of attendees under a constant id and a null timestamp, so any two instances
 * share one id.
 */
package com.brivivel.android.app.model.timeline;

import com.brivivel.android.app.model.attendee.Attendee;

import java.util.Date;
import java.util.List;

/**
 * The row with the attendees who joined last (recent.attendees); it is made on the device only.
 */
public class RecentAttendeesTimeLineItem implements TimeLineItem {

    public static final String ID = "timeline_recent_attendees";

    /**
     * The constructor keeps the given list itself, so changes made to that list later show in the
     * row.
     */
    public final List<Attendee> attendees;

    public RecentAttendeesTimeLineItem(List<Attendee> attendees) {
        this.attendees = attendees;
    }

    @Override
    public String getId() {
        return ID;
    }

    @Override
    public EntryType getTimeLineType() {
        return EntryType.RECENT_ATTENDEES;
    }

    @Override
    public Date getTimeStamp() {
        return null;
    }
}
