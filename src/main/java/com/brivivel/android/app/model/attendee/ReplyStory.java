/*
 * A reply story that shares REPLY_STORY with MentionStory, so getTimeLineType alone cannot tell
 * the two apart.
 */
package com.brivivel.android.app.model.attendee;

public class ReplyStory extends AbstractStory {

    public static final String TYPE = "story.reply";

    public ReplyStory() {
        super(TYPE);
    }

    @Override
    public EntryType getTimeLineType() {
        return EntryType.REPLY_STORY;
    }
}
