/*
 * Holds the mutable state of one local edit: sendEdit updates its status and rev as the request
 * proceeds.
 */
package com.brivivel.android.app.providers.timeline;

import com.brivivel.android.app.model.timeline.attachment.Attachment;

import java.util.List;

/**
 * A local edit of a post or photo: the new text and attachments, shown instead of the server's
 * until the edit fails. rev is the revision the edit started from, and the server's new revision
 * once it is sent.
 */
public class ContentEditAction {

    public SendingStatus status;
    public String text;
    public List<Attachment> attachments;
    public String rev;

    /**
     * Package-private, so only this package creates edits; each starts as SENDING.
     */
    ContentEditAction(String text, List<Attachment> attachments, String rev) {
        this.status = SendingStatus.SENDING;
        this.text = text;
        this.attachments = attachments;
        this.rev = rev;
    }
}
