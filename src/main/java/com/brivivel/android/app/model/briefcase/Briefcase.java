/*
 * Root of the briefcase hierarchy. Jackson picks the subclass from the "type" property, and each
 * subclass builds its id from its type and keys. Subclasses use the one-argument constructor for
 * reading JSON. They call the two-argument constructor to create new records, which sets the id, a
 * fresh timestamp and a Hidden.
 */
package com.brivivel.android.app.model.briefcase;

import com.brivivel.android.app.model.briefcase.notes.NoteBriefcase;
import com.brivivel.android.app.model.timeline.Hidden;
import com.fasterxml.jackson.annotation.JsonSubTypes;
import com.fasterxml.jackson.annotation.JsonTypeInfo;

/**
 * A user's private record (bookmark, schedule entry, note, read mark ...), kept on the device and
 * synced with the server. The JSON "type" picks the subclass; an unknown type reads as null.
 * rev is empty until the server has stored it; timestamp is in seconds.
 */
@JsonSubTypes({
        // Adding a briefcase kind needs an entry here that names its TYPE constant.
        @JsonSubTypes.Type(value = FollowBriefcase.class, name = FollowBriefcase.TYPE),
        @JsonSubTypes.Type(value = ScheduleBriefcase.class, name = ScheduleBriefcase.TYPE),
        @JsonSubTypes.Type(value = NoteBriefcase.class, name = NoteBriefcase.TYPE),
        @JsonSubTypes.Type(value = NotificationClearBriefcase.class, name = NotificationClearBriefcase.TYPE),
        @JsonSubTypes.Type(value = ChatReadBriefcase.class, name = ChatReadBriefcase.TYPE),
        @JsonSubTypes.Type(value = ChatClearBriefcase.class, name = ChatClearBriefcase.TYPE),
        @JsonSubTypes.Type(value = AdsHideBriefcase.class, name = AdsHideBriefcase.TYPE)
})
@JsonTypeInfo(
        use = JsonTypeInfo.Id.NAME,
        include = JsonTypeInfo.As.EXISTING_PROPERTY,
        property = "type",
        visible = true,
        defaultImpl = Void.class)
public abstract class Briefcase {

    public String type;
    public String id;
    // Neither constructor sets rev, so a newly built briefcase has none.
    public String rev;
    public long timestamp;
    public Hidden hidden;

    protected Briefcase(String type) {
        this.type = type;
    }

    /**
     * A new, visible briefcase stamped with the current time.
     */
    protected Briefcase(String type, String id) {
        this(type);
        this.id = id;
        // Integer division drops the milliseconds, so 12345 ms gives 12.
        this.timestamp = System.currentTimeMillis() / 1000;
        // A non-null Hidden lets isBriefcaseHidden read its status directly on new records.
        this.hidden = new Hidden();
    }
}
