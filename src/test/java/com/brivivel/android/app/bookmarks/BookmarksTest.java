/*
 * Tests bookmarking of guide items. The tests cover the details screens' bookmark button, follow
 * briefcases for speakers, sponsors, places and attendees, schedule briefcases with reminders for
 * sessions, the bookmarks tab that groups items by feature and by event, and the per-feature list
 * opened from that tab. Items come from the guide config through Guide.config(), and screens are
 * opened through the Guide helper. Bookmark state is read from the button's label or from the
 * briefcases the activity's BriefcaseHelper keeps. Removing a bookmark keeps its briefcase and
 * marks it hidden, which several tests check.
 */
package com.brivivel.android.app.bookmarks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.ListView;

import com.brivivel.android.app.activities.BaseMainActivity;
import com.brivivel.android.app.activities.DetailsActivity;
import com.brivivel.android.app.activities.ModalEventActivity;
import com.brivivel.android.app.activities.base.BaseAppActivity;
import com.brivivel.android.app.fragments.profiles.AttendeeProfileFragmentBuilder;
import com.brivivel.android.app.persistance.BriefcaseHelper;
import com.brivivel.android.app.testing.Activities;
import com.brivivel.android.app.testing.AppInfoOverride;
import com.brivivel.android.app.data.Bookmarkable;
import com.brivivel.android.app.fragments.base.BaseAppFragment;
import com.brivivel.android.app.fragments.bookmarks.FeatureBookmarksFragment;
import com.brivivel.android.app.fragments.guide.ExhibitorDetailsFragment;
import com.brivivel.android.app.fragments.guide.PlaceFragment;
import com.brivivel.android.app.fragments.guide.SpeakerDetailsFragment;
import com.brivivel.android.app.fragments.guide.SponsorDetailsFragment;
import com.brivivel.android.app.fragments.schedule.SessionFragmentBuilder;
import com.brivivel.android.app.model.briefcase.Briefcase;
import com.brivivel.android.app.model.briefcase.FollowBriefcase;
import com.brivivel.android.app.model.briefcase.ScheduleBriefcase;
import com.brivivel.android.app.model.features.guide.MapFeature;
import com.brivivel.android.app.model.features.guide.ScheduleFeature;
import com.brivivel.android.app.model.features.guide.list.ExhibitorsFeature;
import com.brivivel.android.app.model.features.guide.list.SpeakersFeature;
import com.brivivel.android.app.model.features.guide.list.SponsorsFeature;
import com.brivivel.android.app.model.features.items.Exhibitor;
import com.brivivel.android.app.model.features.items.Session;
import com.brivivel.android.app.testing.BackendRule;
import com.brivivel.android.app.testing.Wait;
import com.brivivel.conf6sszen.R;
import com.github.clans.fab.FloatingActionButton;

import java.util.Arrays;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class BookmarksTest {

    @Rule public BackendRule backend = new BackendRule();

    private static Exhibitor exhibitor(int i) {
        // Returns the i-th exhibitor of the first exhibitors feature, with zero-based indexes.
        return Guide.config().getFeaturesByClass(ExhibitorsFeature.class).get(0).exhibitors.get(i);
    }

    private static Session session(int i) {
        // Sessions come from the schedule feature's bookmarkable items, not from a plain list
        // field.
        return Guide.config().getFeaturesByClass(ScheduleFeature.class).get(0).getBookmarkableItems().get(i);
    }

    /** Taps the bookmark button of the details screen and returns its label afterwards. */
    private static String tapBookmark(Activity details) {
        details.findViewById(R.id.fab_bookmark).performClick();
        // Gives the button time to update before its label is read.
        Wait.idle(300);
        return ((FloatingActionButton) details.findViewById(R.id.fab_bookmark)).getLabelText();
    }

    /** The texts of the bookmarks tab: event names, feature names and counts. */
    private static List<String> rows(Guide guide) {
        // Returns the texts of the tab in display order, so each feature name is followed by its
        // count.
        return Activities.texts(guide.activity.findViewById(R.id.recycler_view));
    }

    private static FollowBriefcase follow(Guide guide, String itemId) {
        // Scans every briefcase and returns the first follow that targets itemId, or null when
        // none does.
        for (Briefcase briefcase : guide.briefcases()) {
            if (briefcase instanceof FollowBriefcase && itemId.equals(((FollowBriefcase) briefcase).attrs.targetId)) {
                return (FollowBriefcase) briefcase;
            }
        }
        return null;
    }

    @Test
    public void bookmarkAndUnbookmarkAnExhibitorFromItsDetails() {
        Guide guide = Guide.start();
        Activity details = guide.open(ExhibitorDetailsFragment.newInstance(exhibitor(0)));
        assertEquals("Bookmark", ((FloatingActionButton) details.findViewById(R.id.fab_bookmark)).getLabelText());

        // The first tap bookmarks the item, so the label turns to removal.
        assertEquals("Remove bookmark", tapBookmark(details));
        guide.tab(details, R.id.guide_root_bookmarks);
        Guide.withText(guide.activity, "Exhibitors");
        // One bookmarked exhibitor gives a single Exhibitors row with the count 1.
        assertEquals(Arrays.asList("Exhibitors", "1"), rows(guide));

        // The details activity is still alive under the guide, so a second tap unbookmarks and the
        // tab falls back to its empty view.
        assertEquals("Bookmark", tapBookmark(details));
        Wait.until(() -> guide.activity.findViewById(R.id.no_bookmarks).getVisibility() == View.VISIBLE);
    }

    @Test
    public void eachGuideItemTypeIsBookmarkedAsAFollowOfItsType() {
        Guide guide = Guide.start();
        BaseAppFragment[] screens = {
                SpeakerDetailsFragment.newInstance(Guide.config().getFeaturesByClass(SpeakersFeature.class).get(0).speakers.get(1)),
                SponsorDetailsFragment.newInstance(Guide.config().getFeaturesByClass(SponsorsFeature.class).get(0).sponsors.get(2)),
                PlaceFragment.newInstance(Guide.config().getFeaturesByClass(MapFeature.class).get(0).places.get(0)),
        };
        // Item ids are one-based while list indexes start at zero: speakers.get(1) is expected as
        // speaker-2 and sponsors.get(2) as sponsor-3.
        String[][] expected = {{"speaker-2", "speaker"}, {"sponsor-3", "sponsor"}, {"place-1", "place"}};
        for (int i = 0; i < screens.length; i++) {
            Activity details = guide.open(screens[i]);
            assertEquals("Remove bookmark", tapBookmark(details));
            FollowBriefcase briefcase = follow(guide, expected[i][0]);
            // The follow's target type is an enum whose name is the lower-case type.
            assertEquals(expected[i][1], briefcase.attrs.targetType.name());
            // Every follow here belongs to the app's own event, Guide.APP.
            assertEquals(Guide.APP, briefcase.getEvent());
            assertFalse(briefcase.hidden.status);

            assertEquals("Bookmark", tapBookmark(details));
            // Unbookmarking keeps the follow and only sets hidden.status.
            assertTrue(follow(guide, expected[i][0]).hidden.status);
        }
    }

    @Test
    public void aSessionIsBookmarkedInMyScheduleWithAReminder() {
        Guide guide = Guide.start();
        Session session = session(1);
        // The session screen is built from the session's id and is given the session itself as
        // initial data.
        Activity details = guide.open(new SessionFragmentBuilder(session.id).initialSession(session).build());

        details.findViewById(R.id.fab_bookmark).performClick();
        ListView choices = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        // A first bookmark of a session asks for a reminder from a list of six choices.
        assertEquals(6, choices.getCount());
        choices.performItemClick(choices.getChildAt(2), 2, 2);   // 10 minutes before
        Wait.idle(300);
        assertEquals("Remove bookmark", ((FloatingActionButton) details.findViewById(R.id.fab_bookmark)).getLabelText());
        // get(0) works because the session is the only schedule briefcase here.
        ScheduleBriefcase inSchedule = guide.activity.getBriefcaseHelper().getBriefcasesByType(ScheduleBriefcase.class).get(0);
        assertEquals(session.id, inSchedule.getItemId());
        // The reminder is stored in minutes: choice 2 gives 10.
        assertEquals(10, inSchedule.attrs.reminder);

        details.findViewById(R.id.fab_bookmark).performClick();
        choices = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        // Once the session is bookmarked, the same dialog gains a seventh entry, at position 6,
        // that removes it.
        assertEquals("Remove from my schedule", choices.getItemAtPosition(6));
        choices.performItemClick(choices.getChildAt(6), 6, 6);
        Wait.idle(300);
        assertEquals("Bookmark", ((FloatingActionButton) details.findViewById(R.id.fab_bookmark)).getLabelText());
        // Removal hides the schedule briefcase instead of deleting it, so get(0) still finds it.
        assertTrue(guide.activity.getBriefcaseHelper().getBriefcasesByType(ScheduleBriefcase.class).get(0).isBriefcaseHidden());
    }

    @Test
    public void bookmarksTabGroupsByFeatureWithCountsAndOpensTheirItems() {
        Guide guide = Guide.start();
        for (BaseAppFragment screen : new BaseAppFragment[]{
                ExhibitorDetailsFragment.newInstance(exhibitor(0)),
                ExhibitorDetailsFragment.newInstance(exhibitor(2)),
                SpeakerDetailsFragment.newInstance(Guide.config().getFeaturesByClass(SpeakersFeature.class).get(0).speakers.get(0))}) {
            tapBookmark(guide.open(screen));
        }
        guide.tab(R.id.guide_root_bookmarks);
        Guide.withText(guide.activity, "Exhibitors");
        // Speakers are listed before exhibitors, and each feature is followed by its count: one
        // speaker and two exhibitors.
        assertEquals(Arrays.asList("Speakers", "1", "Exhibitors", "2"), rows(guide));

        Guide.tap(guide.activity, "Exhibitors");
        Activity list = guide.follow(guide.activity);
        assertTrue(Activities.content(list) instanceof FeatureBookmarksFragment);
        // The per-feature list shows only bookmarked exhibitors, so the unbookmarked index 1 is
        // absent.
        assertNull(Activities.withText(list.findViewById(R.id.content_frame), "Circuit Works"));
        Guide.row(list, "Acme Software").findViewById(R.id.bookmark_button).performClick();
        // Unbookmarking from a row removes that row from the open list.
        Wait.until(() -> Activities.withText(list.findViewById(R.id.content_frame), "Acme Software") == null);

        Guide.tap(list, "Pixel Forge");
        // Tapping a listed item opens its details in a ModalEventActivity.
        Intent intent = shadowOf(list).peekNextStartedActivity();
        assertEquals(ModalEventActivity.class.getName(), intent.getComponent().getClassName());
        Activity details = guide.follow(list);
        assertTrue(Activities.content(details) instanceof ExhibitorDetailsFragment);
    }

    @Test
    public void anAttendeeIsBookmarkedFromTheirProfile() {
        // The app is switched to social and a user is logged in before the attendee profile opens.
        AppInfoOverride.socialApp(true);
        Activities.logIn();
        Activity profile = Robolectric.buildActivity(DetailsActivity.class, BaseMainActivity.intent(
                RuntimeEnvironment.getApplication(), DetailsActivity.class, Guide.APP, null,
                new AttendeeProfileFragmentBuilder("att-bob").build())).setup().get();
        // The profile adds its bookmark button only after loading, so the test waits for it.
        Wait.until(() -> profile.findViewById(R.id.fab_bookmark) != null);

        assertEquals("Remove bookmark", tapBookmark(profile));
        BriefcaseHelper helper = ((BaseAppActivity) profile).getBriefcaseHelper();
        // get(0) works because this attendee is the only follow.
        FollowBriefcase briefcase = helper.getBriefcasesByType(FollowBriefcase.class).get(0);
        assertEquals("att-bob", briefcase.attrs.targetId);
        assertEquals(FollowBriefcase.FollowType.attendee, briefcase.attrs.targetType);
        assertEquals("Bookmark", tapBookmark(profile));
        assertTrue(helper.getBriefcasesByType(FollowBriefcase.class).get(0).hidden.status);
    }

    @Test
    public void inAMultiEventAppBookmarksAreGroupedUnderTheirEventsTheAppFirst() {
        // single set to false makes the app multi-event, so the tab groups its rows under event
        // headers.
        AppInfoOverride.set("{\"id\":\"conf6sszen\",\"name\":\"Event Guide\",\"social\":false,\"single\":false,"
                + "\"date\":{\"epochSecond\":1767225600},\"settings\":{\"passwordProtection\":false}}");
        Guide guide = Guide.start();
        tapBookmark(guide.open(ExhibitorDetailsFragment.newInstance(exhibitor(1))));
        Bookmarkable bob = new Bookmarkable() {
            @Override public String getId() { return "att-bob-berlin"; }
            @Override public FollowBriefcase.FollowType getBookmarkType() { return FollowBriefcase.FollowType.attendee; }
        };
        // A follow of an attendee in another event is saved locally, with no screen involved.
        guide.activity.getBriefcaseHelper().saveLocal(new FollowBriefcase("ev-berlin", bob));

        guide.tab(R.id.guide_root_bookmarks);
        Guide.withText(guide.activity, "Berlin Meetup");
        // The tab fills in two passes, so the test waits for all six rows: two per event header,
        // feature and count.
        Wait.until(() -> rows(guide).size() == 6);
        assertEquals(Arrays.asList("Event Guide 2027 (live)", "Exhibitors", "1", "Berlin Meetup", "People", "1"),
                rows(guide));

        Guide.tap(guide.activity, "People");
        Activity people = guide.follow(guide.activity);
        // The People list opened from the second event shows the followed attendee.
        Guide.withText(people, "Bob Stone");
    }
}
