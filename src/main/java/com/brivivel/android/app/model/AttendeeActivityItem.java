package com.brivivel.android.app.model;

import com.brivivel.android.app.model.timeline.TimeLineItem;

/**
 * An entry of an attendee's activity stream (activity.fetch), shown in a timeline.
 */
public interface AttendeeActivityItem extends TimeLineItem {
}
