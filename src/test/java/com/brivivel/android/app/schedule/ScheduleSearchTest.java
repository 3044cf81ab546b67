/*
 * Drives the schedule's search list end to end against the backend the rule provides. openSearch
 * opens the schedule, waits for its sessions and follows the filter menu item into the list.
 * filter goes one screen further to pick tracks, then hands the picked result back by hand. shown
 * cuts the screen's texts down to session titles, so assertions compare titles in screen order.
 * Each test calls openSearch itself, so a query or track filter set in one test never reaches
 * another.
 */
package com.brivivel.android.app.schedule;

import static com.brivivel.android.app.schedule.ScheduleScreens.follow;
import static com.brivivel.android.app.schedule.ScheduleScreens.openSchedule;
import static com.brivivel.android.app.schedule.ScheduleScreens.texts;
import static com.brivivel.android.app.schedule.ScheduleScreens.withText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;

import com.brivivel.android.app.activities.base.BaseAppActivity;
import com.brivivel.android.app.testing.BackendRule;
import com.brivivel.android.app.testing.Wait;
import com.brivivel.conf6sszen.R;

import java.util.Arrays;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

/** The search list of the schedule (the filter action of the schedule) and its track filter. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h1600dp")
public class ScheduleSearchTest {

    /**
     * Every session title in the order the unfiltered list shows it; the tests compare sublists of
     * it, so its order must match the screen.
     */
    private static final List<String> ALL = Arrays.asList("Opening keynote", "Building offline-first apps",
            "Designing for small screens", "Scaling a product team", "Testing Android apps on the JVM", "Closing panel");

    @Rule public BackendRule backend = new BackendRule();

    private static BaseAppActivity openSearch() {
        BaseAppActivity schedule = openSchedule();
        // Waiting for the last session before tapping the menu item makes sure the schedule has
        // loaded; the list is then awaited the same way.
        Wait.until(() -> texts(schedule).contains("Closing panel"));
        shadowOf(schedule).clickMenuItem(R.id.menu_filter);
        BaseAppActivity list = follow(schedule);
        Wait.until(() -> texts(list).contains("Closing panel"));
        return list;
    }

    /** Opens the filter screen from the list, picks the tracks and applies them; gives the Apply text. */
    private static String filter(BaseAppActivity list, String... tracks) {
        ((Toolbar) list.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.menu_filter, 0);
        // Peeking leaves the request queued for follow, so its intent is still at hand when the
        // result is returned below.
        ShadowActivity.IntentForResult request = shadowOf(list).peekNextStartedActivityForResult();
        BaseAppActivity filters = follow(list);
        for (String track : tracks) {
            withText(filters, track).performClick();
        }
        Button apply = (Button) filters.findViewById(R.id.apply_button);
        // The label is read before the click, since applying leaves the filter screen.
        String text = apply.getText().toString();
        apply.performClick();
        // Robolectric does not route a result back by itself, so the filter screen's result code
        // and intent are delivered to the list here; without this the list would never apply the
        // tracks.
        shadowOf(list).receiveResult(request.intent, shadowOf(filters).getResultCode(), shadowOf(filters).getResultIntent());
        Wait.idle(500);
        return text;
    }

    private static List<String> shown(BaseAppActivity list) {
        List<String> shown = texts(list);
        // retainAll keeps only session titles in their screen order, so headers, counts and
        // buttons drop out.
        shown.retainAll(ALL);
        return shown;
    }

    @Test
    public void searchAndFilterByTrackWithTheResultCount() {
        BaseAppActivity list = openSearch();
        assertEquals(ALL, shown(list));

        ((SearchView) list.findViewById(R.id.search_view)).setQuery("room", false);
        Wait.idle(500);
        assertEquals(ALL.subList(1, 5), shown(list));

        // Of those four, the Design track holds two, and the Apply button counts them before it is
        // pressed.
        assertEquals("Show 2 results", filter(list, "Design"));
        assertEquals(Arrays.asList("Designing for small screens", "Scaling a product team"), shown(list));
        assertTrue(texts(list).contains("2 results"));

        withText(list, "Clear").performClick();
        Wait.idle(500);
        // Clearing the track filter keeps the search query, so the four matches return and the
        // results bar hides.
        assertEquals(ALL.subList(1, 5), shown(list));
        assertEquals(View.GONE, list.findViewById(R.id.filter_results_layout).getVisibility());
    }

    @Test
    public void sessionsWithoutATrackAreFoundUnderNoTrack() {
        BaseAppActivity list = openSearch();
        ((Toolbar) list.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.menu_filter, 0);
        BaseAppActivity filters = follow(list);
        assertEquals(Arrays.asList("Business", "Design", "Development", "No track", "Reset", "Show all"),
                texts(filters).subList(1, 7));

        assertEquals("Show 1 results", filter(list, "No track"));
        assertEquals(Arrays.asList("Closing panel"), shown(list));
    }
}
