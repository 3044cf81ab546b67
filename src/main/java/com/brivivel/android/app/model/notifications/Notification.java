/*
 * Base for notifications that Jackson deserialises polymorphically. The "type" property in the
 * JSON picks LikeStory, ReplyStory or MentionStory. Because the property is existing and visible,
 * the same value is also stored in the type field. The protected constructor makes each subclass
 * supply its type tag, so instances built in code carry it too.
 */
package com.brivivel.android.app.model.notifications;

import com.brivivel.android.app.data.Identifiable;

import com.brivivel.android.app.model.attendee.LikeStory;
import com.brivivel.android.app.model.attendee.MentionStory;
import com.brivivel.android.app.model.attendee.ReplyStory;
import com.fasterxml.jackson.annotation.JsonSubTypes;
import com.fasterxml.jackson.annotation.JsonTypeInfo;

/**
 * A notification of notify.fetch, picked by the JSON "type". event is the key of the event it
 * belongs to.
 */
@JsonSubTypes({
        // Each name must equal the type string in the JSON. A type value that has no mapping here
        // makes Jackson fail unless it is configured otherwise.
        @JsonSubTypes.Type(value = LikeStory.class, name = LikeStory.TYPE),
        @JsonSubTypes.Type(value = ReplyStory.class, name = ReplyStory.TYPE),
        @JsonSubTypes.Type(value = MentionStory.class, name = MentionStory.TYPE)
})
@JsonTypeInfo(
        use = JsonTypeInfo.Id.NAME,
        include = JsonTypeInfo.As.EXISTING_PROPERTY,
        property = "type",
        visible = true)
public abstract class Notification implements Identifiable {

    public String type;
    public String id;
    public String event;

    protected Notification(String type) {
        this.type = type;
    }

    public String getId() {
        return id;
    }

    public String getEvent() {
        return event;
    }
}
