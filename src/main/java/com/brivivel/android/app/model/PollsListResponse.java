/*
 * Response wrapper holding the quick poll items; items stays null unless assigned.
 */
package com.brivivel.android.app.model;

import com.brivivel.android.app.model.timeline.quickpoll.QuickPollTimeLineItem;

import java.util.List;

public class PollsListResponse {

    public List<QuickPollTimeLineItem> items;
}
