/*
 * TYPE is passed to the base class and is also the subtype name in AttendeeActivityItemsResponse,
 * so changing it changes which items read as mentions.
 */
package com.brivivel.android.app.model.attendee;

/**
 * A mention in a post or photo; it uses the reply row of the timeline.
 */
public class MentionStory extends AbstractStory {

    public static final String TYPE = "story.mention";

    public MentionStory() {
        super(TYPE);
    }

    @Override
    public EntryType getTimeLineType() {
        return EntryType.REPLY_STORY;
    }
}
