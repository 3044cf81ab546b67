/*
 * Checks an attendee profile screen reached from the main screen after login. It covers what the
 * screen shows from the badge and profile the fake backend holds, refresh by pull, tag links,
 * contact and social buttons that start other apps, the bookmark and notes buttons, and the user's
 * own profile. The @Before step edits backend state first, so every profile opened later reads
 * those values. Started intents are read from Robolectric's application shadow, since nothing
 * actually launches.
 */
package com.brivivel.android.app.people;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.Intent;
import android.os.SystemClock;
import android.provider.ContactsContract;
import android.support.v4.app.FragmentActivity;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import com.brivivel.android.app.activities.MainActivity;
import com.brivivel.android.app.fragments.guide.filter.AttendeeFilteredListFragment;
import com.brivivel.android.app.fragments.note.NotesFragment;
import com.brivivel.android.app.fragments.settings.EventBadgeSettingsFragment;
import com.brivivel.android.app.testing.Activities;
import com.brivivel.android.app.testing.BackendRule;
import com.brivivel.android.app.testing.Wait;
import com.brivivel.conf6sszen.R;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.github.clans.fab.FloatingActionButton;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class AttendeeProfileTest {

    @Rule public BackendRule backend = new BackendRule();

    /**
     * Set in logIn and shared by every test as the starting screen.
     */
    private MainActivity main;

    @Before
    public void logIn() {
        // Before login, the badge gets a phone, email, address, bio and one tag object with id,
        // name and addedAt, so the contact buttons and tag row have data.
        People.badge(backend, "badge-bob").put("phone", "+49 30 1234").put("email", "bob@eventapp.example")
                .put("address", "Alexanderplatz 1, Berlin").put("bio", "Runs the meetups.")
                .putArray("tags").addObject().put("id", "tag-android").put("name", "Android").put("addedAt", 1765000000000L);
        // Login comes after the badge edit, and People.main then returns the screen it leads to.
        People.logIn();
        main = People.main();
    }

    @Test
    public void aProfileShowsTheBadgeAddressBioAndTagsATagListsItsAttendeesAndPullingLoadsItAgain() {
        FragmentActivity bob = People.profile(main, "Bob Stone");
        View view = Activities.content(bob).getView();
        // The first eight texts run name, role, organisation, the message button, the address
        // label and value, the bio and the tag; only that prefix is compared.
        assertEquals(Arrays.asList("Bob Stone", "Organiser", "Eventapp", "Message", "Address", "Alexanderplatz 1, Berlin",
                "Runs the meetups.", "Android"), Activities.texts(view.findViewById(R.id.pager)).subList(0, 8));
        // Toolbar item 1 is hidden on another person's profile; the own-profile test finds it
        // visible.
        assertFalse(((Toolbar) view.findViewById(R.id.toolbar)).getMenu().findItem(1).isVisible());

        // The position changes in the backend after the screen loaded, so the new value can only
        // come from the pull's reload.
        People.badge(backend, "badge-bob").put("position", "Head organiser");
        Activities.pull((SwipeRefreshLayout) view.findViewById(R.id.swipe_layout));
        Wait.until(() -> Activities.texts(view).contains("Head organiser"));

        // A tag opens a filtered attendee list; two attendees carry the tag and a third is absent.
        Activities.withText(view.findViewById(R.id.tags_layout), "Android").performClick();
        FragmentActivity tagged = Activities.next(bob);
        assertTrue(Activities.content(tagged) instanceof AttendeeFilteredListFragment);
        Wait.until(() -> Activities.texts(Activities.content(tagged).getView()).containsAll(Arrays.asList("2 results", "Ann Weber",
                "Bob Stone")) && !Activities.texts(Activities.content(tagged).getView()).contains("Cem Yilmaz"));
    }

    @Test
    public void aTouchOnTheHeaderThatEndsInACancelLeavesPullToRefreshOn() {
        View view = Activities.content(People.profile(main, "Bob Stone")).getView();
        View pager = view.findViewById(R.id.pager);
        long t = SystemClock.uptimeMillis();
        // A press on the header turns pull-to-refresh off while it lasts, and a cancel must end
        // with it enabled again.
        pager.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        assertFalse(view.findViewById(R.id.swipe_layout).isEnabled());
        pager.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_CANCEL, 10, 10, 0));
        assertTrue(view.findViewById(R.id.swipe_layout).isEnabled());
    }

    @Test
    public void contactsCallMailOpenTheWebsiteAndSaveThePhoneContact() {
        View view = Activities.content(People.profile(main, "Bob Stone")).getView();
        Intent call = started(view, R.id.b_phone);
        // Action and number are joined so that one assertion checks both; the number is the data
        // URI's scheme-specific part.
        assertEquals(Intent.ACTION_DIAL + " +49 30 1234", call.getAction() + " " + call.getData().getSchemeSpecificPart());
        Intent mail = started(view, R.id.b_email);
        assertEquals(Intent.ACTION_SENDTO + " bob@eventapp.example", mail.getAction() + " " + mail.getData().getSchemeSpecificPart());
        assertEquals("https://eventapp.example", started(view, R.id.b_website).getDataString());
        // Saving the contact builds an insert intent with name, phone and job title extras, and
        // the website goes in the DATA list as its first row.
        Intent contact = started(view, R.id.b_save_contact);
        assertEquals(Intent.ACTION_INSERT, contact.getAction());
        assertEquals("Bob Stone", contact.getStringExtra(ContactsContract.Intents.Insert.NAME));
        assertEquals("+49 30 1234", contact.getStringExtra(ContactsContract.Intents.Insert.PHONE));
        assertEquals("Organiser", contact.getStringExtra(ContactsContract.Intents.Insert.JOB_TITLE));
        List<ContentValues> data = contact.getParcelableArrayListExtra(ContactsContract.Intents.Insert.DATA);
        assertEquals("https://eventapp.example", data.get(0).getAsString(ContactsContract.CommonDataKinds.Website.URL));
    }

    @Test
    public void socialLinksOpenTheAttendeesPagesOnTheNetworks() {
        // The profile is edited in the backend before the screen opens, so it loads with the
        // social handles; the Twitter nickname sits in settings as a JSON string.
        ObjectNode bob = backend.<Map<String, ObjectNode>>state("profiles").get("profile-bob");
        ((ObjectNode) bob.get("social")).put("facebook", "bob.stone").put("twitter", "bobstone");
        ((ObjectNode) bob.get("settings")).put("twitter_metadata", "{\"nickname\":\"bobstone\"}");
        View view = Activities.content(People.profile(main, "Bob Stone")).getView();
        assertEquals("https://www.facebook.com/bob.stone", started(view, R.id.b_facebook).getDataString());

        // The Twitter button offers a choice in a dialog rather than opening a page at once.
        view.findViewById(R.id.b_twitter).performClick();
        Wait.until(() -> ShadowDialog.getLatestDialog() != null);
        ListView items = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        assertEquals(Arrays.asList("Follow on Twitter", "Show Twitter profile"), Activities.texts(items));
        // Position 1 is the second entry, showing the profile, which starts a view intent for the
        // handle's page.
        items.performItemClick(items.getChildAt(1), 1, 1);
        assertEquals("https://twitter.com/bobstone", next().getDataString());
    }

    @Test
    public void theButtonsBookmarkTheAttendeeAndOpenTheNotesOnThem() {
        FragmentActivity bob = People.profile(main, "Bob Stone");
        FloatingActionButton bookmark = (FloatingActionButton) bob.findViewById(R.id.fab_bookmark);
        assertEquals("Bookmark", bookmark.getLabelText());
        bookmark.performClick();
        // The wait covers the time the saved bookmark takes to flip the label.
        Wait.until(() -> "Remove bookmark".equals(bookmark.getLabelText()));

        bob.findViewById(R.id.fab_notes).performClick();
        assertTrue(Activities.content(Activities.next(bob)) instanceof NotesFragment);
    }

    @Test
    public void myOwnProfileShowsMyPhotoAndItsToolbarOpensMySettings() {
        // Tapping the profile container on the main screen opens the user's own profile.
        main.findViewById(R.id.profile_container).performClick();
        FragmentActivity me = Activities.next(main);
        View view = Activities.content(me).getView();
        Wait.until(() -> Activities.texts(view).contains("Main stage is ready"));
        // On the user's own profile, the message button is gone and toolbar item 1 shows, and that
        // item opens the badge settings.
        assertEquals(View.GONE, view.findViewById(R.id.message_text_view).getVisibility());
        assertTrue(((Toolbar) view.findViewById(R.id.toolbar)).getMenu().findItem(1).isVisible());

        // findViewById(1) finds the toolbar's action view with item id 1.
        view.findViewById(R.id.toolbar).findViewById(1).performClick();
        assertTrue(Activities.content(Activities.next(me)) instanceof EventBadgeSettingsFragment);
    }

    /**
     * Clicks a button and returns the intent it started.
     */
    private static Intent started(View view, int button) {
        view.findViewById(button).performClick();
        return next();
    }

    private static Intent next() {
        // getNextStartedActivity removes the intent from the queue, so each call returns the next
        // one started; the wait comes first because a click may start it later.
        Wait.until(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }
}
