/*
 * Builds a timeline row for a quick poll's results. createView inflates the results layout into
 * the shared item frame. bindView fills in the question, a pluralized vote count, the relative
 * time of the vote and one progress widget per option. The option rows are rebuilt from scratch on
 * each bind.
 */
package com.brivivel.android.app.adapters.timeline;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brivivel.android.app.model.timeline.TimeLineItem;
import com.brivivel.android.app.model.timeline.quickpoll.QuickPollEntry;
import com.brivivel.android.app.model.timeline.quickpoll.QuickPollTimeLineItem;
import com.brivivel.android.app.utils.Utils;
import com.brivivel.android.app.widget.PollResultProgress;
import com.brivivel.conf6sszen.R;

import java.util.List;

/**
 * Row of a public quick poll after the vote: each option with its share of the votes, and the
 * number of votes.
 */
public class PollResultsTimeLineViewHolder extends TimelineViewHolder {
    TextView questionText;
    TextView timeText;
    TextView votesText;
    ViewGroup resultsLayout;

    protected PollResultsTimeLineViewHolder(BaseSocialContentAdapter adapter, ViewGroup parent) {
        super(adapter, createView(LayoutInflater.from(parent.getContext()), parent));
    }

    private static View createView(LayoutInflater inflater, ViewGroup parent) {
        return inflater.inflate(R.layout.timeline_poll_results, inflateItemLayout(parent), true);
    }

    @Override
    protected void bindView(TimeLineItem item, Context context) {
        QuickPollEntry poll = ((QuickPollTimeLineItem) item).entry;
        questionText.setText(poll.question);
        votesText.setText(context.getResources().getQuantityString(R.plurals.poll_votes, poll.votes, poll.votes));
        timeText.setText(Utils.getRelativeTimeSpanString(poll.votedAt, context));

        // The holder is reused for other items, so old option rows are dropped before new ones are
        // added.
        resultsLayout.removeAllViews();
        List<String> options = poll.options;
        for (int i = 0; i < options.size(); i++) {
            // stat counts by the 1-based option
            Integer count = poll.stat != null ? poll.stat.get(i + 1) : null;
            // Integer division floors the share: 1 of 3 votes gives 33, so the shares may add up
            // to less than 100. With no votes, or no stat entry for the option, the bar shows 0.
            int percent = poll.votes > 0 && count != null ? count * 100 / poll.votes : 0;

            PollResultProgress result = new PollResultProgress(context);
            // Options are lettered from A by index, so the third option (i = 2) gets C.
            result.setLetter(String.valueOf((char) ('A' + i)));
            result.setText(options.get(i));
            result.setProgress(percent);
            resultsLayout.addView(result);
        }
    }
}
