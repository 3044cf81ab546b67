/*
 * Exercises a session's polls screen against the backend. openPolls taps the polls row of a
 * details screen and follows it to the polls activity. It then waits until that screen shows
 * either the Vote button or the thank-you text. vote taps an option and then the Vote button. Most
 * tests log in before any screen opens; without it voting raises the log-in dialog instead. Counts
 * and percentages depend on the two votes the backend already holds for the public poll.
 */
package com.brivivel.android.app.schedule;

import static com.brivivel.android.app.schedule.ScheduleScreens.follow;
import static com.brivivel.android.app.schedule.ScheduleScreens.logInAsAnn;
import static com.brivivel.android.app.schedule.ScheduleScreens.openSession;
import static com.brivivel.android.app.schedule.ScheduleScreens.pull;
import static com.brivivel.android.app.schedule.ScheduleScreens.tap;
import static com.brivivel.android.app.schedule.ScheduleScreens.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brivivel.android.app.activities.base.BaseAppActivity;
import com.brivivel.android.app.testing.BackendRule;
import com.brivivel.android.app.testing.Wait;
import com.brivivel.conf6sszen.R;

import java.util.Arrays;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/**
 * The polls of a session. "Testing Android apps on the JVM" has a public poll (Bob voted "On the
 * JVM", Cem "Both"); "Building offline-first apps" a poll whose results are not public.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h1600dp")
public class SessionPollsTest {

    @Rule public BackendRule backend = new BackendRule();

    private static BaseAppActivity openPolls(BaseAppActivity details) {
        details.findViewById(R.id.polls_layout).performClick();
        BaseAppActivity polls = follow(details);
        // Either text means the poll has loaded: Vote before this user votes, the thank-you text
        // after voting on a poll with hidden results.
        Wait.until(() -> texts(polls).contains("Vote") || texts(polls).contains("Thank you for voting!"));
        return polls;
    }

    private static void vote(BaseAppActivity polls, String option) {
        tap(polls, option);
        // The short pause lets the option's selection settle before Vote is tapped.
        Wait.idle(100);
        tap(polls, "Vote");
    }

    @Test
    public void votingOnAPollOfTheSessionShowsItsResults() {
        logInAsAnn();
        BaseAppActivity details = openSession("Tue\n16 Mar", "Testing Android apps on the JVM");
        Wait.until(() -> details.findViewById(R.id.polls_layout).getVisibility() == View.VISIBLE);
        // The counter beside the polls row shows one poll for this session.
        assertEquals("1", ((TextView) details.findViewById(R.id.polls_number_text_view)).getText().toString());

        BaseAppActivity polls = openPolls(details);
        assertTrue(texts(polls).containsAll(Arrays.asList("Where do your tests run?", "On devices", "On the JVM", "Both")));
        vote(polls, "On the JVM");

        Wait.until(() -> texts(polls).contains("3 votes"));
        // With the new vote there are 3: On the JVM has 2 of 3, shown as 66%, Both 1 of 3, 33%,
        // and On devices 0%; 66.7 appearing as 66 shows the percentage is cut down, not rounded.
        assertTrue(texts(polls).containsAll(Arrays.asList("On devices", "0%", "On the JVM", "66%", "Both", "33%")));
    }

    @Test
    public void pullToRefreshShowsAVoteMadeSinceTheListLoaded() {
        logInAsAnn();
        BaseAppActivity details = openSession("Tue\n16 Mar", "Testing Android apps on the JVM");
        // Two polls screens are opened from the same details; the vote goes through the second, so
        // the first still holds the data it loaded before the vote.
        BaseAppActivity earlier = openPolls(details);
        vote(openPolls(details), "Both");
        Wait.idle(1000);
        assertTrue(texts(earlier).contains("Vote"));

        // Pulling triggers the swipe refresh; afterwards the first screen shows the vote, with
        // Both at 2 of 3 votes, 66%, and On the JVM at 1, 33%.
        pull((ViewGroup) earlier.findViewById(R.id.swipe_layout));
        Wait.until(() -> texts(earlier).contains("3 votes"));
        assertTrue(texts(earlier).containsAll(Arrays.asList("On the JVM", "33%", "Both", "66%")));
    }

    @Test
    public void aPollWithHiddenResultsThanksAndTheSessionCountsItVoted() {
        logInAsAnn();
        BaseAppActivity polls = openPolls(openSession("Mon\n15 Mar", "Building offline-first apps"));
        vote(polls, "Partly");
        Wait.until(() -> texts(polls).contains("Thank you for voting!"));

        // The details screen is opened again so it loads after the vote; the polls row stays
        // visible but its number is hidden.
        BaseAppActivity details = openSession("Mon\n15 Mar", "Building offline-first apps");
        Wait.until(() -> details.findViewById(R.id.polls_layout).getVisibility() == View.VISIBLE);
        // The extra pause gives the counter time to update after the row appears, so the check is
        // not made too early.
        Wait.idle(500);
        assertEquals(View.GONE, details.findViewById(R.id.polls_number_text_view).getVisibility());
    }

    @Test
    public void votingNeedsALogIn() {
        BaseAppActivity polls = openPolls(openSession("Mon\n15 Mar", "Building offline-first apps"));
        vote(polls, "Yes");
        // Without a log-in, tapping Vote raises a dialog instead of voting; the dialog's decor
        // view holds its message, and the polls screen keeps its Vote button.
        Wait.until(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        assertTrue(texts(ShadowDialog.getLatestDialog().getWindow().getDecorView())
                .contains("Create a profile or log in to do this."));
        assertTrue(texts(polls).contains("Vote"));
    }
}
