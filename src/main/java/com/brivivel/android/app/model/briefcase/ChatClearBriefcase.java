/*
 * Records how far one user has cleared their conversation with a badge.
 */
package com.brivivel.android.app.model.briefcase;

/**
 * Clears the conversation with a badge: messages up to the version (a message id) are not shown.
 */
public class ChatClearBriefcase extends Briefcase {

    public static final String TYPE = "chat-clear";

    public Attrs attrs;

    private ChatClearBriefcase() {
        super(TYPE);
    }

    public ChatClearBriefcase(String badgeId, String version, String userId) {
        // The id is keyed by user and badge but not by version, for example "chat-clear:u1:b2". A
        // later clear of the same conversation therefore keeps the id and carries a newer version.
        super(TYPE, TYPE + ":" + userId + ":" + badgeId);
        this.attrs = new Attrs();
        this.attrs.badge = badgeId;
        this.attrs.version = version;
        this.attrs.user = userId;
    }

    /**
     * Needs attrs, which a JSON read fills only if that property is present.
     */
    public String getBadgeId() {
        return attrs.badge;
    }

    public static class Attrs {
        public String badge;
        public String version;
        public String user;
    }
}
