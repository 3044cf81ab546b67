/*
 * A like story that passes its type string to the base class and maps to the timeline's like row.
 */
package com.brivivel.android.app.model.attendee;

public class LikeStory extends AbstractStory {

    public static final String TYPE = "story.like";

    public LikeStory() {
        super(TYPE);
    }

    @Override
    public EntryType getTimeLineType() {
        return EntryType.LIKE_STORY;
    }
}
