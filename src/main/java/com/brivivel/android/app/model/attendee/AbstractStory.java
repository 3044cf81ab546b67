/*
 * Base for notification stories that also appear in attendee activity; each subclass passes its
 * own type string up to Notification. The timestamp is that of the like, reply or mention, not of
 * the content it targets. replaceBadge refreshes the owner badges on both sides using the given
 * function.
 */
package com.brivivel.android.app.model.attendee;

import com.brivivel.android.app.model.AttendeeActivityItem;
import com.brivivel.android.app.model.notifications.Notification;
import com.brivivel.android.app.model.profile.Badge;
import com.brivivel.android.app.model.timeline.AbstractTimeLineContentEntry;
import com.brivivel.android.app.model.timeline.TimelineDetails;
import com.brivivel.android.app.model.timeline.UserTimelineContent;

import java.util.Date;

import rx.functions.Func1;

/**
 * Someone liked, replied to or was mentioned in a post or photo: object is the like, reply or
 * mention, target the content it is about. Shown in notifications and in attendee activity.
 */
public abstract class AbstractStory extends Notification implements AttendeeActivityItem, UserTimelineContent {

    public StoryEntry entry;

    /**
     * Protected, so only subclasses choose the type string.
     */
    protected AbstractStory(String type) {
        super(type);
    }

    @Override
    public Date getTimeStamp() {
        // entry must be non-null; a missing object gives a null timestamp rather than an error.
        return entry.object != null ? entry.object.createdAt : null;
    }

    @Override
    public void replaceBadge(Func1<Attendee, Badge> badgeProvider) {
        // Each side is updated only when both it and its owner exist, so a story missing a part is
        // skipped silently. badgeProvider is called at most twice.
        if (entry.object != null && entry.object.owner != null) {
            entry.object.owner.badge = badgeProvider.call(entry.object.owner);
        }
        if (entry.target != null && entry.target.owner != null) {
            entry.target.owner.badge = badgeProvider.call(entry.target.owner);
        }
    }

    public static class StoryEntry {
        // "like", "reply" or "mention"
        public String verb;
        public TimelineDetails.LikeOrReply object;
        public AbstractTimeLineContentEntry target;
    }
}
