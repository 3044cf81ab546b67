/*
 * A photo item whose entry is a TimeLinePhotoContentEntry; its row type is always PHOTO.
 */
package com.brivivel.android.app.model.timeline;

/**
 * A single photo. The photo rows of the adapter take photos wrapped in a TimeLineDisplayGroup.
 */
public class TimeLinePhoto extends AbstractTimeLineContentItem {

    public static final String TYPE = "photo";

    /**
     * getEntry() returns this field; it stays null when the JSON has no entry.
     */
    public TimeLinePhotoContentEntry entry;

    public TimeLinePhoto() {
        super(TYPE);
    }

    @Override
    public TimeLinePhotoContentEntry getEntry() {
        return entry;
    }

    @Override
    public EntryType getTimeLineType() {
        return EntryType.PHOTO;
    }
}
