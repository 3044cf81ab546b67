/*
 * Robolectric tests of the launch path, where the splash opens the guide or the main screen
 * depending on the app info, and a password-protected app first asks for a code in a dialog. Each
 * test gets a fresh backend from BackendRule. AppInfoOverride must replace the app info before the
 * splash is built, because the splash reads it while starting. splashUntilNext starts the splash
 * and stops at the first screen it asks for or the first dialog it shows. fields and submit then
 * fill that dialog's text fields in layout order and press its positive button.
 */
package com.brivivel.android.app.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

import com.brivivel.android.app.activities.GuideActivity;
import com.brivivel.android.app.activities.MainActivity;
import com.brivivel.android.app.activities.SplashActivity;
import com.brivivel.android.app.testing.AppInfoOverride;
import com.brivivel.android.app.testing.BackendRule;
import com.brivivel.android.app.testing.Wait;
import com.brivivel.android.app.utils.Utils;
import com.brivivel.conf6sszen.R;

import java.util.ArrayList;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SplashTest {

    /**
     * App info for a password-protected single-event app, with the password stored as the app's
     * own hash of the plain text the tests type. The %s slot adds members to settings:
     * String.format(PROTECTED, "") adds none, while ",\"username\":\"guest\"" adds a username,
     * which makes the dialog ask for two fields.
     */
    private static final String PROTECTED = "{\"id\":\"conf6sszen\",\"name\":\"Event Guide\",\"single\":true,\"date\":{\"epochSecond\":1767225600},"
            + "\"settings\":{\"passwordProtection\":true,\"password\":\"" + Utils.hashPassword("LetMeIn1") + "\"%s}}";

    @Rule public BackendRule backend = new BackendRule();

    /** Starts the splash and returns the screen it opens, or null when it stays (e.g. behind a dialog). */
    private static Intent splashUntilNext(SplashActivity[] splash) {
        // The one-element array hands the built activity back to callers, who need it to read
        // toasts and started intents when null is returned. It also lets the lambda below capture
        // the new activity.
        splash[0] = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Stops at whichever comes first. The isShowing check matters because the latest dialog
        // can be a dismissed one left from an earlier start in the same test.
        Wait.until(() -> shadowOf(splash[0]).peekNextStartedActivity() != null
                || (ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()));
        // Null when the wait ended on a dialog. Otherwise the intent is taken off the queue, so a
        // later getNextStartedActivity does not see it again.
        return shadowOf(splash[0]).getNextStartedActivity();
    }

    /**
     * Depth-first walk in child order, so field 0 is the first field in the layout. With a
     * username configured, that first field takes the username, as the test of both fields shows.
     */
    private static List<EditText> fields(View view, List<EditText> found) {
        if (view instanceof EditText) {
            found.add((EditText) view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                fields(((ViewGroup) view).getChildAt(i), found);
            }
        }
        return found;
    }

    /**
     * Expects the latest dialog to be the gate AlertDialog. The size check fails the test if the
     * dialog shows a different number of fields than texts given. The dialog is returned so a
     * caller can check it stays open after a failed try.
     */
    private static AlertDialog submit(String... texts) {
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        List<EditText> fields = fields(dialog.getWindow().getDecorView(), new ArrayList<>());
        assertEquals(texts.length, fields.size());
        for (int i = 0; i < texts.length; i++) {
            fields.get(i).setText(texts[i]);
        }
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Lets the click's handling, including any toast, run before the caller asserts.
        Wait.idle(100);
        return dialog;
    }

    @Test
    public void splashShowsItsImagePreloadsTheConfigAndOpensGuideHomeAfterItsDelay() {
        long start = System.currentTimeMillis();
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Loading text gone means the config has been preloaded and the splash image is set.
        Wait.until(() -> splash.findViewById(R.id.loading_textview).getVisibility() == View.GONE);
        assertTrue(((ImageView) splash.findViewById(R.id.splash_image_view)).getDrawable() instanceof BitmapDrawable);
        Wait.until(() -> shadowOf(splash).peekNextStartedActivity() != null);

        // At least 2000 ms of wall-clock time, counted from before the activity was built, must
        // pass before the guide is requested.
        assertTrue(System.currentTimeMillis() - start >= 2000);
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(GuideActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("conf6sszen", next.getStringExtra("mAppStageId"));
        assertTrue(splash.isFinishing());
        // The preloaded config ends up in the per-app preferences at version 2, the same version
        // SavedConfig writes. It is polled rather than read once.
        Wait.until(() -> RuntimeEnvironment.getApplication().getSharedPreferences("storate_conf6sszen_null",
                Context.MODE_PRIVATE).getInt("APP_VERSION", 0) == 2);
    }

    @Test
    public void aSocialAppOpensTheMainScreen() {
        // The social flag sends the app to MainActivity instead of the guide.
        AppInfoOverride.set("{\"id\":\"conf6sszen\",\"name\":\"Event Social\",\"social\":true,\"single\":true,\"date\":{\"epochSecond\":1767225600}}");
        Intent next = splashUntilNext(new SplashActivity[1]);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void passwordGateOpensTheAppForTheRightCodeAndRemembersIt() {
        AppInfoOverride.set(String.format(PROTECTED, ""));
        SplashActivity[] splash = new SplashActivity[1];
        assertNull(splashUntilNext(splash));

        // A wrong code shows the failure toast, keeps the dialog open and starts nothing.
        AlertDialog dialog = submit("wrong");
        assertEquals(splash[0].getString(R.string.toast_login_failed_psw), ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());
        assertNull(shadowOf(splash[0]).getNextStartedActivity());

        // The right code closes the dialog, opens the guide and keeps the hash under
        // password_for_app in application_storage.
        submit("LetMeIn1");
        assertFalse(dialog.isShowing());
        assertEquals(GuideActivity.class.getName(),
                shadowOf(splash[0]).getNextStartedActivity().getComponent().getClassName());
        assertEquals(Utils.hashPassword("LetMeIn1"), RuntimeEnvironment.getApplication()
                .getSharedPreferences("application_storage", Context.MODE_PRIVATE).getString("password_for_app", null));

        // the next start skips the dialog
        Dialog before = ShadowDialog.getLatestDialog();
        // Reuses the array, so splash[0] now holds a second splash. Getting an intent back shows
        // the stored hash was accepted.
        Intent next = splashUntilNext(splash);
        assertEquals(GuideActivity.class.getName(), next.getComponent().getClassName());
        // Comparing references shows that no new dialog was created by the second start.
        assertTrue(before == ShadowDialog.getLatestDialog());
    }

    @Test
    public void passwordGateKeepsTheAppClosedForTheDemoCode() {
        AppInfoOverride.set(String.format(PROTECTED, ""));
        SplashActivity[] splash = new SplashActivity[1];
        assertNull(splashUntilNext(splash));

        // A code made of the builder_app_id string plus "demo" must fail exactly like any wrong
        // code.
        AlertDialog dialog = submit(splash[0].getString(R.string.builder_app_id) + "demo");
        assertEquals(splash[0].getString(R.string.toast_login_failed_psw), ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());
        assertNull(shadowOf(splash[0]).getNextStartedActivity());
    }

    @Test
    public void cancellingThePasswordGateClosesTheApp() {
        AppInfoOverride.set(String.format(PROTECTED, ""));
        SplashActivity[] splash = new SplashActivity[1];
        assertNull(splashUntilNext(splash));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        // Pressing the negative button finishes the splash without starting any screen.
        Wait.idle(100);
        assertTrue(splash[0].isFinishing());
        assertNull(shadowOf(splash[0]).getNextStartedActivity());
    }

    @Test
    public void passwordGateWithAUsernameAsksForBoth() {
        AppInfoOverride.set(String.format(PROTECTED, ",\"username\":\"guest\""));
        SplashActivity[] splash = new SplashActivity[1];
        assertNull(splashUntilNext(splash));

        // A wrong username with the right password gets the username-and-password toast, not the
        // password-only one.
        submit("other", "LetMeIn1");
        assertEquals(splash[0].getString(R.string.toast_login_failed_psw_usn), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(splash[0]).getNextStartedActivity());

        submit("guest", "LetMeIn1");
        assertEquals(GuideActivity.class.getName(),
                shadowOf(splash[0]).getNextStartedActivity().getComponent().getClassName());
    }
}
