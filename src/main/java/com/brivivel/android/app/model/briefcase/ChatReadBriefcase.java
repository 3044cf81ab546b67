/*
 * Builds the read marker for one user's conversation with a badge.
 */
package com.brivivel.android.app.model.briefcase;

/**
 * The last message read in the conversation with a badge; one per user and badge.
 */
public class ChatReadBriefcase extends Briefcase {

    public static final String TYPE = "chat-read";

    public Attrs attrs;

    private ChatReadBriefcase() {
        super(TYPE);
    }

    public ChatReadBriefcase(String messageId, String badgeId, String userId) {
        // The same user and badge always give the same id, for example "chat-read:u1:b2", and only
        // attrs.last changes. Unlike ChatClearBriefcase, the message id comes first in the
        // arguments.
        super(TYPE, TYPE + ":" + userId + ":" + badgeId);
        this.attrs = new Attrs();
        this.attrs.last = messageId;
        this.attrs.badge = badgeId;
        this.attrs.user = userId;
    }

    public static class Attrs {
        public String badge;
        public String last;
        public String user;
    }
}
