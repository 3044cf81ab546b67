/*
 * Lets paging code treat every kind of page alike through two getters; the implementations shown
 * return their fields unchanged.
 */
package com.brivivel.android.app.model.timeline;

import java.util.List;

/**
 * One page of a stream fetched by cursor (timeline, notifications, chat, attendee activity).
 * Items come newest first; the cursor is what the next fetch takes to continue with older items,
 * null when there are none.
 */
public interface PagedListResponse<T> {

    List<T> getItems();

    String getCursor();
}
