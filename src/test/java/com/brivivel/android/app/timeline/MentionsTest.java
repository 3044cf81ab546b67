/*
 * Walks one mention from typing to profile. The compose screen opens with a prefilled hashtag,
 * typing "@" opens a mention field, and an attendee is picked from its list. The post is sent, and
 * tapping the name in the shown post opens that attendee's profile. Along the way, a helper thread
 * holds the backend's state lock to check that typing in the mention field does not wait for the
 * attendee search.
 */
package com.brivivel.android.app.timeline;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v4.app.FragmentActivity;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.brivivel.android.app.fragments.profiles.AttendeeProfileFragment;
import com.brivivel.android.app.testing.Activities;
import com.brivivel.android.app.testing.BackendRule;
import com.brivivel.android.app.testing.Wait;
import com.brivivel.conf6sszen.R;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MentionsTest {

    @Rule public BackendRule backend = new BackendRule();

    @Test
    public void anAttendeePickedAfterAtIsMentionedAndTheMentionOpensTheProfile() throws InterruptedException {
        // The test needs a logged-in session to compose a post.
        Timeline t = Timeline.start().login();
        Activity compose = t.compose(R.id.post_message_button);
        EditText text = (EditText) compose.findViewById(R.id.messageEditText);
        Timeline.until(() -> text.getText().toString().contains("#eventguide27"));
        // "Great talk " is 11 characters, so index 11 below falls right after it.
        text.getText().insert(0, "Great talk ");
        // the backend answers nothing while "cem" is typed (or, at most, for 10 s)
        CountDownLatch held = new CountDownLatch(1);
        // held makes sure the lock is taken before typing starts. typed releases it once the query
        // is in. The 10 s await timeout ends the hold even if the test fails first.
        CountDownLatch typed = new CountDownLatch(1);
        new Thread(() -> {
            synchronized (backend.state()) {
                held.countDown();
                try {
                    typed.await(10, TimeUnit.SECONDS);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
            }
        }).start();
        held.await();
        // Inserting "@" makes the compose screen show its mention field.
        text.getText().insert(11, "@");
        Timeline.until(() -> compose.findViewById(R.id.mention) != null);
        long start = System.currentTimeMillis();
        ((EditText) compose.findViewById(R.id.mention)).append("cem");
        typed.countDown();
        assertTrue("typing waited for the attendees", System.currentTimeMillis() - start < 5000);
        ListView attendees = (ListView) compose.findViewById(R.id.list);
        // After release, the list must show exactly one match for "cem".
        Timeline.until(() -> attendees.getAdapter() != null && attendees.getAdapter().getCount() == 1);
        // Selects the only row, passing a null view and id 0.
        attendees.performItemClick(null, 0, 0);
        Wait.idle(300);
        // The picked name replaces "@cem", and the text that follows is kept, with two spaces
        // before the hashtag.
        assertEquals("Great talk Cem Yilmaz  #eventguide27 #mobiledev", text.getText().toString());

        shadowOf(compose).clickMenuItem(R.id.send_send_send);
        // The sent post's id starts with post-0, and it is expected at the top.
        Timeline.until(() -> t.ids().get(0).startsWith("post-0"));
        TextView shown = (TextView) t.holder(t.ids().get(0)).itemView.findViewById(R.id.text);
        // Taps the span of the mentioned name inside the post text.
        Timeline.tapLink(shown, "Cem Yilmaz");
        Activity profile = Activities.next(t.main);
        Timeline.until(() -> Timeline.shows(profile, "Cem Yilmaz"));
        assertTrue(((FragmentActivity) profile).getSupportFragmentManager().findFragmentById(R.id.content_frame)
                instanceof AttendeeProfileFragment);
    }
}
