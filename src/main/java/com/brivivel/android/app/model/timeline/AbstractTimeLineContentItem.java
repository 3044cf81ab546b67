/*
 * Base class of timeline posts and photos as the list calls return them. Jackson picks
 * TimeLinePost or TimeLinePhoto by the "type" property, and each subclass hands out its content
 * through getEntry(). The timestamp and badge replacement both read through that entry, so they
 * need it to be set.
 */
package com.brivivel.android.app.model.timeline;

import com.brivivel.android.app.model.AttendeeActivityItem;
import com.brivivel.android.app.model.attendee.Attendee;
import com.brivivel.android.app.model.profile.Badge;
import com.fasterxml.jackson.annotation.JsonSubTypes;
import com.fasterxml.jackson.annotation.JsonTypeInfo;

import java.util.Date;

import rx.functions.Func1;

/**
 * A post or a photo as timeline.fetch and activity.fetch return it: the id of the content and the
 * content entry, picked by the JSON "type".
 */
@JsonSubTypes({
        @JsonSubTypes.Type(value = TimeLinePost.class, name = TimeLinePost.TYPE),
        @JsonSubTypes.Type(value = TimeLinePhoto.class, name = TimeLinePhoto.TYPE)
})
@JsonTypeInfo(
        use = JsonTypeInfo.Id.NAME,
        include = JsonTypeInfo.As.EXISTING_PROPERTY,
        property = "type",
        visible = true)
public abstract class AbstractTimeLineContentItem implements AttendeeActivityItem, UserTimelineContent {

    public String type;
    // Same as the id of the entry.
    public String id;

    protected AbstractTimeLineContentItem(String type) {
        this.type = type;
    }

    public abstract AbstractTimeLineContentEntry getEntry();

    @Override
    public String getId() {
        return id;
    }

    @Override
    public Date getTimeStamp() {
        // The time is the entry's createdAt, so an item whose entry is null throws a
        // NullPointerException here.
        return getEntry().createdAt;
    }

    @Override
    public void replaceBadge(Func1<Attendee, Badge> badgeProvider) {
        // Only the entry's owner is updated here; owners of the likes and replies inside the entry
        // keep their badges.
        Attendee owner = getEntry().owner;
        if (owner != null) {
            // The provider's result replaces the badge even when that result is null.
            owner.badge = badgeProvider.call(owner);
        }
    }
}
