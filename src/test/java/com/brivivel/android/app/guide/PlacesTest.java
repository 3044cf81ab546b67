/*
 * Checks the venue places feature end to end against the fake backend held by BackendRule: the map
 * tab's pins, the grouped list tab, a refresh after the backend drops the venue feature, and the
 * search screen with its group filter. Every test starts from Screens.openFeature, so each first
 * waits for the home to load the backend config and then taps the tile named Venue. The tests poll
 * with Wait.until rather than asserting at once, because taps and loads finish later on the main
 * looper. The fixed w360dp-h1000dp qualifiers give every test the same screen size.
 */
package com.brivivel.android.app.guide;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.brivivel.android.app.testing.Activities;
import com.brivivel.android.app.testing.BackendRule;
import com.brivivel.android.app.testing.Wait;
import com.brivivel.conf6sszen.R;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.model.Marker;

import java.util.Arrays;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1000dp")
public class PlacesTest {

    /**
     * The rule's state is what the refresh test edits to change the next config the app fetches.
     */
    @Rule public BackendRule backend = new BackendRule();

    @Test
    public void mapShowsAPinPerPlaceAndAPinOpensItsPlace() {
        Activity venue = Screens.openFeature("Venue");
        // getMapAsync hands the map to a callback, so the reference carries it to the polling
        // lambda.
        AtomicReference<GoogleMap> map = new AtomicReference<>();
        ((MapView) Screens.find(Screens.currentPage(venue, R.id.pager), MapView.class)).getMapAsync(map::set);
        // Four pins are expected, one for each of the four places the list test shows.
        Wait.until(() -> map.get() != null && map.get().getMarkers().size() == 4);

        // Index 1 is the hotel's pin; its latitude is checked to within 1e-9, so the pin stands
        // where the config puts it.
        Marker hotel = map.get().getMarkers().get(1);
        assertEquals(52.5101, hotel.getPosition().latitude, 1e-9);
        // clickMarker returns true when the click was handled, and handling it starts the place
        // screen that Activities.next picks up.
        assertTrue(map.get().clickMarker(hotel));
        Activity place = Activities.next(venue);
        Screens.withText(place, "Hotel Am Park");
        assertTrue(Screens.texts(place).contains("Parkallee 5, Berlin"));
    }

    @Test
    public void listIsSectionedByGroup() {
        Activity venue = Screens.openFeature("Venue");
        TabLayout tabs = (TabLayout) venue.findViewById(R.id.tab_layout);
        // Tab 1 is the list; tab 0 is the map the first test reads.
        assertEquals("List", tabs.getTabAt(1).getText().toString());
        tabs.getTabAt(1).select();
        View list = Screens.currentPage(venue, R.id.pager);
        // The last row's text is waited for, so the whole list has bound before it is read.
        Wait.until(() -> Activities.withText(list, "Taxi stand") != null);
        // Each group header is followed by its places, each as a name row and then an address row.
        assertEquals(Arrays.asList("Food", "Cafe Lindner", "Lindenweg 3, Berlin", "Hotels", "Hotel Am Park", "Parkallee 5, Berlin",
                "Venue", "Conference Center", "Messedamm 22, Berlin", "Uncategorized", "Taxi stand", "Messedamm 20, Berlin"),
                Activities.texts(list));
    }

    @Test
    public void aMapDroppedFromTheConfigLeavesAnEmptyListOnRefresh() {
        Activity venue = Screens.openFeature("Venue");
        ((TabLayout) venue.findViewById(R.id.tab_layout)).getTabAt(1).select();
        View list = Screens.currentPage(venue, R.id.pager);
        Wait.until(() -> Activities.withText(list, "Taxi stand") != null);

        // the backend's next config has no venue map
        ObjectNode snapshot = (ObjectNode) backend.<Map<String, ObjectNode>>state("apps").get("conf6sszen").get("snapshot");
        // The snapshot number is raised to 3, past the 2 that Screens.home waited for, and the
        // loop then removes the feature whose id is venue.
        snapshot.put("snapshot", 3);
        Iterator<JsonNode> features = snapshot.path("data").path("features").elements();
        while (features.hasNext()) {
            // Removing through the iterator edits the feature array while it is walked.
            if ("venue".equals(features.next().path("id").asText())) {
                features.remove();
            }
        }
        // Screens.pullToRefresh fires the list's refresh listener, so the list asks the backend
        // again.
        Screens.pullToRefresh((SwipeRefreshLayout) list.findViewById(R.id.swipe_layout));
        // With the venue feature gone, the list shows its no-content view and its adapter holds no
        // rows.
        Wait.until(() -> list.findViewById(R.id.no_content).getVisibility() == View.VISIBLE);
        assertEquals(0, ((RecyclerView) list.findViewById(R.id.recycler_view)).getAdapter().getItemCount());
    }

    @Test
    public void searchAndGroupFilterNarrowThePlacesWithTheirCount() {
        Activity venue = Screens.openFeature("Venue");
        Screens.tapAction(venue, R.id.menu_search);
        Activity search = Activities.next(venue);
        Screens.withText(search, "Taxi stand");
        ((SearchView) search.findViewById(R.id.search_view)).setQuery("hotel", false);
        // The taxi stand row vanishing marks the end of filtering; the query is set without
        // submitting, so the list filters on the typed text alone.
        Wait.until(() -> Activities.withText(search.findViewById(android.R.id.content), "Taxi stand") == null);
        assertEquals(Arrays.asList("Hotel Am Park", "Parkallee 5, Berlin"), Activities.texts(search.findViewById(R.id.recycler_view)));
        ((SearchView) search.findViewById(R.id.search_view)).setQuery("", false);
        Screens.withText(search, "Taxi stand");

        Toolbar toolbar = (Toolbar) search.findViewById(R.id.toolbar);
        toolbar.getMenu().performIdentifierAction(R.id.menu_filter, 0);
        // The request is peeked before Activities.next, so it can be handed back with the filter's
        // result below.
        Intent filterIntent = shadowOf(search).peekNextStartedActivityForResult().intent;
        Activity filter = Activities.next(search);
        // The filter offers All plus one row per group.
        assertEquals(Arrays.asList("All", "Food", "Hotels", "Venue", "Uncategorized"), Activities.texts(filter.findViewById(R.id.recycler_view)));
        Screens.tapRow(filter, "Food");
        Screens.tapRow(filter, "Hotels");
        Button apply = (Button) filter.findViewById(R.id.apply_button);
        // Food and Hotels hold one place each, so the button counts 2.
        assertEquals("Show 2 results", apply.getText().toString());
        apply.performClick();
        // Apply finishes the filter screen with its result set.
        assertTrue(filter.isFinishing());

        // Robolectric does not pass a finished activity's result back by itself, so the filter's
        // code and intent are fed to the search screen here.
        shadowOf(search).receiveResult(filterIntent, shadowOf(filter).getResultCode(), shadowOf(filter).getResultIntent());
        Wait.until(() -> Activities.withText(search.findViewById(android.R.id.content), "Taxi stand") == null);
        // Only the two chosen groups' places remain, the hotel listed before the cafe, and the
        // count line agrees.
        assertEquals(Arrays.asList("Hotel Am Park", "Parkallee 5, Berlin", "Cafe Lindner", "Lindenweg 3, Berlin"),
                Activities.texts(search.findViewById(R.id.recycler_view)));
        assertEquals("2 results", ((TextView) search.findViewById(R.id.filter_results_text_view)).getText().toString());
    }
}
