/*
 * Opens a session's details screen by its day tab and title and checks what it shows. It covers
 * the header rows in fixed order, the sections that have content, the bookmark and notes buttons,
 * and the hiding of empty sections. Each test reads the screen only after waiting for a text from
 * a late part of it, because the content arrives from the backend after the activity starts.
 */
package com.brivivel.android.app.schedule;

import static com.brivivel.android.app.schedule.ScheduleScreens.choose;
import static com.brivivel.android.app.schedule.ScheduleScreens.openSession;
import static com.brivivel.android.app.schedule.ScheduleScreens.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import com.brivivel.android.app.activities.base.BaseAppActivity;
import com.brivivel.android.app.fragments.note.NotesFragment;
import com.brivivel.android.app.testing.BackendRule;
import com.brivivel.android.app.testing.SavedConfig;
import com.brivivel.android.app.testing.Wait;
import com.brivivel.conf6sszen.R;
import com.github.clans.fab.FloatingActionButton;

import java.util.Arrays;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h1600dp")
public class SessionDetailsTest {

    @Rule public BackendRule backend = new BackendRule();

    @Test
    public void detailsShowTheSessionAndOfferBookmarkAndNotes() {
        BaseAppActivity details = openSession("Mon\n15 Mar", "Opening keynote");
        Wait.until(() -> texts(details).contains("Booth S on Hall A"));

        // The first five texts are in screen order: screen title, session title, time range, room
        // and track; the polls row stays hidden for this session.
        assertEquals(Arrays.asList("Details", "Opening keynote", "9:00 AM \u2192 10:00 AM", "Main hall", "Business"),
                texts(details).subList(0, 5));
        assertTrue(texts(details).containsAll(Arrays.asList("Description",
                "Welcome to the conference and a look at the year ahead.", "Speakers", "Anna Berg",
                "Documents", "Keynote slides.pdf", "Booth S on Hall A")));
        assertEquals(View.GONE, details.findViewById(R.id.polls_layout).getVisibility());

        FloatingActionButton bookmark = (FloatingActionButton) details.findViewById(R.id.fab_bookmark);
        assertEquals("Bookmark", bookmark.getLabelText());
        // Bookmarking first asks about a reminder; the label changes only after a choice is made,
        // and it changes asynchronously, hence the wait below.
        bookmark.performClick();
        choose("No reminder");
        Wait.until(() -> "Remove bookmark".equals(bookmark.getLabelText()));

        details.findViewById(R.id.fab_notes).performClick();
        // The notes button starts a new activity, and the screen it shows travels as the
        // fragment's class name in the fragmentName extra.
        assertEquals(NotesFragment.class.getName(),
                shadowOf(details).getNextStartedActivity().getStringExtra("fragmentName"));
    }

    @Test
    public void sectionsWithoutContentAreHidden() {
        BaseAppActivity details = openSession("Tue\n16 Mar", "Closing panel");
        Wait.until(() -> texts(details).contains("Chloe Martin"));

        // The closing panel lists three speakers but has no track and no documents, so both of
        // those views are gone.
        assertTrue(texts(details).containsAll(Arrays.asList("Anna Berg", "Ben Okafor", "Chloe Martin")));
        assertEquals(View.GONE, details.findViewById(R.id.tracks_flow_layout).getVisibility());
        assertEquals(View.GONE, details.findViewById(R.id.documents_category_text_view).getVisibility());
    }

    @Test
    public void aSpeakerWithoutASessionListLeavesTheSessionsSpeakersShown() {
        // Chloe Martin's list of sessions is null
        SavedConfig.save("[\"session-3\", \"session-4\", \"session-6\"]", "null");
        BaseAppActivity details = openSession("Mon\n15 Mar", "Opening keynote");
        Wait.until(() -> texts(details).contains("Keynote slides.pdf"));
        assertTrue(texts(details).containsAll(Arrays.asList("Speakers", "Anna Berg")));
    }
}
