/*
 * Base class of attachments. Jackson picks the subclass from "type", and only Mention is
 * registered, so that is the only attachment type this mapping builds.
 */
package com.brivivel.android.app.model.timeline.attachment;

import com.fasterxml.jackson.annotation.JsonSubTypes;
import com.fasterxml.jackson.annotation.JsonTypeInfo;

/**
 * Something attached to a post, photo or reply, picked by the JSON "type".
 */
@JsonSubTypes({
        @JsonSubTypes.Type(value = Mention.class, name = Mention.TYPE)
})
@JsonTypeInfo(
        use = JsonTypeInfo.Id.NAME,
        include = JsonTypeInfo.As.EXISTING_PROPERTY,
        property = "type",
        visible = true)
public abstract class Attachment {

    public String type;
    public String id;

    // Subclasses pass their TYPE, so an attachment built in code carries the same type as one read
    // from JSON.
    protected Attachment(String type) {
        this.type = type;
    }

    public String getId() {
        return id;
    }
}
