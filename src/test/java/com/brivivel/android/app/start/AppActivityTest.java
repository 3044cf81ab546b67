/*
 * Checks behaviour shared by every BaseAppActivity, using GuideActivity and ModalActivity as
 * hosts. Screens are built with Robolectric's activity controller, and follow-on navigation is fed
 * back by hand. The intent a tap starts goes to the same controller through newIntent, so the
 * running guide changes fragment instead of a new activity opening. Saved configuration is altered
 * before the screen starts, and the analytics client is installed before the guide opens, so both
 * must come first.
 */
package com.brivivel.android.app.start;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;

import com.brivivel.android.app.activities.GuideActivity;
import com.brivivel.android.app.activities.ModalActivity;
import com.brivivel.android.app.fragments.note.NotesFragment;
import com.brivivel.android.app.testing.BackendRule;
import com.brivivel.android.app.testing.SavedConfig;
import com.brivivel.android.app.testing.Wait;
import com.brivivel.conf6sszen.R;

import io.keen.client.java.KeenClient;

import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNetworkInfo;

/** What every BaseAppActivity does: title, toolbar colour, "no internet" banner, session report. */
@RunWith(RobolectricTestRunner.class)
public class AppActivityTest {

    @Rule public BackendRule backend = new BackendRule();

    private static String title(GuideActivity guide) {
        return guide.getToolbar().getTitle().toString();
    }

    @Test
    public void titleComesFromTheFragmentOrElseTheApp() {
        Intent start = new Intent(RuntimeEnvironment.getApplication(), GuideActivity.class);
        // The guide is started for the conf6sszen app with a null second argument; setup runs it
        // through create, start and resume.
        GuideActivity.putArgs(start, "conf6sszen", null);
        ActivityController<GuideActivity> controller = Robolectric.buildActivity(GuideActivity.class, start).setup();
        GuideActivity guide = controller.get();
        Wait.until(() -> guide.getSupportFragmentManager().findFragmentById(R.id.content_frame) != null);
        assertEquals("Event Guide", title(guide));

        guide.findViewById(R.id.guide_root_notes).performClick();
        // The tap only queues an intent; handing it to the same controller delivers it to the
        // running guide, which then swaps its fragment and title.
        controller.newIntent(shadowOf(guide).getNextStartedActivity());
        Wait.idle(200);
        assertEquals("Notes", title(guide));

        guide.findViewById(R.id.guide_root_home).performClick();
        controller.newIntent(shadowOf(guide).getNextStartedActivity());
        Wait.idle(200);
        // Going back home restores Event Guide, so the title follows whichever fragment is shown
        // at the time.
        assertEquals("Event Guide", title(guide));
    }

    @Test
    public void toolbarTakesTheConfiguredColour() {
        SavedConfig.save("\"color\": \"#249CDD\"", "\"color\": \"#E53935\"");
        GuideActivity guide = Screens.guide();
        // 0xFFE53935 is the configured colour #E53935 with full alpha, as ColorDrawable reports
        // it.
        Wait.until(() -> ((ColorDrawable) guide.getToolbar().getBackground()).getColor() == 0xFFE53935);

        // a later screen starts in the remembered colour
        ModalActivity modal = Robolectric.buildActivity(ModalActivity.class,
                ModalActivity.intent(guide, NotesFragment.newInstance())).setup().get();
        // The modal is checked at once, without waiting, so its colour must already be in place
        // when it is set up.
        assertEquals(0xFFE53935, ((ColorDrawable) modal.getToolbar().getBackground()).getColor());
        assertEquals("Notes", modal.getToolbar().getTitle().toString());
    }

    @Test
    public void noInternetBannerFollowsConnectivity() {
        GuideActivity guide = Screens.guide();
        View banner = guide.findViewById(R.id.no_internet_connection);
        assertEquals(View.GONE, banner.getVisibility());

        Context app = RuntimeEnvironment.getApplication();
        ConnectivityManager manager = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The current online network is kept so it can be restored after the disconnected one.
        NetworkInfo online = manager.getActiveNetworkInfo();
        shadowOf(manager).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED));
        // Changing the shadow's network notifies nobody; the broadcast is what lets the activity
        // react and toggle the banner.
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        Wait.idle(200);
        assertEquals(View.VISIBLE, banner.getVisibility());

        shadowOf(manager).setActiveNetworkInfo(online);
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        Wait.idle(200);
        assertEquals(View.GONE, banner.getVisibility());
    }

    @Test
    public void theFirstStartAfterInstallReportsASession() {
        // the analytics events the app sends, instead of the stand-in client that drops them
        List<Object> actions = new CopyOnWriteArrayList<>();
        KeenClient.initialize(new KeenClient() {
            @Override
            public void queueEvent(String collection, Map<String, Object> event) {
                // Only the action field of each event is kept; the test passes once one of those
                // actions is session.
                actions.add(event.get("action"));
            }
        });
        Screens.guide();
        Wait.until(() -> actions.contains("session"));
    }
}
