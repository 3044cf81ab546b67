/*
 * Drives the chat screen end to end under Robolectric against the backend state held by
 * BackendRule. Each test first seeds messages, attendees or settings into that state, then logs in
 * the seed account and opens a chat, either through the People list and a profile or through a
 * modal intent. It then waits on the UI with Wait.until until the expected texts or counts appear.
 * The sent helper reads back the messages the backend stored, so each test can check both the
 * screen and the server side.
 */
package com.brivivel.android.app.people;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Checkable;
import android.widget.EditText;

import com.brivivel.android.app.activities.MainActivity;
import com.brivivel.android.app.activities.ModalEventActivity;
import com.brivivel.android.app.adapters.ChatAdapter;
import com.brivivel.android.app.activities.base.BaseAppActivity;
import com.brivivel.android.app.fragments.ChatFragment;
import com.brivivel.android.app.fragments.profiles.AttendeeProfileFragment;
import com.brivivel.android.app.fragments.settings.EventBadgeSettingsFragment;
import com.brivivel.android.app.model.profile.Badge;
import com.brivivel.android.app.model.profile.BadgeAttributes;
import com.brivivel.android.app.testing.Activities;
import com.brivivel.android.app.testing.AppInfoOverride;
import com.brivivel.android.app.testing.BackendRule;
import com.brivivel.android.app.testing.Wait;
import com.brivivel.conf6sszen.R;
import com.fasterxml.jackson.databind.node.JsonNodeFactory;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import rx.Subscription;

@RunWith(RobolectricTestRunner.class)
public class ChatTest {

    /**
     * A new rule per test gives each test its own backend state, so messages seeded or sent in one
     * test never show up in another.
     */
    @Rule public BackendRule backend = new BackendRule();

    @Test
    public void aChatOpensFromAProfileLoadsOlderMessagesSendsClearsAndOpensTheOpponentsProfile() {
        // Twenty-five messages are more than the 20 items the first page is waited for below, so
        // older ones remain for the pull to fetch.
        for (int i = 1; i <= 25; i++) {
            People.message(backend, "s_conf6sszen", "badge-bob", "badge-ann", "Note " + i);
        }
        People.logIn();
        FragmentActivity chat = chat(People.main());
        View view = Activities.content(chat).getView();
        RecyclerView list = (RecyclerView) view.findViewById(R.id.recycler_view);
        // Before any paging, the adapter holds exactly 20 items.
        Wait.until(() -> list.getAdapter().getItemCount() == 20);
        // The first three texts are the opponent's name, their title line and the newest seeded
        // note, which shows that the chat opens on the latest message.
        assertEquals("Bob Stone, Organiser @ Eventapp, Note 25", String.join(", ", Activities.texts(view).subList(0, 3)));

        // The list is scrolled to the last loaded item and given time to settle before the pull,
        // so the refresh asks for older messages.
        list.scrollToPosition(19);
        Wait.idle(300);
        Activities.pull((SwipeRefreshLayout) view.findViewById(R.id.swipe_layout));
        Wait.until(() -> list.getAdapter().getItemCount() == 27);

        ((EditText) view.findViewById(R.id.messageEditText)).setText("Hello Bob");
        view.findViewById(R.id.sendButton).performClick();
        // shown at once, and from the conversation (with the opponent's whole badge) once the server has it
        ChatAdapter messages = (ChatAdapter) list.getAdapter();
        // All three conditions must hold together: the backend stored the text, the adapter grew
        // from 27 to 28, and item 0 (the newest) has its toBadge attributes filled in.
        Wait.until(() -> sent().contains("badge-ann>badge-bob: Hello Bob") && messages.getItemCount() == 28
                && messages.getItem(0).entry.toBadge.attrs != null);
        // A successful send leaves the input field empty.
        assertEquals("", ((EditText) view.findViewById(R.id.messageEditText)).getText().toString());

        // Clearing goes through the options menu. The empty text can appear before the adapter
        // settles, so the idle wait comes before the count of 0 is asserted.
        shadowOf(chat).clickMenuItem(R.id.chat_clear);
        Wait.until(() -> Activities.texts(view).contains("No messages yet"));
        Wait.idle(1000);
        assertEquals(0, list.getAdapter().getItemCount());

        // The badge header opens the opponent's profile as a new activity.
        view.findViewById(R.id.badge_layout).performClick();
        assertTrue(Activities.content(Activities.next(chat)) instanceof AttendeeProfileFragment);
    }

    @Test
    public void withMessagingOffNothingIsSentAndTheChatOffersToTurnItBackOn() {
        ((ObjectNode) backend.<Map<String, ObjectNode>>state("profiles").get("profile-ann").get("settings"))
                .put("disable_messaging", "true");
        // Messaging is turned off in the profile's settings before login, so the app loads the
        // profile already disabled.
        People.logIn();
        FragmentActivity chat = chat(People.main());
        View view = Activities.content(chat).getView();
        EditText field = (EditText) view.findViewById(R.id.messageEditText);
        field.setText("Hi");
        view.findViewById(R.id.sendButton).performClick();
        // The send fails on the client: "Not sent" is shown and the backend list never gets the
        // message.
        Wait.until(() -> Activities.texts(view).contains("Not sent"));
        // This dialog reference is kept so that the next dialog can be told apart from it.
        Dialog error = ShadowDialog.getLatestDialog();
        assertFalse(sent().contains("badge-ann>badge-bob: Hi"));
        error.dismiss();

        // Losing and regaining focus on the field brings up a second dialog. The wait compares
        // references, so it passes only once a different dialog is the latest.
        field.clearFocus();
        field.requestFocus();
        Wait.until(() -> ShadowDialog.getLatestDialog() != error);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(Dialog.BUTTON_POSITIVE).performClick();
        // The positive button opens the badge settings, where the private messages switch mirrors
        // the disabled setting.
        FragmentActivity settings = Activities.next(chat);
        assertTrue(Activities.content(settings) instanceof EventBadgeSettingsFragment);
        View messages = settings.findViewById(R.id.private_messages_switch);
        // The test waits until the switch shows off, so that the click below turns messaging on
        // rather than off.
        Wait.until(() -> !((Checkable) messages).isChecked());
        // the chat follows the profile as it changes, as this subscriber does
        List<String> seen = new CopyOnWriteArrayList<>();
        // The subscriber collects each disable_messaging value that the data facade emits. Seeing
        // "false" means the change has gone through the facade.
        Subscription profile = People.data().getProfileUpdates().subscribe(p -> seen.add(p.settings.get("disable_messaging")));
        messages.performClick();
        Wait.until(() -> seen.contains("false"));
        // Once unsubscribed, the list stops growing. The idle gives the chat time to pick up the
        // change before the retry.
        profile.unsubscribe();
        Wait.idle(200);

        field.setText("Hi again");
        view.findViewById(R.id.sendButton).performClick();
        // With messaging back on, the same send reaches the backend.
        Wait.until(() -> sent().contains("badge-ann>badge-bob: Hi again"));
    }

    @Test
    public void inAMultiEventAppTheOpponentsBadgeOpensTheirProfileOnFirstOpen() {
        // Adds a checked-in attendee record for the seed badge at ev-berlin, taking a rev from the
        // backend, and the message below is seeded for that event.
        backend.<Map<String, ObjectNode>>state("attendees").put("att-ann-berlin", JsonNodeFactory.instance.objectNode()
                .put("id", "att-ann-berlin").put("event", "ev-berlin").put("profile", "profile-ann").put("badge", "badge-ann")
                .put("checkedIn", true).put("createdAt", 1765000400000L).put("rev", People.rev(backend)));
        People.message(backend, "ev-berlin", "badge-bob", "badge-ann", "See you in Berlin");
        People.logIn();
        // Social mode is turned off and the event id is passed to MainActivity, so the app opens
        // on that event rather than through People.main.
        AppInfoOverride.socialApp(false);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class);
        BaseAppActivity.putArgs(intent, "conf6sszen", "ev-berlin");
        MainActivity main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        Wait.until(() -> Activities.content(main) != null);
        FragmentActivity chat = chat(main);
        View view = Activities.content(chat).getView();
        Wait.until(() -> Activities.texts(view).contains("See you in Berlin"));
        // The idle lets pending loads finish before the badge is tapped on this first open.
        Wait.idle(500);
        view.findViewById(R.id.badge_layout).performClick();
        assertTrue(Activities.content(Activities.next(chat)) instanceof AttendeeProfileFragment);
    }

    @Test
    public void theBadgeOfASenderWhoLeftTheEventOpensNothing() {
        // Removing the sender's attendee record makes them someone who left. The chat is then
        // given a hand-built Badge that has only an id and a name.
        backend.<Map<String, ObjectNode>>state("attendees").remove("att-cem");
        People.message(backend, "s_conf6sszen", "badge-cem", "badge-ann", "Bye, see you next year");
        People.logIn();
        Badge cem = new Badge();
        cem.id = "badge-cem";
        cem.attrs = new BadgeAttributes();
        cem.attrs.name = "Cem Yilmaz";
        // opened as the chat notification opens it
        FragmentActivity chat = Activities.open(ModalEventActivity.intent(RuntimeEnvironment.getApplication(),
                "conf6sszen", null, ChatFragment.newInstance("badge-ann", cem)));
        View view = Activities.content(chat).getView();
        Wait.until(() -> Activities.texts(view).contains("Bye, see you next year"));
        Wait.idle(500);
        view.findViewById(R.id.badge_layout).performClick();
        Wait.idle(300);
        // The tap starts no activity. The idle beforehand gives any start a chance to happen
        // before the check.
        assertNull(shadowOf(chat).peekNextStartedActivity());
    }

    /** Opens Bob's profile from People and the chat with him from there. */
    private static FragmentActivity chat(MainActivity main) {
        // The message button on the profile opens the chat as a new activity, which
        // Activities.next returns.
        FragmentActivity bob = People.profile(main, "Bob Stone");
        Activities.content(bob).getView().findViewById(R.id.message_text_view).performClick();
        return Activities.next(bob);
    }

    /** The messages the backend took, as "from>to: text". */
    private List<String> sent() {
        // Entries follow the order of the backend's messages list, so seeded messages come before
        // the ones the app sent.
        List<String> sent = new ArrayList<>();
        for (ObjectNode message : backend.<List<ObjectNode>>state("messages")) {
            sent.add(message.path("from").asText() + ">" + message.path("to").asText() + ": " + message.path("text").asText());
        }
        return sent;
    }
}
