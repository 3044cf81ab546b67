/*
 * One page of chat messages with the cursor for the next page. empty() gives a page that has a
 * list but no cursor.
 */
package com.brivivel.android.app.model.chat;

import com.brivivel.android.app.model.timeline.PagedListResponse;

import java.util.ArrayList;
import java.util.List;

/**
 * A page of chat.fetch.
 */
public class ChatMessagesResponse implements PagedListResponse<Message> {

    public List<Message> items;
    public String cursor;

    public static ChatMessagesResponse empty() {
        // items is a new mutable list, so callers can use it without a null check; cursor stays
        // null.
        ChatMessagesResponse response = new ChatMessagesResponse();
        response.items = new ArrayList<>();
        return response;
    }

    @Override
    public List<Message> getItems() {
        return items;
    }

    @Override
    public String getCursor() {
        return cursor;
    }
}
