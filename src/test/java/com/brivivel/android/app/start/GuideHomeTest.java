/*
 * Checks the guide's home screen in its grid and list forms, along with the buy-ticket entry and
 * the feedback settings. The grid spreads twelve features over a pager, nine on the first page and
 * three on the second. The list form shows all twelve in one list, and turning ticket selling off
 * drops the last one. Home type and ticket selling are switched by altering saved configuration
 * before Screens.guide starts the activity. Taps are checked through the intent the guide starts.
 */
package com.brivivel.android.app.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.brivivel.android.app.activities.DetailsGuideActivity;
import com.brivivel.android.app.activities.GuideActivity;
import com.brivivel.android.app.fragments.guide.GuideDashboardListFragment;
import com.brivivel.android.app.fragments.guide.SpeakersFragment;
import com.brivivel.android.app.model.features.base.Feature;
import com.brivivel.android.app.model.requestademo.FeedbackSettings;
import com.brivivel.android.app.providers.datasets.FeedbackSettingsReactiveDataset;
import com.brivivel.android.app.testing.BackendRule;
import com.brivivel.android.app.testing.SavedConfig;
import com.brivivel.android.app.testing.Wait;
import com.brivivel.conf6sszen.R;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GuideHomeTest {

    @Rule public BackendRule backend = new BackendRule();

    /**
     * Reads the label of one tile or row; grid tiles and list rows both keep it in a view with id
     * text.
     */
    private static String text(View tile) {
        return ((TextView) tile.findViewById(R.id.text)).getText().toString();
    }

    @Test
    public void dashboardShowsFeaturesAsPagedGridAndOpensTheTappedOne() {
        GuideActivity guide = Screens.guide();
        // The grid view exists only after the features load, so both its presence and its first
        // child are waited for.
        Wait.until(() -> guide.findViewById(R.id.grid_view) != null
                && ((GridView) guide.findViewById(R.id.grid_view)).getChildCount() > 0);
        ViewPager pager = (ViewPager) guide.findViewById(R.id.view_pager);
        assertEquals(2, pager.getAdapter().getCount());
        GridView grid = (GridView) guide.findViewById(R.id.grid_view);
        assertEquals(9, grid.getAdapter().getCount());
        assertEquals("Schedule", text(grid.getChildAt(0)));
        assertEquals("Speakers", text(grid.getChildAt(1)));

        // Position 1 is the Speakers tile; the id passed is the same number.
        grid.performItemClick(grid.getChildAt(1), 1, 1);
        Intent next = shadowOf(guide).getNextStartedActivity();
        assertEquals(DetailsGuideActivity.class.getName(), next.getComponent().getClassName());
        // The started intent is run in its own activity, which must show the speakers fragment and
        // title.
        DetailsGuideActivity details = Robolectric.buildActivity(DetailsGuideActivity.class, next).setup().get();
        Wait.idle(500);
        assertTrue(details.getSupportFragmentManager().findFragmentById(R.id.content_frame) instanceof SpeakersFragment);
        assertEquals("Speakers", details.getToolbar().getTitle().toString());
    }

    @Test
    public void listHomeTypeShowsTheFeaturesAsOneListAndOpensTheTappedOne() {
        SavedConfig.save("\"homeType\": \"grid\"", "\"homeType\": \"List\"");
        GuideActivity guide = Screens.guide();
        // The list form puts GuideDashboardListFragment in the content frame; its adapter is set
        // later, hence the second wait.
        Wait.until(() -> guide.getSupportFragmentManager().findFragmentById(R.id.content_frame) instanceof GuideDashboardListFragment);
        ListView list = (ListView) guide.findViewById(R.id.list);
        Wait.until(() -> list.getAdapter() != null);
        assertEquals(12, list.getAdapter().getCount());
        assertEquals("Schedule", text(list.getChildAt(0)));
        // Item 11, the last of twelve, is buy ticket, matching the third tile on the grid's second
        // page: 9 + 2 = 11.
        assertEquals(guide.getString(R.string.buy_ticket), ((Feature) list.getAdapter().getItem(11)).name);

        list.performItemClick(list.getChildAt(1), 1, 1);
        Intent next = shadowOf(guide).getNextStartedActivity();
        // In the list form the started intent names the fragment in its fragmentName extra.
        assertEquals(SpeakersFragment.class.getName(), next.getStringExtra("fragmentName"));
    }

    @Test
    public void buyTicketsTileIsLastAndOpensTheTicketPage() {
        GuideActivity guide = Screens.guide();
        Wait.until(() -> guide.findViewById(R.id.grid_view) != null);
        ViewPager pager = (ViewPager) guide.findViewById(R.id.view_pager);
        pager.setCurrentItem(1);
        Wait.idle(300);
        // The adapter is asked for the page-1 fragment, whose view is the second grid with three
        // tiles.
        GridView page = (GridView) ((Fragment) pager.getAdapter().instantiateItem(pager, 1)).getView();
        assertEquals(3, page.getAdapter().getCount());
        assertEquals(guide.getString(R.string.buy_ticket), text(page.getChildAt(2)));

        page.performItemClick(page.getChildAt(2), 2, 2);
        // The buy-ticket tile starts a view intent for the ticket page rather than a screen of the
        // app.
        Intent browser = shadowOf(guide).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("https://www.eventbrite.com/e/eb-100200300", browser.getDataString());
    }

    @Test
    public void feedbackSettingsStayWhenTheirRefreshFails() throws Exception {
        GuideActivity guide = Screens.guide();
        // The dataset is a private field of GuideActivity, so it is read by reflection.
        Field field = GuideActivity.class.getDeclaredField("feedbackSettings");
        field.setAccessible(true);
        FeedbackSettingsReactiveDataset settings = (FeedbackSettingsReactiveDataset) field.get(guide);
        // refreshed as the guide starts
        Wait.until(() -> settings.get() != null && settings.get().enabled);

        // With the backend stopped the refresh fails, yet it still emits a value; the wait is for
        // that value, and the settings must keep what was loaded before.
        backend.backend().stop();
        AtomicReference<FeedbackSettings> refreshed = new AtomicReference<>();
        settings.update().subscribe(refreshed::set);
        Wait.until(() -> refreshed.get() != null);
        assertTrue(settings.get().enabled);
        assertEquals(Arrays.asList("session", "speaker"), settings.get().types);
    }

    @Test
    public void noBuyTicketsTileWhenTicketSellingIsOff() {
        // Ticket selling is turned off and the list home type chosen, so the count can be read
        // from one list.
        SavedConfig.save("\"settingsSellTickets\": true", "\"settingsSellTickets\": false",
                "\"homeType\": \"grid\"", "\"homeType\": \"list\"");
        GuideActivity guide = Screens.guide();
        Wait.until(() -> guide.findViewById(R.id.list) != null
                && ((ListView) guide.findViewById(R.id.list)).getAdapter() != null);
        ListView list = (ListView) guide.findViewById(R.id.list);
        // Eleven features: the twelve shown by default less buy ticket, which leaves Website last
        // at index 10.
        assertEquals(11, list.getAdapter().getCount());
        assertEquals("Website", ((Feature) list.getAdapter().getItem(10)).name);
    }
}
