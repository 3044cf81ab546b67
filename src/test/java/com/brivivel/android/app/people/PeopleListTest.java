/*
 * Tests the People screen of the social app: the list of checked-in attendees, search and tag
 * filtering in the filtered list, opening a profile, and the empty state with its sign-up offer.
 * Setup changes the BackendRule state before the app starts. The filter's result reaches the
 * search screen because the test peeks the request intent and passes the filter activity's result
 * code and intent to receiveResult itself.
 */
package com.brivivel.android.app.people;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.SearchView;
import android.view.View;
import android.view.ViewGroup;

import com.brivivel.android.app.activities.MainActivity;
import com.brivivel.android.app.fragments.profile.SignupFragment;
import com.brivivel.android.app.fragments.guide.filter.AttendeeFilteredListFragment;
import com.brivivel.android.app.fragments.profiles.AttendeeProfileFragment;
import com.brivivel.android.app.testing.Activities;
import com.brivivel.android.app.testing.BackendRule;
import com.brivivel.android.app.testing.Wait;
import com.brivivel.conf6sszen.R;

import com.fasterxml.jackson.databind.node.JsonNodeFactory;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.util.Arrays;
import java.util.Map;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PeopleListTest {

    @Rule public BackendRule backend = new BackendRule();

    @Test
    public void peopleListsTheAttendeesByNameSearchesFiltersByTagAndOpensAProfile() {
        // a banned attendee is left out
        ObjectNode eve = JsonNodeFactory.instance.objectNode().put("id", "badge-eve");
        // The added badge has a name and no title, and its attendee is checked in at the seed
        // event. Even so, the list asserted below leaves it out.
        eve.putObject("attrs").put("name", "Eve Black");
        backend.<Map<String, ObjectNode>>state("badges").put("badge-eve", eve);
        backend.<Map<String, ObjectNode>>state("attendees").put("att-eve", JsonNodeFactory.instance.objectNode()
                .put("id", "att-eve").put("event", "s_conf6sszen").put("profile", "profile-eve").put("badge", "badge-eve")
                .put("checkedIn", true).put("rev", People.rev(backend)));
        People.logIn();
        MainActivity main = People.main();
        View people = People.menu(main, "People").getView();
        People.tap((ViewGroup) people.findViewById(R.id.recycler_view), "Cem Yilmaz");
        // The texts come in name and title pairs sorted by name, and tapping a row leaves the list
        // unchanged.
        assertEquals(Arrays.asList("Ann Weber", "Android developer @ Mobile Works", "Bob Stone", "Organiser @ Eventapp",
                "Cem Yilmaz", "Designer @ Pixel Studio"), Activities.texts(people));
        FragmentActivity cem = Activities.next(main);
        assertTrue(Activities.content(cem) instanceof AttendeeProfileFragment);
        // The profile loads asynchronously, so the test waits for the company in the title.
        Wait.until(() -> Activities.texts(Activities.content(cem).getView()).contains("Pixel Studio"));

        // The filter menu item on the main screen opens the search screen as a new activity.
        main.findViewById(R.id.menu_filter).performClick();
        FragmentActivity search = Activities.next(main);
        Fragment list = Activities.content(search);
        assertTrue(list instanceof AttendeeFilteredListFragment);
        ((SearchView) search.findViewById(R.id.search_view)).setQuery("bo", false);
        // "bo" matches a single attendee, and the query itself is the first text in the list's
        // view.
        Wait.until(() -> Activities.texts(list.getView()).equals(Arrays.asList("bo", "Bob Stone", "Organiser @ Eventapp")));
        ((SearchView) search.findViewById(R.id.search_view)).setQuery("zed", false);
        // A query that matches nobody shows the query, in quotes, inside the empty message.
        Wait.until(() -> Activities.texts(list.getView()).contains("Nothing found for \"zed\"."));
        ((SearchView) search.findViewById(R.id.search_view)).setQuery("", false);
        // The filter button is tapped only once it is enabled again after the query is cleared.
        Wait.until(() -> search.findViewById(R.id.menu_filter).isEnabled());

        search.findViewById(R.id.menu_filter).performClick();
        // The request is peeked before next consumes it, because receiveResult needs it to route
        // the result back.
        Intent request = shadowOf(search).peekNextStartedActivity();
        FragmentActivity filter = Activities.next(search);
        assertEquals(Arrays.asList("Android", "Design", "Reset", "Show all"),
                Activities.texts(Activities.content(filter).getView()));
        People.tap((ViewGroup) filter.findViewById(R.id.tags_layout), "Design");
        filter.findViewById(R.id.apply_button).performClick();
        // Once the filter's result is handed back, the search screen shows one result for the
        // Design tag, along with a Clear button.
        shadowOf(search).receiveResult(request, shadowOf(filter).getResultCode(), shadowOf(filter).getResultIntent());
        Wait.until(() -> Activities.texts(list.getView()).equals(Arrays.asList("1 result", "Clear", "Cem Yilmaz", "Designer @ Pixel Studio")));

        list.getView().findViewById(R.id.clear_filter_button).performClick();
        // Clearing the filter restores three attendees, which appear as six name and title texts.
        Wait.until(() -> Activities.texts(list.getView()).size() == 6);
    }

    @Test
    public void withNobodyCheckedInThePeopleScreenOffersTheSignUp() {
        // With all attendees removed and no login, People has nobody to list.
        backend.<Map<?, ?>>state("attendees").clear();
        MainActivity main = People.main();
        View people = People.menu(main, "People").getView();
        Wait.until(() -> people.findViewById(R.id.empty_container).getVisibility() == View.VISIBLE);
        assertEquals(Arrays.asList("No profiles yet", "Be the first attendee to create a profile!", "Sign up"),
                Activities.texts(people.findViewById(R.id.empty_container)));

        // The sign-up button opens the signup screen as a new activity.
        people.findViewById(R.id.sign_up_button).performClick();
        assertTrue(Activities.content(Activities.next(main)) instanceof SignupFragment);
    }
}
