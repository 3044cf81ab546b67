/*
 * Starts MainActivity for a social, single-event app and checks its left menu and its back-press
 * exit. The app info is overridden before the activity is built, and the main screen then opens on
 * the timeline fragment. Each test gets a fresh activity from the setup method, which waits until
 * a fragment fills the content frame.
 */
package com.brivivel.android.app.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.widget.ListView;
import android.widget.TextView;

import com.brivivel.android.app.activities.MainActivity;
import com.brivivel.android.app.activities.base.BaseAppActivity;
import com.brivivel.android.app.fragments.TimeLineFragment;
import com.brivivel.android.app.fragments.guide.SpeakersFragment;
import com.brivivel.android.app.testing.AppInfoOverride;
import com.brivivel.android.app.testing.BackendRule;
import com.brivivel.android.app.testing.Wait;
import com.brivivel.conf6sszen.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

    @Rule public BackendRule backend = new BackendRule();

    private MainActivity main;

    @Before
    public void startMainScreen() {
        // This must be set before the activity is built, since the main screen is created from
        // this app info.
        AppInfoOverride.set("{\"id\":\"conf6sszen\",\"name\":\"Event Social\",\"social\":true,\"single\":true,"
                + "\"date\":{\"epochSecond\":1767225600}}");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class);
        BaseAppActivity.putArgs(intent, "conf6sszen", null);
        main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        Wait.until(() -> main.getSupportFragmentManager().findFragmentById(R.id.content_frame) != null);
    }

    @Test
    public void leftMenuListsTheFeaturesAndOpensTheTappedOne() {
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.content_frame) instanceof TimeLineFragment);
        ListView menu = (ListView) main.findViewById(R.id.menu_list_view);
        Wait.until(() -> menu.getAdapter() != null && menu.getAdapter().getCount() > 0);
        List<String> names = new ArrayList<>();
        // Only rows already laid out are read, which is enough for the first five.
        for (int i = 0; i < menu.getChildCount(); i++) {
            names.add(((TextView) menu.getChildAt(i).findViewById(R.id.text)).getText().toString());
        }
        // Rows 2 to 4 hold the features, so Speakers sits at position 3, the row tapped below.
        assertEquals(Arrays.asList("Schedule", "Speakers", "Exhibitors"), names.subList(2, 5));

        ((DrawerLayout) main.findViewById(R.id.drawer_layout)).openDrawer(Gravity.START, false);
        menu.performItemClick(menu.getChildAt(3), 3, 3);
        Wait.idle(500);
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.content_frame) instanceof SpeakersFragment);
        assertEquals("Speakers", main.getToolbar().getTitle().toString());
    }

    @Test
    public void backTwiceWithinTwoSecondsExits() {
        // The first press only shows the press-again toast; after 2100 ms, beyond the two-second
        // window, a second press still does not exit but shows a second toast; a third press 1000
        // ms later falls inside the window and finishes the activity.
        main.onBackPressed();
        assertEquals(main.getString(R.string.press_again_to_exit), ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        Wait.idle(2100);
        main.onBackPressed();
        assertFalse(main.isFinishing());
        assertEquals(2, ShadowToast.shownToastCount());
        Wait.idle(1000);
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }
}
