/*
 * Holds one post or photo with its whole thread: untyped attrs, attachments, hidden state, and the
 * lists of likes and replies. Likes and replies share the fields of LikeOrReply.
 */
package com.brivivel.android.app.model.timeline;

import com.brivivel.android.app.model.attendee.Attendee;
import com.brivivel.android.app.model.timeline.attachment.Attachment;

import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * A post or photo with its likes and replies (content.post.fetchThread / content.photo.fetchThread).
 * attrs holds "text" for a post, "title" and "url" for a photo.
 */
public class TimelineDetails {

    public String id;
    public Attendee owner;
    public Map<String, String> attrs;
    public List<Attachment> attachments;
    public Date createdAt;
    public Hidden hidden;

    public boolean isLiked;
    public boolean isReplied;
    public List<Like> likes;
    public List<Reply> replies;

    /**
     * Likes and replies both carry an id, the owner with a separate owner id, a time and a hidden
     * state; a reply adds rev and text.
     */
    public static class LikeOrReply {
        public String id;
        public String ownerId;
        public Attendee owner;
        public Date createdAt;
        public Hidden hidden;
    }

    /**
     * Adds no fields; only the class itself tells a like from a reply.
     */
    public static class Like extends LikeOrReply {
    }

    public static class Reply extends LikeOrReply {
        public String rev;
        public String text;
    }
}
