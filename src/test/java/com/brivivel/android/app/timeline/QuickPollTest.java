/*
 * Votes in the seeded quick polls on the logged-in timeline and checks how each poll's row
 * changes. A public poll turns into a results row, a private one into a thanks row, and a private
 * poll the user already answered is left off the timeline. vote taps an option in the poll's row
 * and then its submit button. The change of row shows up as a different view holder class for the
 * same id.
 */
package com.brivivel.android.app.timeline;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.view.View;

import com.brivivel.android.app.adapters.timeline.PollResultsTimeLineViewHolder;
import com.brivivel.android.app.adapters.timeline.PollThanksTimeLineViewHolder;
import com.brivivel.android.app.testing.Activities;
import com.brivivel.android.app.testing.BackendRule;
import com.brivivel.android.app.testing.Wait;
import com.brivivel.conf6sszen.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class QuickPollTest {

    @Rule public BackendRule backend = new BackendRule();

    private static void vote(Timeline t, String poll, int option) {
        View row = t.holder(poll).itemView;
        row.findViewById(option).performClick();
        // The short idle lets the option's selection be handled before submit reads it.
        Wait.idle(100);
        row.findViewById(R.id.submit_button).performClick();
    }

    @Test
    public void aVoteInAPublicPollShowsTheResults() {
        Timeline t = Timeline.start().login();
        // submit with no option chosen yet: nothing is sent, no error
        t.holder("poll-lunch").itemView.findViewById(R.id.submit_button).performClick();
        Wait.idle(300);
        vote(t, "poll-lunch", R.id.item_3);
        Timeline.until(() -> t.holder("poll-lunch") instanceof PollResultsTimeLineViewHolder);
        // No dialog was shown at all, so neither the empty submit nor the vote raised an error.
        assertNull(ShadowDialog.getLatestDialog());
        View results = t.holder("poll-lunch").itemView;
        assertNotNull(Activities.withText(results, "3 votes"));
        // With 3 votes the shares can only be 1 and 2 votes. They are shown as 33% and 66%, so the
        // percentages are cut off rather than rounded to 67%.
        assertNotNull(Activities.withText(results, "33%"));
        assertNotNull(Activities.withText(results, "66%"));
    }

    @Test
    public void aVoteInAPrivatePollShowsThanks() {
        Timeline t = Timeline.start().login();
        vote(t, "poll-slides", R.id.item_1);
        Timeline.until(() -> t.holder("poll-slides") instanceof PollThanksTimeLineViewHolder);
        assertNotNull(Activities.withText(t.holder("poll-slides").itemView, t.main.getString(R.string.thanks_for_voting)));
    }

    @Test
    public void aPrivatePollVotedOnElsewhereIsNotShown() {
        // A vote stored under the user's profile before start makes the private poll count as
        // answered. It is filtered out, while the public poll stays.
        Timeline.store(backend, "polls").get("poll-slides").with("votes").putObject("profile-ann")
                .put("answer", 2).put("at", 1765000467000L);
        Timeline t = Timeline.start().login();
        Timeline.until(() -> !t.ids().contains("poll-slides") && t.ids().contains("poll-lunch"));
    }
}
