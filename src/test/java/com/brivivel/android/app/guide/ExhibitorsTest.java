/*
 * Opens the exhibitors feature from the guide home and checks the list and details screens, along
 * with the bookmark state they share. The list test reads the grouped rows, bookmarks one, filters
 * with a search and opens a second list to see the bookmark kept. The details test taps each
 * contact button and reads back the intent it started, then toggles the bookmark and starts the
 * notes action.
 */
package com.brivivel.android.app.guide;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.brivivel.android.app.fragments.note.NotesFragment;
import com.brivivel.android.app.testing.Activities;
import com.brivivel.android.app.testing.BackendRule;
import com.brivivel.android.app.testing.Wait;
import com.brivivel.conf6sszen.R;
import com.github.clans.fab.FloatingActionButton;

import java.util.Arrays;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The tall screen qualifier lets enough rows be laid out that the texts read from the list cover
 * every group asserted below.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1000dp")
public class ExhibitorsTest {

    @Rule public BackendRule backend = new BackendRule();

    @Test
    public void listIsGroupedByCategorySearchableAndBookmarkable() {
        Activity list = Screens.openFeature("Exhibitors");
        // Waits for a known row to appear, since the list fills only after its data loads.
        Screens.withText(list, "Acme Software");
        // The order is the list title, then for each category a header followed by each
        // exhibitor's name and booth. An exhibitor in two categories shows under both, which is
        // why one name and booth appear twice in these eleven texts.
        assertEquals(Arrays.asList("Exhibitors", "Hardware", "Circuit Works", "A2", "Pixel Forge", "B1",
                "Software", "Acme Software", "A1", "Pixel Forge", "B1"), Screens.texts(list).subList(0, 11));

        View bookmark = Screens.row(Screens.withText(list, "Acme Software")).findViewById(R.id.bookmark_button);
        // The click toggles the button's selected state at once, without waiting for the list to
        // rebind.
        bookmark.performClick();
        assertTrue(bookmark.isSelected());

        Screens.search(list, "pixel");
        // Search filters after a delay, so the test waits until a non-matching exhibitor has left
        // the list. Only the recycler view is read, which keeps texts outside the list out of the
        // comparison; only headers of categories that still hold a match remain.
        Wait.until(() -> Activities.withText(list.findViewById(R.id.recycler_view), "Acme Software") == null);
        assertEquals(Arrays.asList("Hardware", "Pixel Forge", "B1", "Software", "Pixel Forge", "B1"),
                Activities.texts(list.findViewById(R.id.recycler_view)));

        // a new screen shows the bookmark kept
        Activity again = Screens.openFeature("Exhibitors");
        assertTrue(Screens.row(Screens.withText(again, "Acme Software")).findViewById(R.id.bookmark_button).isSelected());
    }

    @Test
    public void detailsShowContactsDescriptionDocumentsBoothAndActions() {
        Activity list = Screens.openFeature("Exhibitors");
        Screens.tapRow(list, "Acme Software");
        Activity details = Activities.next(list);
        Screens.withText(details, "Booth A1 on Hall A");
        assertTrue(Screens.texts(details).containsAll(Arrays.asList("Acme Software", "Description", "Product sheet.pdf")));
        assertEquals("Tools for building and testing mobile apps.",
                Screens.richText(details));

        details.findViewById(R.id.phone_button).performClick();
        Intent dial = shadowOf(details).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        // Phone and email are passed as URIs whose scheme-specific part is the bare number or
        // address.
        assertEquals("+49 30 1234500", dial.getData().getSchemeSpecificPart());
        details.findViewById(R.id.email_button).performClick();
        Intent email = shadowOf(details).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, email.getAction());
        assertEquals("hello@acme.example", email.getData().getSchemeSpecificPart());
        details.findViewById(R.id.website_button).performClick();
        assertEquals("https://acme.example", shadowOf(details).getNextStartedActivity().getData().toString());

        FloatingActionButton bookmark = (FloatingActionButton) details.findViewById(R.id.fab_bookmark);
        assertEquals("Bookmark", bookmark.getLabelText());
        bookmark.performClick();
        // The label is read after a short idle, so the change made by the click has been applied.
        Wait.idle(300);
        assertEquals("Remove bookmark", bookmark.getLabelText());

        details.findViewById(R.id.fab_notes).performClick();
        Intent notes = shadowOf(details).getNextStartedActivity();
        // The notes action starts an activity that is told which fragment to host through the
        // fragmentName extra.
        assertEquals(NotesFragment.class.getName(), notes.getStringExtra("fragmentName"));
    }
}
