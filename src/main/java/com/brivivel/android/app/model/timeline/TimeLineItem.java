/*
 * Common view of every timeline row: an id, a row type and a timestamp, which some rows leave
 * null.
 */
package com.brivivel.android.app.model.timeline;

import com.brivivel.android.app.data.Identifiable;

import java.util.Date;

/**
 * Anything shown as a row of the timeline adapter. The ordinal of getTimeLineType() is the view
 * type, so the order of EntryType must not change.
 */
public interface TimeLineItem extends Identifiable {

    String getId();

    EntryType getTimeLineType();

    Date getTimeStamp();

    /**
     * Add new types only at the end, because inserting one shifts the ordinals of every type after
     * it.
     */
    enum EntryType {
        POST,
        PHOTO,
        PHOTO_GROUP,
        RECENT_ATTENDEES,
        LOGIN,
        LIKE_STORY,
        REPLY_STORY,
        QUICK_POLL_QUESTION,
        QUICK_POLL_THANKS,
        QUICK_POLL_RESULT,
        SPONSOR_ADS_SIMPLE,
        SPONSOR_ADS_SESSION,
        SPONSOR_ADS_GALLERY
    }
}
