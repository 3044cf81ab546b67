/*
 * Base class of post and photo content. Jackson reads the existing "type" property to pick
 * TimeLinePostContentEntry or TimeLinePhotoContentEntry, and because the property is visible it
 * also fills the type field. Every entry carries its owner, dates, hidden state, attachments and
 * its like and reply state.
 */
package com.brivivel.android.app.model.timeline;

import com.brivivel.android.app.model.attendee.Attendee;
import com.brivivel.android.app.model.timeline.attachment.Attachment;
import com.fasterxml.jackson.annotation.JsonSubTypes;
import com.fasterxml.jackson.annotation.JsonTypeInfo;

import java.util.Date;
import java.util.List;

/**
 * The content itself (a post or a photo), picked by the JSON "type".
 */
@JsonSubTypes({
        // Both names are the subclasses' own TYPE constants, so the JSON "type" value has to be
        // "post" or "photo" to map to a subclass.
        @JsonSubTypes.Type(value = TimeLinePostContentEntry.class, name = TimeLinePostContentEntry.TYPE),
        @JsonSubTypes.Type(value = TimeLinePhotoContentEntry.class, name = TimeLinePhotoContentEntry.TYPE)
})
@JsonTypeInfo(
        use = JsonTypeInfo.Id.NAME,
        include = JsonTypeInfo.As.EXISTING_PROPERTY,
        property = "type",
        visible = true)
public abstract class AbstractTimeLineContentEntry {

    public String type;
    public String id;
    public String rev;
    public Attendee owner;
    public Date createdAt;
    public Hidden hidden;
    public List<Attachment> attachments;

    public boolean isLiked;
    public boolean isReplied;
    public List<TimelineDetails.Like> likes;
    public List<TimelineDetails.Reply> replies;

    // Subclasses pass their TYPE here, so an entry built in code carries the same type as one read
    // from JSON.
    protected AbstractTimeLineContentEntry(String type) {
        this.type = type;
    }
}
