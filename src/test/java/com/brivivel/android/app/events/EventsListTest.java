/*
 * Checks the main events list as seen on screen: group titles and event names in order, the venue
 * line, toolbar search, and how a checked-in event changes the grouping, the left menu and where a
 * tap leads. rows renders each adapter position with getView and reads either a header's plain
 * text or a card's name view. That way it sees the group titles that Events.names skips.
 */
package com.brivivel.android.app.events;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.widget.SearchView;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.brivivel.android.app.activities.MainActivity;
import com.brivivel.android.app.fragments.TimeLineFragment;
import com.brivivel.android.app.testing.Activities;
import com.brivivel.android.app.testing.BackendRule;
import com.brivivel.android.app.testing.Wait;
import com.brivivel.conf6sszen.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class EventsListTest {

    @Rule public BackendRule backend = new BackendRule();

    /** The list's group titles and event names, top down. */
    private static List<String> rows(ListView list) {
        // A header renders as a bare TextView and an event card has a name view. A row with
        // neither is left out, so list positions and entries of rows can differ.
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            if (row instanceof TextView) {
                rows.add(((TextView) row).getText().toString());
            } else if (row.findViewById(R.id.name_text_view) != null) {
                rows.add(((TextView) row.findViewById(R.id.name_text_view)).getText().toString());
            }
        }
        return rows;
    }

    @Test
    public void theEventsListShowsTheAppsEventsAndSearchNarrowsIt() {
        Events e = Events.start();
        assertEquals(Arrays.asList("Upcoming events", "Berlin Meetup", "Lisbon Workshop"), rows(e.list()));
        // Position 2 holds Berlin's card, as its venue shows, although it is the second entry of
        // rows, because rows leaves some positions out.
        View berlin = e.list().getAdapter().getView(2, null, e.list());
        assertEquals("Factory Hall", ((TextView) berlin.findViewById(R.id.venue_text_view)).getText().toString());
        // The search field is the action view of the toolbar's search item.
        SearchView search = (SearchView) MenuItemCompat.getActionView(e.main.getToolbar().getMenu().findItem(R.id.action_search));
        // false sets the text without submitting it. The list narrows on the text alone, and it
        // matches venues as well as names: "factory" finds Berlin through its Factory Hall venue.
        search.setQuery("lisbon", false);
        Wait.until(() -> Events.names(e.list()).equals(Collections.singletonList("Lisbon Workshop")));
        search.setQuery("factory", false);
        Wait.until(() -> Events.names(e.list()).equals(Collections.singletonList("Berlin Meetup")));
        search.setQuery("Porto", false);
        Wait.until(() -> Events.names(e.list()).isEmpty());
        TextView empty = (TextView) e.main.findViewById(R.id.empty_text);
        assertTrue(empty.isShown());
        // The empty-state text quotes the query in lower case, so "Porto" is shown as "porto".
        assertEquals("No results found for \"porto\"", empty.getText().toString());
    }

    @Test
    public void checkedInEventsComeFirstOpenTheirOwnMainScreenAndAreListedInTheLeftMenu() {
        // Berlin is checked in before start(), so it moves under "My events".
        Events.checkedIn(backend, "profile-ann", "badge-ann", "ev-berlin");
        // The asserted "Past events" group shows that this start date counts as past. No event is
        // left upcoming, and that header disappears.
        Events.card(backend, "ev-lisbon").put("startDate", 1700000000000L);
        Events e = Events.start().login();
        assertEquals(Arrays.asList("My events", "Berlin Meetup", "Past events", "Lisbon Workshop"), rows(e.list()));
        ListView menu = (ListView) e.main.findViewById(R.id.menu_list_view);
        // The left menu lists only the checked-in event.
        Wait.until(() -> Events.names(menu).equals(Collections.singletonList("Berlin Meetup")));
        // Tapping a checked-in event starts that event's own MainActivity with its eventId, not a
        // details card, and the new screen's content becomes the timeline.
        Activity event = e.tap("Berlin Meetup");
        assertTrue(event instanceof MainActivity);
        assertEquals("ev-berlin", event.getIntent().getStringExtra("eventId"));
        Wait.until(() -> Activities.content(event) instanceof TimeLineFragment);
    }
}
