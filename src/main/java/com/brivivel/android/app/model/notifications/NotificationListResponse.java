/*
 * Holds one page of notifications and its cursor. empty() makes a page whose items list is a new,
 * empty ArrayList and whose cursor is null, so by the paging rule no older page follows it.
 */
package com.brivivel.android.app.model.notifications;

import com.brivivel.android.app.model.timeline.PagedListResponse;

import java.util.ArrayList;
import java.util.List;

/**
 * A page of notify.fetch.
 */
public class NotificationListResponse implements PagedListResponse<Notification> {

    public List<Notification> items;
    public String cursor;

    public static NotificationListResponse empty() {
        NotificationListResponse response = new NotificationListResponse();
        // The list is new and mutable, so items can be added to an empty page; cursor is left at
        // null.
        response.items = new ArrayList<>();
        return response;
    }

    @Override
    public List<Notification> getItems() {
        return items;
    }

    @Override
    public String getCursor() {
        return cursor;
    }
}
