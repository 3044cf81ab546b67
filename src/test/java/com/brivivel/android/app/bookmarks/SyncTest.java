/*
 * Checks how bookmarks and notes move between the device's preferences and the server that
 * BackendRule simulates. Cases cover pulling after log-in, restoring onto an emptied device, the
 * newest timestamp winning, keeping revisions, recovering from a failed device registration, and
 * uploading what the server lacks. Tests act through the activity's BriefcaseHelper; saveOnServer
 * reaches its private SocialProvider to write as another device would, and sync waits for the
 * helper's merged list. Removing the local_briefcases preference wipes the device copy, so only
 * the server can bring a briefcase back. A rev on a briefcase is what the tests take as sign that
 * the server has it.
 */
package com.brivivel.android.app.bookmarks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;

import com.brivivel.android.app.fragments.guide.ExhibitorDetailsFragment;
import com.brivivel.android.app.model.briefcase.Briefcase;
import com.brivivel.android.app.model.briefcase.notes.NoteBriefcase;
import com.brivivel.android.app.model.briefcase.notes.NoteTag;
import com.brivivel.android.app.model.features.guide.list.ExhibitorsFeature;
import com.brivivel.android.app.persistance.BriefcaseHelper;
import com.brivivel.android.app.providers.SocialProvider;
import com.brivivel.android.app.testing.Activities;
import com.brivivel.android.app.testing.BackendRule;
import com.brivivel.android.app.testing.Wait;
import com.brivivel.android.app.utils.JsonUtils;
import com.brivivel.conf6sszen.R;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SyncTest {

    @Rule public BackendRule backend = new BackendRule();

    private static SocialProvider provider(BriefcaseHelper helper) throws Exception {
        // socialProvider is private, so it is read by reflection to reach the same provider the
        // helper syncs through.
        Field field = BriefcaseHelper.class.getDeclaredField("socialProvider");
        field.setAccessible(true);
        return (SocialProvider) field.get(helper);
    }

    /** Sends a briefcase to the server as another device of the same profile would. */
    private static String[] saveOnServer(BriefcaseHelper helper, Briefcase briefcase) throws Exception {
        AtomicReference<String[]> ids = new AtomicReference<>();
        // The emitted ids array is kept; its first element is the saved briefcase's id, which the
        // timestamp test compares with the note's own.
        provider(helper).briefcaseSave(briefcase).subscribe(ids::set);
        Wait.until(() -> ids.get() != null);
        return ids.get();
    }

    private static List<Briefcase> sync(BriefcaseHelper helper) {
        AtomicReference<List<Briefcase>> synced = new AtomicReference<>();
        // sync emits the merged list once, and the wait holds until it arrives.
        helper.sync().subscribe(synced::set);
        Wait.until(() -> synced.get() != null);
        return synced.get();
    }

    private static NoteBriefcase note(String text, long timestamp) {
        // No tags; the timestamp is what device and server compare when copies of one id differ.
        NoteBriefcase note = new NoteBriefcase(text, new ArrayList<NoteTag>());
        note.timestamp = timestamp;
        return note;
    }

    private static NoteBriefcase find(List<Briefcase> briefcases, String id) {
        // Linear search by id, returning null when absent, so a missing note fails the caller with
        // a NullPointerException on attrs or rev.
        for (Briefcase briefcase : briefcases) {
            if (briefcase.id.equals(id)) {
                return (NoteBriefcase) briefcase;
            }
        }
        return null;
    }

    @Test
    public void bookmarksAndNotesComeBackFromTheServerOnPullOnceLoggedIn() {
        Guide guide = Guide.start();
        guide.tab(R.id.guide_root_bookmarks);
        SwipeRefreshLayout swipe = (SwipeRefreshLayout) guide.activity.findViewById(R.id.swipe_layout);
        // Pull to refresh stays off until there is a profile.
        assertFalse(swipe.isEnabled());

        // the screen has asked for the profile: there is none yet
        Wait.until(() -> guide.activity.getAppSharedPreferences().contains("user_profile"));
        Activities.logIn();
        // Log-in turns pulling on; the test waits for that before opening anything.
        Wait.until(swipe::isEnabled);
        Activity details = guide.open(ExhibitorDetailsFragment.newInstance(
                Guide.config().getFeaturesByClass(ExhibitorsFeature.class).get(0).exhibitors.get(0)));
        // One bookmark and one note are made locally, and the pull then sends both.
        details.findViewById(R.id.fab_bookmark).performClick();
        guide.activity.getBriefcaseHelper().saveLocal(note("Visit booth A1", 1790000000L));
        Guide.pull(swipe);
        Wait.until(() -> !swipe.isRefreshing());
        // A rev on each of the two stored briefcases shows the server accepted both.
        assertEquals(2, guide.briefcases().size());
        assertNotNull(guide.briefcases().get(0).rev);
        assertNotNull(guide.briefcases().get(1).rev);
        // a new device of the same profile: nothing kept locally
        guide.activity.getAppSharedPreferences().edit().remove("local_briefcases").commit();
        // The bookmarks screen reacts to the preference change and shows its empty view.
        Wait.until(() -> guide.activity.findViewById(R.id.no_bookmarks).getVisibility() == View.VISIBLE);

        // The second pull refills the device from the server: the list shows the exhibitors
        // section with a count of 1, and the note is back on the notes tab.
        Guide.pull(swipe);
        Guide.withText(guide.activity, "Exhibitors");
        assertEquals(Arrays.asList("Exhibitors", "1"), Activities.texts(guide.activity.findViewById(R.id.recycler_view)));
        guide.tab(R.id.guide_root_notes);
        Guide.withText(guide.activity, "Visit booth A1");
    }

    @Test
    public void aBookmarkMadeBeforeSignUpComesBackOnANewDeviceAfterLogIn() {
        Guide guide = Guide.start();
        guide.tab(R.id.guide_root_bookmarks);
        Activity details = guide.open(ExhibitorDetailsFragment.newInstance(
                Guide.config().getFeaturesByClass(ExhibitorsFeature.class).get(0).exhibitors.get(0)));
        details.findViewById(R.id.fab_bookmark).performClick();
        // Not logged in, yet the bookmark reaches the server's briefcases map; the wait holds
        // until it does.
        Wait.until(() -> !backend.<Map<String, Map<String, ?>>>state("briefcases").isEmpty());
        // as on a new device, nothing is kept locally: only the server's copy can come back
        guide.activity.getAppSharedPreferences().edit().remove("local_briefcases").commit();
        Wait.until(() -> guide.activity.findViewById(R.id.no_bookmarks).getVisibility() == View.VISIBLE);

        Activities.logIn();
        SwipeRefreshLayout swipe = (SwipeRefreshLayout) guide.activity.findViewById(R.id.swipe_layout);
        // After log-in, the pull brings back the bookmark made before there was an account.
        Wait.until(swipe::isEnabled);
        Guide.pull(swipe);
        Guide.withText(guide.activity, "Exhibitors");
    }

    @Test
    public void theNewestTimestampWinsOnTheDeviceAndOnTheServer() throws Exception {
        Guide guide = Guide.start();
        Activities.logIn();
        BriefcaseHelper helper = guide.activity.getBriefcaseHelper();
        NoteBriefcase mine = note("first", 1790000000L);
        helper.saveLocal(mine);
        // Waiting for a rev means the first save has reached the server before another copy is
        // sent.
        Wait.until(() -> mine.rev != null);

        // another device edits the note later: the pull takes its copy
        NoteBriefcase theirs = note("edited elsewhere", 1790000100L);
        // Same id, later timestamp (1790000100 against 1790000000): sync returns the server copy
        // and also writes it to local storage.
        theirs.id = mine.id;
        saveOnServer(helper, theirs);
        assertEquals("edited elsewhere", find(sync(helper), mine.id).attrs.text);
        assertEquals("edited elsewhere", find(helper.loadFromStorage(), mine.id).attrs.text);

        // an older copy sent later leaves the server's newer one
        NoteBriefcase stale = note("stale", 1790000050L);
        stale.id = mine.id;
        // Timestamp 1790000050 lies between the two, so the server answers with the id but keeps
        // the 1790000100 copy; with the local copy cleared, sync can only show what the server
        // holds.
        assertEquals(mine.id, saveOnServer(helper, stale)[0]);
        guide.activity.getAppSharedPreferences().edit().remove("local_briefcases").commit();
        assertEquals("edited elsewhere", find(sync(helper), mine.id).attrs.text);
    }

    @Test
    public void aNoteKeepsItsRevisionWhenTheListIsReadAgainBeforeTheServerAnswers() {
        Guide guide = Guide.start();
        BriefcaseHelper helper = guide.activity.getBriefcaseHelper();
        NoteBriefcase note = note("Visit booth A1", 1790000000L);
        // Holding the helper's monitor across both calls keeps any helper code that locks on it
        // from running between the save and the reread.
        synchronized (helper) {
            helper.saveLocal(note);
            // read again from the preferences, as their change observer does, before the answer
            helper.loadFromStorage();
        }
        // The rev must end up on the freshly read copy, equal to the one on the saved object,
        // rather than being lost with the reread.
        Wait.until(() -> find(helper.loadFromStorage(), note.id).rev != null);
        assertEquals(note.rev, find(helper.loadFromStorage(), note.id).rev);
    }

    @Test
    public void aNoteReachesTheServerAfterTheDeviceFailedToRegisterOnce() throws Exception {
        Guide guide = Guide.start();
        BriefcaseHelper helper = guide.activity.getBriefcaseHelper();
        Map<String, ObjectNode> apps = backend.state("apps");
        ObjectNode app;
        synchronized (backend.state()) {
            // Under the backend state lock: no device is registered yet, and removing the app's
            // entry makes the next registration fail.
            assertTrue(backend.<Map<String, ?>>state("devices").isEmpty());
            // the server turns the device away once
            app = apps.remove("conf6sszen");
        }
        AtomicReference<Throwable> failed = new AtomicReference<>();
        provider(helper).briefcaseSave(note("first", 1790000000L)).subscribe(ids -> { }, failed::set);
        // A direct save now errors, and the entry is put back under the same lock.
        Wait.until(() -> failed.get() != null);
        synchronized (backend.state()) {
            apps.put("conf6sszen", app);
        }

        NoteBriefcase note = note("Visit booth A1", 1790000100L);
        // A later save still reaches the server and gets a rev, so one failed registration does
        // not block further uploads.
        helper.saveLocal(note);
        Wait.until(() -> note.rev != null);
    }

    @Test
    public void aPullUploadsWhatTheServerLacksAndLoadsAllPagesByRevision() throws Exception {
        Guide guide = Guide.start();
        Activities.logIn();
        BriefcaseHelper helper = guide.activity.getBriefcaseHelper();
        // Notes with timestamps 1790000000 to 1790000024 are written straight to the server and
        // exist nowhere on the device.
        for (int i = 0; i < 25; i++) {
            saveOnServer(helper, note("note " + i, 1790000000L + i));
        }
        // kept on the device only (never sent): no rev yet
        NoteBriefcase offline = note("written offline", 1790000500L);
        // The note goes as a JSON list directly into the preference, bypassing saveLocal, so
        // nothing sends it before sync.
        guide.activity.getAppSharedPreferences().edit().putString("local_briefcases",
                JsonUtils.buildObjectMapper().writeValueAsString(Arrays.asList(offline))).commit();

        List<Briefcase> synced = sync(helper);
        // 25 from the server plus the offline note make 26, and the offline note now has a rev, so
        // sync uploaded it.
        assertEquals(26, synced.size());
        assertNotNull(find(helper.loadFromStorage(), offline.id).rev);

        // With the device copy wiped, sync brings the offline note back from the server.
        guide.activity.getAppSharedPreferences().edit().remove("local_briefcases").commit();
        assertEquals("written offline", find(sync(helper), offline.id).attrs.text);
    }
}
