/*
 * Groups content items of one owner into a single row. The constructor takes the row's id and
 * owner from the first item, and the row type, timestamp and badge replacement are all built on
 * that list.
 */
package com.brivivel.android.app.model.timeline;

import com.brivivel.android.app.model.AttendeeActivityItem;
import com.brivivel.android.app.model.attendee.Attendee;
import com.brivivel.android.app.model.profile.Badge;

import java.util.Date;
import java.util.List;

import rx.functions.Func1;

/**
 * Consecutive content of one owner shown as one row, newest first. It takes the id of its first
 * item; one photo is a PHOTO row, several a PHOTO_GROUP row.
 */
public class TimeLineDisplayGroup<T extends AbstractTimeLineContentItem>
        implements AttendeeActivityItem, UserTimelineContent {

    public String id;
    public Attendee owner;
    public List<T> entry;

    /**
     * Leaves every field null and can be called only from inside this class.
     */
    private TimeLineDisplayGroup() {
    }

    /**
     * The list must hold at least one item whose entry is set: an empty list throws
     * IndexOutOfBoundsException, and a null entry throws NullPointerException.
     */
    public TimeLineDisplayGroup(List<T> entry) {
        this.entry = entry;
        this.id = entry.get(0).id;
        this.owner = entry.get(0).getEntry().owner;
    }

    @Override
    public String getId() {
        return id;
    }

    @Override
    public EntryType getTimeLineType() {
        // For example, three photos make a PHOTO_GROUP row and a single photo makes a PHOTO row.
        return entry.size() > 1 ? EntryType.PHOTO_GROUP : EntryType.PHOTO;
    }

    @Override
    public Date getTimeStamp() {
        return entry.get(0).getTimeStamp();
    }

    @Override
    public void replaceBadge(Func1<Attendee, Badge> badgeProvider) {
        // The owner is the same object as the first item's entry owner, so the loop below calls
        // the provider for that owner a second time.
        if (owner != null) {
            owner.badge = badgeProvider.call(owner);
        }
        for (T item : entry) {
            item.replaceBadge(badgeProvider);
        }
    }
}
