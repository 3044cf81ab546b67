/*
 * Wraps a poll entry and derives the row's id, type and time from it. The entry must be set before
 * any getter is called, or the getter throws a NullPointerException.
 */
package com.brivivel.android.app.model.timeline.quickpoll;

import com.brivivel.android.app.model.timeline.TimeLineItem;

import java.util.Date;

/**
 * A quick poll row: the question until I vote, then the results of a public poll or a thank you
 * for a private one.
 */
public class QuickPollTimeLineItem implements TimeLineItem {

    public QuickPollEntry entry;

    @Override
    public String getId() {
        return entry.id;
    }

    @Override
    public EntryType getTimeLineType() {
        // For example, voted 0 shows the question; voted 2 gives QUICK_POLL_RESULT on a public
        // poll and QUICK_POLL_THANKS on a private one.
        if (entry.voted == 0) {
            return EntryType.QUICK_POLL_QUESTION;
        }
        return entry.isPublic ? EntryType.QUICK_POLL_RESULT : EntryType.QUICK_POLL_THANKS;
    }

    @Override
    public Date getTimeStamp() {
        return entry.createdAt;
    }
}
