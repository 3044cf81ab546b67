/*
 * Holds one page of an attendee's activity feed as Jackson reads it. The page is a mixed list of
 * posts, photos and stories plus a cursor, and both are handed back unchanged through the
 * PagedListResponse getters.
 */
package com.brivivel.android.app.model.attendee;

import com.brivivel.android.app.model.AttendeeActivityItem;
import com.brivivel.android.app.model.timeline.PagedListResponse;
import com.brivivel.android.app.model.timeline.TimeLinePhoto;
import com.brivivel.android.app.model.timeline.TimeLinePost;
import com.fasterxml.jackson.annotation.JsonSubTypes;
import com.fasterxml.jackson.annotation.JsonTypeInfo;

import java.util.List;

/**
 * A page of activity.fetch: the attendee's posts and photos and their like, reply and mention
 * stories, picked by the JSON "type" of each item.
 */
public class AttendeeActivityItemsResponse implements PagedListResponse<AttendeeActivityItem> {

    /**
     * Each element's "type" value selects its class, so "story.like" reads as LikeStory, and so on
     * for the five listed. EXISTING_PROPERTY with visible true also hands the type string to the
     * item as an ordinary property.
     */
    @JsonSubTypes({
            @JsonSubTypes.Type(value = TimeLinePost.class, name = TimeLinePost.TYPE),
            @JsonSubTypes.Type(value = TimeLinePhoto.class, name = TimeLinePhoto.TYPE),
            @JsonSubTypes.Type(value = LikeStory.class, name = LikeStory.TYPE),
            @JsonSubTypes.Type(value = ReplyStory.class, name = ReplyStory.TYPE),
            @JsonSubTypes.Type(value = MentionStory.class, name = MentionStory.TYPE)
    })
    @JsonTypeInfo(
            use = JsonTypeInfo.Id.NAME,
            include = JsonTypeInfo.As.EXISTING_PROPERTY,
            property = "type",
            visible = true)
    public List<AttendeeActivityItem> items;
    /**
     * Both fields are read straight from JSON and returned as they are, so either may be null.
     */
    public String cursor;

    @Override
    public List<AttendeeActivityItem> getItems() {
        return items;
    }

    @Override
    public String getCursor() {
        return cursor;
    }
}
