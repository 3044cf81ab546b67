/*
 * A text post item whose entry is a TimeLinePostContentEntry; getEntry() returns that public
 * field, and the row type is always POST.
 */
package com.brivivel.android.app.model.timeline;

public class TimeLinePost extends AbstractTimeLineContentItem {

    public static final String TYPE = "post";

    public TimeLinePostContentEntry entry;

    public TimeLinePost() {
        super(TYPE);
    }

    @Override
    public TimeLinePostContentEntry getEntry() {
        return entry;
    }

    @Override
    public EntryType getTimeLineType() {
        return EntryType.POST;
    }
}
