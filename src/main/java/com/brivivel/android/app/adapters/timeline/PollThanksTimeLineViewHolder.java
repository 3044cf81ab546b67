/*
 * Builds the row shown after a vote on a quick poll. createView inflates the thanks layout into
 * the frame from inflateItemLayout, and bindView writes the poll question and the vote's relative
 * time.
 */
package com.brivivel.android.app.adapters.timeline;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brivivel.android.app.model.timeline.TimeLineItem;
import com.brivivel.android.app.model.timeline.quickpoll.QuickPollTimeLineItem;
import com.brivivel.android.app.utils.Utils;

import com.brivivel.conf6sszen.R;

/**
 * Row of a private quick poll after the vote: the question and a thank-you, dated by the vote.
 */
public class PollThanksTimeLineViewHolder extends TimelineViewHolder {
    TextView questionText;
    TextView timeText;

    /**
     * createView runs before super, so the view passed up already holds the inflated thanks
     * layout.
     */
    protected PollThanksTimeLineViewHolder(BaseSocialContentAdapter adapter, ViewGroup parent) {
        super(adapter, createView(LayoutInflater.from(parent.getContext()), parent));
    }

    private static View createView(LayoutInflater inflater, ViewGroup parent) {
        return inflater.inflate(R.layout.timeline_poll_thanks, inflateItemLayout(parent), true);
    }

    @Override
    protected void bindView(TimeLineItem item, Context context) {
        // The cast assumes only QuickPollTimeLineItem items reach this holder; any other item type
        // throws ClassCastException here.
        QuickPollTimeLineItem quickPoll = (QuickPollTimeLineItem) item;
        questionText.setText(quickPoll.entry.question);
        timeText.setText(Utils.getRelativeTimeSpanString(quickPoll.entry.votedAt, context));
    }
}
