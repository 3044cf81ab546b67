/*
 * Shows a quick poll in the timeline with up to five option buttons, and lets the user pick one
 * and vote. bindView fills the question, options and relative time, then restores a choice kept in
 * the adapter's custom store under "poll:" plus the poll id. selectButton updates both the checked
 * button and that store entry, and submit sends the vote, then updates the poll's counters in
 * place and asks the adapter to refresh polls. The selected index is reset on every bind because a
 * holder can be reused for another poll.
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
import com.brivivel.android.app.widget.QuickPollButton;
import com.brivivel.conf6sszen.R;

import java.util.HashMap;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;

import timber.log.Timber;

public class PollQuestionTimeLineViewHolder extends TimelineViewHolder {
    TextView questionText;
    TextView timeText;

    List<QuickPollButton> buttons;

    /**
     * -1 means no option chosen; otherwise an index into buttons, 0 to 4.
     */
    private int selected = -1;
    private QuickPollEntry mQuickPollEntry;

    protected PollQuestionTimeLineViewHolder(BaseSocialContentAdapter baseSocialContentAdapter, ViewGroup parent) {
        super(baseSocialContentAdapter, createView(LayoutInflater.from(parent.getContext()), parent));
    }

    @Override
    protected void bindView(TimeLineItem item, Context context) {
        QuickPollTimeLineItem quickPoll = (QuickPollTimeLineItem) item;
        this.mQuickPollEntry = quickPoll.entry;
        questionText.setText(quickPoll.entry.question);
        List<String> optionEntries = quickPoll.entry.options;
        // The loop always covers five buttons: options past the fifth are not shown and unused
        // buttons are hidden, so two options leave buttons 0 and 1 visible and 2 to 4 gone.
        for (int i = 0; i < 5; i++) {
            QuickPollButton b = buttons.get(i);
            if (i < optionEntries.size()) {

                b.setVisibility(View.VISIBLE);

                b.setText(optionEntries.get(i));
            } else {
                b.setVisibility(View.GONE);
            }
            b.setChecked(false);
        }
        // Reset before restoring so a reused holder does not keep another poll's choice; the local
        // variable declared next shadows this field.
        selected = -1;
        Integer selected = (Integer) (getBaseSocialContentAdapter().getCustomStore().get("poll:" + mQuickPollEntry.id));
        // A stored index re-checks that button through selectButton, which also sets the field and
        // writes the same index back to the store.
        if (selected != null) {
            selectButton(buttons.get(selected));
        }

        timeText.setText(Utils.getRelativeTimeSpanString(quickPoll.getTimeStamp().getTime(), context));

    }

    private static View createView(LayoutInflater inflater, ViewGroup parent) {
        // Inflates the poll layout into the container returned by inflateItemLayout, attached.
        return inflater.inflate(R.layout.timeline_poll_question, TimelineViewHolder.inflateItemLayout(parent), true);
    }

    protected void selectButton(View v) {
        // Matches by identity, so a view outside buttons unchecks every button and leaves selected
        // unchanged.
        for (int i = 0; i < buttons.size(); i++) {
            QuickPollButton b = buttons.get(i);
            if (v == b) {
                this.selected = i;
                b.setChecked(true);
                getBaseSocialContentAdapter().getCustomStore().put("poll:" + mQuickPollEntry.id, i);
            } else {
                b.setChecked(false);
            }
        }
    }

    /**
     * Voting needs a chosen option, a network connection and a logged-in user.
     */
    protected void submit() {
        // Without a chosen option the tap does nothing.
        if (selected < 0) {
            return;
        }
        Context ctx = getBaseSocialContentAdapter().getSocialAdapterContainer().getBaseActivity();
        if (!Utils.isNetworkAvailable(ctx)) {
            Utils.showAlert(ctx, ctx.getString(R.string.alert), ctx.getString(R.string.no_internet_connection));
        } else {
            getBaseSocialContentAdapter().loginedAction(attendee -> {
                // The poll and the choice are captured now, so the response updates this poll even
                // if the holder is rebound before it arrives.
                final QuickPollEntry entry = mQuickPollEntry;
                final int selected = PollQuestionTimeLineViewHolder.this.selected;

                getBaseSocialContentAdapter().mSocialProvider.vote(mQuickPollEntry.id, PollQuestionTimeLineViewHolder.this.selected)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(ids -> {
                            getBaseSocialContentAdapter().getSocialAdapterContainer().getBaseActivity().getKeenHelper().reportUserVote(entry.id, attendee.id);

                            // voted is 1-based: choosing index 2 stores 3, and 3 is also the key
                            // counted in stat.
                            entry.voted = selected + 1;
                            long currentTime = System.currentTimeMillis();
                            entry.votedAt = currentTime;
                            if (entry.stat == null) {
                                entry.stat = new HashMap<>();
                            }
                            // The option's count starts from 0 when absent, so stat {3=4} becomes
                            // {3=5} and an empty map becomes {3=1}.
                            Integer v = entry.stat.get(entry.voted);
                            if (v == null) {
                                v = 0;
                            }
                            entry.stat.put(entry.voted, v + 1);
                            // For non-public polls the vote time is stored under
                            // "showCongratsFor:" plus the poll id.
                            if (!entry.isPublic) {
                                getBaseSocialContentAdapter().getCustomStore().put("showCongratsFor:" + entry.id, currentTime);
                            }
                            entry.votes = entry.votes + 1;
                            // The local counters are changed in place, so the adapter is asked to
                            // redraw polls to show them.
                            getBaseSocialContentAdapter().requestUpdate(BaseSocialContentAdapter.UpdateRequest.POLLS);

                            Timber.d("Submited quick poll item %d for %s", PollQuestionTimeLineViewHolder.this.selected, mQuickPollEntry.id);
                        }, throwable -> {
                            // On failure the poll's counters are left untouched; the error is
                            // logged and a failure alert is shown.
                            Timber.d(throwable, "Error while voting for %s with selected item %d", entry.id, selected);
                            Utils.showAlert(getBaseSocialContentAdapter().getContext(), getBaseSocialContentAdapter().getContext().getString(R.string.failed));
                        });
            });
        }
    }
}
