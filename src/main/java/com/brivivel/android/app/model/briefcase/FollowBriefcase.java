/*
 * Creates a bookmark of a guide item or attendee. The target's id and bookmark kind go into attrs,
 * and the id goes again into data as the item.
 */
package com.brivivel.android.app.model.briefcase;

import com.brivivel.android.app.data.Bookmarkable;

/**
 * A bookmarked guide item or attendee.
 */
public class FollowBriefcase extends BookmarkableBriefcase {

    public static final String TYPE = "follow";

    public Attrs attrs;

    private FollowBriefcase() {
        super(TYPE);
    }

    public FollowBriefcase(String event, Bookmarkable target) {
        // Event e1 and target s7 give the id "follow:e1:s7", so there is one bookmark per event
        // and target.
        super(TYPE, TYPE + ":" + event + ":" + target.getId(), event, target.getId());
        this.attrs = new Attrs();
        this.attrs.targetId = target.getId();
        this.attrs.targetType = target.getBookmarkType();
    }

    public static class Attrs {
        public String targetId;
        public FollowType targetType;
    }

    /**
     * Constant names are written to JSON as they stand, so renaming one changes the stored value.
     */
    public enum FollowType {
        exhibitor,
        speaker,
        sponsor,
        place,
        attendee
    }
}
