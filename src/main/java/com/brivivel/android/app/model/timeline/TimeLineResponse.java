/*
 * Holds one timeline page as fields and hands them to paging code unchanged; each item keeps the
 * concrete post or photo type read from the JSON.
 */
package com.brivivel.android.app.model.timeline;

import java.util.List;

/**
 * A page of timeline.fetch.
 */
public class TimeLineResponse implements PagedListResponse<AbstractTimeLineContentItem> {

    public List<AbstractTimeLineContentItem> items;
    public String cursor;

    @Override
    public List<AbstractTimeLineContentItem> getItems() {
        return items;
    }

    @Override
    public String getCursor() {
        return cursor;
    }
}
