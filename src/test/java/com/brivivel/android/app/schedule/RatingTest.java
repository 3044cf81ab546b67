/*
 * Rates a session and its speaker through the rating bar on their details screens, then checks the
 * average and the count each screen shows after the vote. The user's own vote is loaded back into
 * the bar when the session is opened again. A vote the backend refuses is reported in a dialog,
 * and the shown average stays as it was.
 */
package com.brivivel.android.app.schedule;

import static com.brivivel.android.app.schedule.ScheduleScreens.follow;
import static com.brivivel.android.app.schedule.ScheduleScreens.openSession;
import static com.brivivel.android.app.schedule.ScheduleScreens.tap;
import static com.brivivel.android.app.schedule.ScheduleScreens.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;
import android.widget.RatingBar;

import com.brivivel.android.app.activities.base.BaseAppActivity;
import com.brivivel.android.app.testing.BackendRule;
import com.brivivel.android.app.testing.Wait;
import com.brivivel.conf6sszen.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** The rating panel of a session and of a speaker; stars are moved with the arrow keys. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h1600dp")
public class RatingTest {

    @Rule public BackendRule backend = new BackendRule();

    /**
     * Focuses the bar and sends one key down and up pair per press; the expected averages show
     * each press moves the rating by one star from where it stands.
     */
    private static void moveStars(BaseAppActivity activity, int keyCode, int times) {
        RatingBar bar = (RatingBar) activity.findViewById(R.id.rating_bar);
        bar.requestFocus();
        for (int i = 0; i < times; i++) {
            bar.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
            bar.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, keyCode));
        }
    }

    @Test
    public void rateASessionAndItsSpeaker() {
        BaseAppActivity session = openSession("Mon\n15 Mar", "Opening keynote");
        Wait.until(() -> texts(session).contains("4.5 (2 ratings)"));
        // From no stars, three presses give 3 stars: (4.5 × 2 + 3) / 3 = 4.0 over 3 ratings.
        moveStars(session, KeyEvent.KEYCODE_DPAD_RIGHT, 3);
        Wait.until(() -> texts(session).contains("4.0 (3 ratings)"));

        // The speaker's name, or its nearest clickable container, starts the speaker's details
        // screen.
        tap(session, "Anna Berg");
        BaseAppActivity speaker = follow(session);
        Wait.until(() -> texts(speaker).contains("0.0 (0 ratings)"));
        moveStars(speaker, KeyEvent.KEYCODE_DPAD_RIGHT, 5);
        // Five stars as the only rating give 5.0, with the singular "rating".
        Wait.until(() -> texts(speaker).contains("5.0 (1 rating)"));
    }

    @Test
    public void myVoteShowsAgainAndAVoteTheBackendRefusesIsReported() {
        BaseAppActivity first = openSession("Mon\n15 Mar", "Opening keynote");
        Wait.until(() -> texts(first).contains("4.5 (2 ratings)"));
        moveStars(first, KeyEvent.KEYCODE_DPAD_RIGHT, 1);
        // One star: (4.5 × 2 + 1) / 3 = 3.33, shown with one decimal as 3.3.
        Wait.until(() -> texts(first).contains("3.3 (3 ratings)"));

        // A second details screen for the same session shows the same average and puts the earlier
        // vote, 1 star, back in the bar.
        BaseAppActivity again = openSession("Mon\n15 Mar", "Opening keynote");
        Wait.until(() -> texts(again).contains("3.3 (3 ratings)"));
        assertEquals(1f, ((RatingBar) again.findViewById(R.id.rating_bar)).getRating(), 0f);

        // no stars: the backend takes 1 to 5
        moveStars(again, KeyEvent.KEYCODE_DPAD_LEFT, 1);
        // Moving from 1 to 0 stars sends a vote outside 1 to 5; the refusal surfaces as the latest
        // dialog.
        Wait.until(() -> ShadowDialog.getLatestDialog() != null);
        assertTrue(texts(ShadowDialog.getLatestDialog().getWindow().getDecorView())
                .contains("Your rating could not be sent."));
        // The refused vote does not change the shown average or count.
        assertTrue(texts(again).contains("3.3 (3 ratings)"));
    }
}
