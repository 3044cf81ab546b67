/*
 * Tests the event card's check-in button in each of its states: guest, profiles with and without a
 * badge, ticket-gated check-in, checking out from the left menu, and the opening and closing of
 * check-in. Each test first sets backend state through Events.card or the rule's state maps. It
 * then starts the app with Events, opens a card and follows the screens the card starts. Finally
 * it reads the outcome back from the same live backend maps. checkIn collects the main screen a
 * card starts, and annAt finds the attendee record linking profile-ann to an event.
 */
package com.brivivel.android.app.events;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.brivivel.android.app.activities.MainActivity;
import com.brivivel.android.app.fragments.EventCardFragment;
import com.brivivel.android.app.fragments.eventbrite.EventbriteLoginFragment;
import com.brivivel.android.app.fragments.profile.SignupFragment;
import com.brivivel.android.app.fragments.settings.EventBadgeSettingsFragment;
import com.brivivel.android.app.providers.ReactiveDataFacade;
import com.brivivel.android.app.testing.Activities;
import com.brivivel.android.app.testing.BackendRule;
import com.brivivel.android.app.testing.Wait;
import com.brivivel.conf6sszen.R;

import com.fasterxml.jackson.databind.node.ObjectNode;

import java.util.List;
import java.util.Map;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class EventCardTest {

    @Rule public BackendRule backend = new BackendRule();

    /** Taps the card's check-in button and returns the event's main screen that the card starts. */
    private static Intent checkIn(Activity card) {
        Events.click(card, R.id.check_in_button);
        // The card starts the event screen asynchronously, so the test waits until an intent is
        // queued before taking it off the queue.
        Wait.until(() -> shadowOf(card).peekNextStartedActivity() != null);
        Intent event = shadowOf(card).getNextStartedActivity();
        // Any screen other than MainActivity fails here, before the caller reads the intent's
        // extras.
        assertEquals(MainActivity.class.getName(), event.getComponent().getClassName());
        return event;
    }

    /**
     * Walks every attendee in the backend's live map and returns the first whose profile is
     * profile-ann and whose event matches. Each call sees the current state. It returns null when
     * no such record exists yet, and a caller chaining path() on that null result throws a
     * NullPointerException.
     */
    private ObjectNode annAt(String event) {
        for (ObjectNode attendee : backend.<Map<String, ObjectNode>>state("attendees").values()) {
            if (attendee.path("profile").asText().equals("profile-ann") && attendee.path("event").asText().equals(event)) {
                return attendee;
            }
        }
        return null;
    }

    @Test
    public void aGuestIsAskedToLogInFirst() {
        // Without login() the app stays a guest, so check-in must prompt first.
        Activity card = Events.start().openCard("Berlin Meetup");
        assertEquals("Check in", Events.button(card));
        assertEquals("Factory Hall", ((TextView) card.findViewById(R.id.venue)).getText().toString());
        assertEquals("Lohmuehlenstr. 65, Berlin", ((TextView) card.findViewById(R.id.location)).getText().toString());
        Events.click(card, R.id.check_in_button);
        assertEquals("Create a profile or log in to do this.", Events.dialog());
        Events.confirm();
        // Confirming the prompt leads to the signup screen. The screen is handed the card's event
        // id as nextEventId.
        Activity signup = Activities.next(card);
        assertTrue(Activities.content(signup) instanceof SignupFragment);
        assertEquals("ev-berlin", Activities.content(signup).getArguments().getString("nextEventId"));
    }

    @Test
    public void checkingInWithTheBadgeOpensTheEventAndItsCardThenLeadsThere() {
        // The default login is a profile that already has a badge, which test 167 contrasts with a
        // profile that has none.
        Events e = Events.start().login();
        Activity card = e.openCard("Berlin Meetup");
        assertEquals("ev-berlin", checkIn(card).getStringExtra("eventId"));
        // After starting the event's screen the card finishes itself, and the backend now holds an
        // attendee with the badge and checkedIn set.
        assertTrue(card.isFinishing());
        assertEquals("badge-ann", annAt("ev-berlin").path("badge").asText());
        assertTrue(annAt("ev-berlin").path("checkedIn").asBoolean());

        // Switching main's content to the card fragment starts a new details screen. Once the
        // profile is checked in, the button reads "Go to the event", and tapping it still leads to
        // the event's main screen.
        e.main.switchContent(EventCardFragment.newInstance("ev-berlin"));
        Activity again = Activities.next(e.main);
        Wait.until(() -> "Go to the event".equals(Events.button(again)));
        assertEquals("ev-berlin", checkIn(again).getStringExtra("eventId"));
    }

    @Test
    public void aProfileWithoutABadgeCreatesOneFirst() {
        // This login has no badge, so the check-in tap opens the badge settings screen instead of
        // checking in.
        Activity card = Events.start().login("eve@example.com", "evepass1").openCard("Berlin Meetup");
        Events.click(card, R.id.check_in_button);
        Activity badge = Activities.next(card);
        assertTrue(Activities.content(badge) instanceof EventBadgeSettingsFragment);
        assertEquals(1, Activities.content(badge).getArguments().getInt("PARAM_SCENARIO"));
    }

    @Test
    public void checkingInThroughEventbriteVerifiesTheTicketAndSellsTickets() {
        // The ticketing object links the card to an event on the ticketing side.
        // settingsSellTickets enables the buy button, and settingsRequireLogin sends check-in
        // through the ticket login.
        Events.card(backend, "ev-berlin").putObject("ticketing").put("eventId", "eb-berlin")
                .put("settingsSellTickets", true).put("settingsRequireLogin", true);
        List<ObjectNode> tickets = backend.state("tickets");
        // Needs at least two seeded tickets. The copy keeps the seeded entry unchanged, and it is
        // pointed at Berlin with order 7001, which is the number typed below.
        ObjectNode ticket = tickets.get(1).deepCopy().put("event", "ev-berlin").put("orderId", "7001");
        // Added to the live list so the backend can find it. The kept reference lets the last
        // assertions read the fields that check-in writes onto it.
        tickets.add(ticket);
        Activity card = Events.start().login().openCard("Berlin Meetup");

        Events.click(card, R.id.buy_tickets);
        // The buy button opens the event's ticketing page as a VIEW intent.
        Intent browser = shadowOf(card).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("https://www.eventbrite.com/e/eb-berlin", browser.getDataString());

        Events.click(card, R.id.check_in_button);
        ShadowActivity.IntentForResult request = shadowOf(card).peekNextStartedActivityForResult();
        Activity eventbrite = Activities.next(card);
        assertTrue(Activities.content(eventbrite) instanceof EventbriteLoginFragment);
        Events.type(eventbrite, R.id.email_edit_text, "ann@example.com");
        Events.type(eventbrite, R.id.order_id_edit_text, "7001");
        Events.click(eventbrite, R.id.login_button);
        Wait.until(eventbrite::isFinishing);
        // The ticket login's result is handed to the card by hand, and the card then checks in
        // with the verified ticket.
        shadowOf(card).receiveResult(request.intent, shadowOf(eventbrite).getResultCode(), shadowOf(eventbrite).getResultIntent());
        Wait.until(() -> shadowOf(card).peekNextStartedActivity() != null);
        assertEquals("ev-berlin", shadowOf(card).getNextStartedActivity().getStringExtra("eventId"));
        // Check-in marks the ticket used and stores on it the id of the attendee record it
        // created.
        assertTrue(ticket.path("used").asBoolean());
        assertEquals(annAt("ev-berlin").path("id").asText(), ticket.path("attendee").asText());
    }

    @Test
    public void aTicketCancelledAfterItsVerificationIsNotFoundAtCheckIn() {
        // No settingsSellTickets here, because this test only needs the gated check-in.
        Events.card(backend, "ev-berlin").putObject("ticketing").put("eventId", "eb-berlin").put("settingsRequireLogin", true);
        List<ObjectNode> tickets = backend.state("tickets");
        ObjectNode ticket = tickets.get(1).deepCopy().put("event", "ev-berlin").put("orderId", "7001");
        tickets.add(ticket);
        Activity card = Events.start().login().openCard("Berlin Meetup");
        Events.click(card, R.id.check_in_button);
        ShadowActivity.IntentForResult request = shadowOf(card).peekNextStartedActivityForResult();
        Activity eventbrite = Activities.next(card);
        Events.type(eventbrite, R.id.email_edit_text, "ann@example.com");
        Events.type(eventbrite, R.id.order_id_edit_text, "7001");
        Events.click(eventbrite, R.id.login_button);
        Wait.until(eventbrite::isFinishing);
        // the order is cancelled before the card checks in with it
        tickets.remove(ticket);
        shadowOf(card).receiveResult(request.intent, shadowOf(eventbrite).getResultCode(), shadowOf(eventbrite).getResultIntent());
        // The refusal arrives asynchronously after the result is delivered, so the test waits for
        // any dialog before checking its text.
        Wait.until(() -> Events.dialog() != null);
        assertEquals(card.getString(R.string.ticket_not_found), Events.dialog());
    }

    @Test
    public void checkingOutFromTheLeftMenu() {
        // Seeded before start(), so the left menu lists Berlin from the first load.
        Events.checkedIn(backend, "profile-ann", "badge-ann", "ev-berlin");
        Events e = Events.start().login();
        ListView menu = (ListView) e.main.findViewById(R.id.menu_list_view);
        // Finds the first menu row that holds an event card. Berlin is the only checked-in event,
        // so that row is Berlin's.
        int row = Events.row(menu, ReactiveDataFacade.EventCardTuple.class);
        // getView builds a fresh row for that position, and its checkout button carries the
        // adapter's click handler, so tapping it asks to check out.
        menu.getAdapter().getView(row, null, menu).findViewById(R.id.checkout_button).performClick();
        assertEquals("Check out of Berlin Meetup?", Events.dialog());
        Events.confirm();
        // Confirming empties the menu. It also clears checkedIn on the attendee record, and
        // Berlin's card button reads "Check in" again.
        Wait.until(() -> Events.names(menu).isEmpty());
        assertFalse(annAt("ev-berlin").path("checkedIn").asBoolean());
        assertEquals("Check in", Events.button(e.openCard("Berlin Meetup")));
    }

    @Test
    public void checkInIsRefusedBeforeItOpensAndAfterItCloses() {
        // Milliseconds per day: 24 × 3600 × 1000 = 86,400,000. The 1000L makes the product a long.
        long day = 24 * 3600 * 1000L;
        // In "date" mode, check-in opens at startCheckinsDate, three days ahead here, so the
        // button counts down instead of checking in.
        Events.card(backend, "ev-berlin").put("startCheckins", "date").put("startCheckinsDate", System.currentTimeMillis() + 3 * day);
        // An end date one day back closes Lisbon's check-in.
        Events.card(backend, "ev-lisbon").put("endCheckins", "date").put("endCheckinsDate", System.currentTimeMillis() - day);
        Events e = Events.start().login();
        Activity berlin = e.openCard("Berlin Meetup");
        // The regex accepts either case of "in". The button text is passed as the failure message,
        // so a failure shows what was displayed.
        assertTrue(Events.button(berlin), Events.button(berlin).matches("Check-in starts [Ii]n 3 days"));
        Events.click(berlin, R.id.check_in_button);
        assertTrue(Events.dialog().startsWith("This event opens for check-in on "));
        Activity lisbon = e.openCard("Lisbon Workshop");
        assertEquals("Check-in is now closed", Events.button(lisbon));
        Events.click(lisbon, R.id.check_in_button);
        assertEquals("This event is closed and no longer accepts check-ins.", Events.dialog());
        // A refused check-in shows its dialog and starts no screen.
        assertTrue(shadowOf(lisbon).peekNextStartedActivity() == null);
    }
}
