/*
 * Checks the rules under the guide screens mostly without the UI. Features are parsed from inline
 * JSON by the app's own object mapper, then handed to the sorting helpers in DataUtils, the
 * fragment chooser in LeftMenuFragment, the places filter and the paging listener. Only the
 * fragment test needs a real activity, taken from Screens.home(), because the chooser takes the
 * home screen and its getKeenHelper() result.
 */
package com.brivivel.android.app.guide;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.brivivel.android.app.activities.GuideActivity;
import com.brivivel.android.app.fragments.guide.AboutDetailsFragment;
import com.brivivel.android.app.fragments.guide.AboutListFragment;
import com.brivivel.android.app.fragments.guide.EndlessScrollListener;
import com.brivivel.android.app.fragments.guide.MapFiltersFragment;
import com.brivivel.android.app.fragments.guide.SponsorsFragment;
import com.brivivel.android.app.fragments.slidingmenu.LeftMenuFragment;
import com.brivivel.android.app.model.features.base.Feature;
import com.brivivel.android.app.model.features.guide.MapFeature;
import com.brivivel.android.app.model.features.guide.list.ExhibitorsFeature;
import com.brivivel.android.app.model.features.guide.list.SponsorsFeature;
import com.brivivel.android.app.model.features.items.Exhibitor;
import com.brivivel.android.app.model.features.items.Sponsor;
import com.brivivel.android.app.testing.BackendRule;
import com.brivivel.android.app.utils.DataUtils;
import com.brivivel.android.app.utils.JsonUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The rules the guide's screens rest on: grouping, the about shortcut, the place filter, paging. */
@RunWith(RobolectricTestRunner.class)
public class GuideRulesTest {

    @Rule public BackendRule backend = new BackendRule();

    /**
     * The sorting helpers take a Context, and the Robolectric application serves for that.
     */
    private static final Context CONTEXT = RuntimeEnvironment.getApplication();

    /**
     * The cast is unchecked: the mapper picks the subclass from the JSON 'type', and a mismatch
     * with the caller's variable only shows up as a ClassCastException at the assignment.
     */
    @SuppressWarnings("unchecked")
    private static <F extends Feature> F feature(String json) throws IOException {
        // Swapping single quotes for double lets the test JSON be written without escapes, so no
        // value in these strings may contain an apostrophe.
        return (F) JsonUtils.buildObjectMapper().readValue(json.replace('\'', '"'), Feature.class);
    }

    /**
     * Keeps the list's order, so the equality checks assert the sort order as well.
     */
    private static List<String> companies(List<Exhibitor> exhibitors) {
        List<String> names = new ArrayList<>();
        exhibitors.forEach(e -> names.add(e.company));
        return names;
    }

    @Test
    public void exhibitorsGroupByCategoryWithUncategorizedLastOrStayOneManualList() throws IOException {
        String exhibitors = "'categories':[{'id':'c1','name':'Tools'},{'id':'c2','name':'Boards'}],'exhibitors':["
                + "{'id':'e1','company':'Zeta','category':['c1'],'priority':{'manual':3}},"
                + "{'id':'e2','company':'Alpha','category':['c1','c2'],'priority':{'manual':2}},"
                + "{'id':'e3','company':'Nomad','priority':{'manual':1}}]}";
        // With sorting 'category', groups come out by name: Boards precedes Tools although Tools
        // is declared first. Exhibitors without a category go to an Uncategorized group at the
        // end.
        ExhibitorsFeature byCategory = feature("{'type':'feature-exhibitors','sorting':'category'," + exhibitors);
        DataUtils.SortedData<String, List<Exhibitor>> grouped = DataUtils.sortExhibitors(CONTEXT, byCategory.exhibitors, byCategory);
        assertEquals(Arrays.asList("Boards", "Tools", "Uncategorized"), grouped.groups);
        // The exhibitor tagged with both categories is also in Tools, where Alpha comes ahead of
        // Zeta.
        assertEquals(Arrays.asList("Alpha", "Zeta"), companies(grouped.data.get("Tools")));
        assertEquals(Arrays.asList("Nomad"), companies(grouped.data.get("Uncategorized")));

        // With sorting 'manual' the categories are ignored, and everything lands in one group
        // keyed MANUAL. That group is ordered by ascending manual priority, so 1, 2, 3 gives
        // Nomad, Alpha, Zeta.
        ExhibitorsFeature manual = feature("{'type':'feature-exhibitors','sorting':'manual'," + exhibitors);
        DataUtils.SortedData<String, List<Exhibitor>> flat = DataUtils.sortExhibitors(CONTEXT, manual.exhibitors, manual);
        assertEquals(Arrays.asList("MANUAL"), flat.groups);
        assertEquals(Arrays.asList("Nomad", "Alpha", "Zeta"), companies(flat.data.get("MANUAL")));
    }

    @Test
    public void sponsorsFollowTheLevelOrderAndThoseWithoutALevelComeLast() throws IOException {
        SponsorsFeature sponsors = feature("{'type':'feature-sponsors','sorting':'level',"
                + "'levels':[{'id':'l1','name':'Platinum'},{'id':'l2','name':'Bronze'}],'sponsors':["
                + "{'id':'s1','name':'Solo','priority':{'manual':1}},"
                + "{'id':'s2','name':'Bee','level':['l2'],'priority':{'manual':2}},"
                + "{'id':'s3','name':'Ace','level':['l1'],'priority':{'manual':3}}]}");
        // Unlike exhibitor categories, levels keep their declared order, Platinum before Bronze. A
        // sponsor with no level goes to Uncategorized last, even though its manual priority is the
        // lowest.
        DataUtils.SortedData<String, List<Sponsor>> grouped = DataUtils.sortSponsors(CONTEXT, sponsors.getItems(), sponsors);
        assertEquals(Arrays.asList("Platinum", "Bronze", "Uncategorized"), grouped.groups);
        assertEquals("Solo", grouped.data.get("Uncategorized").get(0).name);
    }

    @Test
    public void companiesOpenAsSponsorsAndAnAboutWithOneSectionOpensItsText() throws IOException {
        GuideActivity home = Screens.home();
        String section = "{'id':'a1','type':'about','title':'Venue','content':'<p>Hall 7</p>'}";
        // An about feature with exactly one section skips the list and opens that section's
        // details, while two sections give the list.
        assertTrue(LeftMenuFragment.getFeatureFragment(home.getKeenHelper(),
                feature("{'type':'feature-about','id':'about','name':'About','sections':[" + section + "]}"), home)
                instanceof AboutDetailsFragment);
        assertTrue(LeftMenuFragment.getFeatureFragment(home.getKeenHelper(),
                feature("{'type':'feature-about','id':'about','name':'About','sections':[" + section + "," + section + "]}"), home)
                instanceof AboutListFragment);
        // A companies feature is shown with the sponsors fragment, even when it has no sponsors.
        assertTrue(LeftMenuFragment.getFeatureFragment(home.getKeenHelper(),
                feature("{'type':'feature-companies','id':'companies','name':'Companies','sponsors':[]}"), home)
                instanceof SponsorsFragment);
    }

    @Test
    public void thePlaceFilterLetsThroughChosenGroupsOrEverything() throws IOException {
        MapFeature venue = feature("{'type':'feature-maps','groups':[{'id':'g1','name':'Food'},{'id':'g2','name':'Hotels'}],"
                + "'places':[{'id':'p1','name':'Cafe','group':'g1'},{'id':'p2','name':'Inn','group':'g2'},{'id':'p3','name':'Taxi'}]}");
        MapFiltersFragment.PlacesFilterData filter = new MapFiltersFragment.PlacesFilterData();
        // A new filter has no chosen groups and lets every place through, here the one in the
        // second group.
        assertTrue(filter.check(venue.places.get(1)));

        // Choosing groups narrows the filter: the place in g1 stays and the place in g2 is
        // dropped. The id_uncategorized entry keeps the place that has no group.
        filter.filteredGroups.addAll(Arrays.asList("g1", "id_uncategorized"));
        assertTrue(filter.check(venue.places.get(0)));
        assertFalse(filter.check(venue.places.get(1)));
        assertTrue(filter.check(venue.places.get(2)));

        // Adding id_all lets everything through again, whatever else is chosen.
        filter.filteredGroups.add("id_all");
        assertTrue(filter.check(venue.places.get(1)));
    }

    @Test
    public void endlessScrollAsksOnceNearTheEndUntilTheListGrowsAndAgainAfterItShrinks() {
        int[] asked = {0};
        // The counter is held in an array so the anonymous listener can increment it.
        EndlessScrollListener listener = new EndlessScrollListener() {
            @Override
            public boolean onLoadMore(int page, int totalItemsCount) {
                asked[0]++;
                return true;
            }
        };
        // The arguments are first visible position, visible count and total count; this all-zero
        // call sets the starting total.
        listener.onScroll(null, 0, 0, 0);
        // Growing from 0 to 50 items while at the top counts as loaded data, not as a reason to
        // ask.
        listener.onScroll(null, 0, 8, 50);
        assertEquals(0, asked[0]);
        // At 40 + 8 = 48 of 50 items the end is near, so it asks once. The next call at 42 does
        // not ask again, because the list has not grown yet.
        listener.onScroll(null, 40, 8, 50);
        listener.onScroll(null, 42, 8, 50);
        assertEquals(1, asked[0]);
        // The list grows to 56, which ends the pending load, so scrolling on toward the new end
        // asks a second time.
        listener.onScroll(null, 42, 8, 56);
        listener.onScroll(null, 48, 8, 56);
        assertEquals(2, asked[0]);
        // a refresh or a search shrinks the list: paging starts again
        listener.onScroll(null, 0, 8, 10);
        assertEquals(3, asked[0]);
    }
}
