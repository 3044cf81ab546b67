/*
 * Base of the note tags. Each subclass passes its TYPE constant to this constructor, and Jackson
 * uses the same string to choose the subclass when it reads a tag back.
 */
package com.brivivel.android.app.model.briefcase.notes;

import com.fasterxml.jackson.annotation.JsonSubTypes;
import com.fasterxml.jackson.annotation.JsonTypeInfo;

/**
 * A tag on a note: free text, an event, or a guide item or attendee. The JSON "type" is the value
 * of getType().
 */
@JsonSubTypes({
        // Each TYPE must equal the string its subclass passes to super, or a written tag would not
        // read back as its own class.
        @JsonSubTypes.Type(value = TextTag.class, name = TextTag.TYPE),
        @JsonSubTypes.Type(value = EventTag.class, name = EventTag.TYPE),
        @JsonSubTypes.Type(value = ObjectTag.class, name = ObjectTag.TYPE)
})
@JsonTypeInfo(
        use = JsonTypeInfo.Id.NAME,
        include = JsonTypeInfo.As.EXISTING_PROPERTY,
        property = "type",
        visible = true)
public abstract class NoteTag {

    // Set by the constructor; the "type" property both writes it and, on reading, selects the
    // subclass.
    public String type;
    public String title;

    protected NoteTag(String type, String title) {
        this.type = type;
        this.title = title;
    }

    public String getType() {
        return type;
    }

    public String getTitle() {
        return title;
    }
}
