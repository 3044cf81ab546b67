/*
 * Drives the multi-event app under Robolectric to check two ways into an event that is not openly
 * reachable. One test hides the Lisbon event in the backend card, then tries codes on the
 * event-code screen reached from the left menu. The other opens the Lisbon card, taps check-in and
 * enters an access code on the screen it starts. Both use Events for start-up, taps and dialogs.
 * They hand a child screen's result back to its parent with receiveResult, since nothing in the
 * test run delivers it.
 */
package com.brivivel.android.app.events;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.brivivel.android.app.activities.DetailsActivity;
import com.brivivel.android.app.activities.MainActivity;
import com.brivivel.android.app.fragments.EventCodeFragment;
import com.brivivel.android.app.fragments.EventsListFragment;
import com.brivivel.android.app.model.features.fake.EventCodeFeature;
import com.brivivel.android.app.testing.Activities;
import com.brivivel.android.app.testing.BackendRule;
import com.brivivel.android.app.testing.Wait;
import com.brivivel.conf6sszen.R;

import java.util.Collections;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class EventAccessTest {

    /**
     * JUnit builds a new test object per method, so each test gets its own rule instance and its
     * own backend state.
     */
    @Rule public BackendRule backend = new BackendRule();

    @Test
    public void aHiddenEventIsFoundByItsCodeFromTheLeftMenu() {
        // Changed before Events.start(), so the first load of the list already leaves Lisbon out,
        // as the next assertion shows.
        Events.card(backend, "ev-lisbon").put("visibility", "hidden");
        Events e = Events.start();
        assertEquals(Collections.singletonList("Berlin Meetup"), Events.names(e.list()));
        e.menu(EventCodeFeature.class);
        // The left-menu row replaces the main screen's content with the code screen rather than
        // starting another activity.
        assertEquals(EventCodeFragment.class, Activities.content(e.main).getClass());
        // A code that matches no event only shows "Nothing found", and after confirming it nothing
        // has been started.
        Events.type(e.main, R.id.enter_code, "PORTO1");
        Events.click(e.main, R.id.find_event);
        assertEquals("Nothing found", Events.dialog());
        Events.confirm();
        assertEquals(null, shadowOf(e.main).peekNextStartedActivity());

        Events.type(e.main, R.id.enter_code, "LIS2027");
        Events.click(e.main, R.id.find_event);
        // A matching code starts two screens, the events list in MainActivity and the event's
        // details card, so both are taken off the started-activity queue and told apart by their
        // assertions.
        Intent card = shadowOf(e.main).getNextStartedActivity(); // the latest first
        Intent list = shadowOf(e.main).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), list.getComponent().getClassName());
        assertEquals(EventsListFragment.class.getName(), list.getStringExtra("fragmentName"));
        assertEquals(DetailsActivity.class.getName(), card.getComponent().getClassName());
        // A started screen is only queued, so the details screen is built from the captured intent
        // to prove that the code led to Lisbon's card, whose venue is "Rio Hall".
        Activity lisbon = Robolectric.buildActivity(DetailsActivity.class, card).setup().get();
        Wait.until(() -> lisbon.findViewById(R.id.check_in_button).isShown());
        assertEquals("Rio Hall", ((TextView) lisbon.findViewById(R.id.venue)).getText().toString());
    }

    @Test
    public void aProtectedEventAsksItsAccessCodeAndRefusesAWrongOne() {
        // Logged in, so check-in gets past the guest prompt and reaches the access-code screen.
        Activity card = Events.start().login().openCard("Lisbon Workshop");
        Events.click(card, R.id.check_in_button);
        // Only peeked, so Activities.next can still take the started screen, and the request's
        // intent stays available for receiveResult later.
        ShadowActivity.IntentForResult request = shadowOf(card).peekNextStartedActivityForResult();
        Activity password = Activities.next(card);
        Events.type(password, R.id.access_code, "LIS2026");
        Events.click(password, R.id.check_in);
        // A wrong code keeps the code screen open behind an error dialog.
        assertEquals("The access code is not correct.", Events.dialog());
        assertFalse(password.isFinishing());

        Events.type(password, R.id.access_code, "LIS2027");
        Events.click(password, R.id.check_in);
        // The right code finishes the code screen with a result. Passing that result to the card
        // makes it start the event's main screen, carrying the event's id.
        Wait.until(password::isFinishing);
        shadowOf(card).receiveResult(request.intent, shadowOf(password).getResultCode(), shadowOf(password).getResultIntent());
        Wait.until(() -> shadowOf(card).peekNextStartedActivity() != null);
        assertEquals("ev-lisbon", shadowOf(card).getNextStartedActivity().getStringExtra("eventId"));
    }
}
