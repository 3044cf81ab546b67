/*
 * Drives the app through Robolectric as a user would. start builds the main activity with the
 * app's arguments and waits for its content fragment; later calls open the screens it asks for.
 * Every screen opened through open is kept in screens, so backToMain and pause can act on all of
 * them; next builds a screen without keeping it. The sign-in helpers chain these steps, and the
 * static helpers type text, read errors, tap links and read dialogs on any activity.
 */
package com.brivivel.android.app.account;

import static com.brivivel.android.app.testing.Activities.content;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.widget.DrawerLayout;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.Gravity;
import android.widget.EditText;
import android.widget.TextView;

import com.androidsocialnetworks.lib.SocialNetwork;
import com.androidsocialnetworks.lib.SocialNetworkManager;
import com.androidsocialnetworks.lib.SocialPerson;
import com.brivivel.android.app.activities.MainActivity;
import com.brivivel.android.app.activities.base.BaseAppActivity;
import com.brivivel.android.app.fragments.LoginFragment;
import com.brivivel.android.app.fragments.TimeLineFragment;
import com.brivivel.android.app.fragments.profile.SignupFragment;
import com.brivivel.android.app.fragments.settings.EventBadgeSettingsFragment;
import com.brivivel.android.app.testing.AppInfoOverride;
import com.brivivel.android.app.testing.SavedConfig;
import com.brivivel.android.app.testing.Wait;
import com.brivivel.android.app.utils.rx.SocialManagerUtils;
import com.brivivel.conf6sszen.R;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/**
 * Starts the social app's main screen as the app does, follows the screens it opens, and signs in
 * through the app's own screens.
 */
final class Account {

    /**
     * Controller of the main screen; backToMain delivers intents to it and pause pauses it.
     */
    final ActivityController<MainActivity> controller;
    final MainActivity main;
    /**
     * Screens opened through open, kept in order until backToMain ends them and empties the list.
     */
    private final List<ActivityController<?>> screens = new ArrayList<>();

    private Account() {
        // Set before the activity is built, so its setup already sees the social app.
        AppInfoOverride.socialApp(true);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class);
        BaseAppActivity.putArgs(intent, "conf6sszen", null);
        controller = Robolectric.buildActivity(MainActivity.class, intent).setup();
        main = controller.get();
        // setup has only run the lifecycle; the content fragment can still arrive later, so the
        // constructor waits for it.
        Wait.until(() -> content(main) != null);
    }

    static Account start() {
        return new Account();
    }

    /** The app without Eventbrite ticketing: its saved configuration, as HoustonProvider keeps it. */
    static Account startWithoutTicketing() {
        SavedConfig.save("eb-100200300", "");
        return new Account();
    }

    /** The left menu's "Sign up" entry opens the sign-up screen. */
    FragmentActivity signUpScreen() {
        return fromLeftMenu(R.id.create_account_layout, SignupFragment.class);
    }

    /** The sign-up screen's "Log in" menu item opens the log-in screen. */
    FragmentActivity logInScreen() {
        FragmentActivity signup = signUpScreen();
        shadowOf(signup).clickMenuItem(R.id.login_menu_item);
        // The menu item asked for an activity, which open now builds and keeps track of.
        FragmentActivity login = open(signup);
        assertTrue(content(login) instanceof LoginFragment);
        return login;
    }

    /** Logs in on the log-in screen; the app brings the timeline back to the main screen. */
    Account logIn(String email, String password) {
        FragmentActivity login = logInScreen();
        type(login, R.id.email_edit_text, email);
        type(login, R.id.password_edit_text, password);
        login.findViewById(R.id.sign_up_button).performClick();
        backToMain(login);
        return this;
    }

    /** Logs in with a social network whose sign-in (the stand-in) gives the person with this token. */
    Account logInWith(int network, String token) {
        FragmentActivity login = logInScreen();
        connect(login, network, token, null);
        login.findViewById(network == SocialNetwork.TWITTER ? R.id.twitter_button : R.id.linkedin_button).performClick();
        backToMain(login);
        return this;
    }

    /**
     * The main screen takes the intent the screen asked for (CLEAR_TOP, SINGLE_TOP): the screens
     * above it end.
     */
    void backToMain(Activity from) {
        // peek leaves the intent queued, so the next line can still take it.
        Wait.until(() -> shadowOf(from).peekNextStartedActivity() != null);
        controller.newIntent(shadowOf(from).getNextStartedActivity());
        // Each kept screen is finished and then driven to destroyed, the state Android leaves
        // screens in when they sit above a CLEAR_TOP target.
        for (ActivityController<?> screen : screens) {
            screen.get().finish();
            screen.pause().stop().destroy();
        }
        screens.clear();
        // Done only once the main screen shows the timeline and that fragment's view exists.
        Wait.until(() -> content(main) instanceof TimeLineFragment && content(main).getView() != null);
    }

    /** The left menu's profile settings icon opens the badge settings. */
    FragmentActivity badgeSettings() {
        FragmentActivity settings = fromLeftMenu(R.id.profile_settings_image_view, EventBadgeSettingsFragment.class);
        Wait.until(() -> settings.findViewById(R.id.social_switch_switch) != null
                && settings.findViewById(R.id.email_switch).isShown());
        return settings;
    }

    /** Taps an entry of the left menu, which opens a screen showing a fragment of this type. */
    private FragmentActivity fromLeftMenu(int id, Class<? extends Fragment> type) {
        // Drains the intents the main screen queued earlier, so open below takes the one produced
        // by this tap.
        while (shadowOf(main).getNextStartedActivity() != null) {
            // screens asked for earlier have been dealt with
        }
        openLeftMenu(main);
        // The entry is tapped only once the drawer shows it.
        Wait.until(() -> main.findViewById(id).isShown());
        main.findViewById(id).performClick();
        FragmentActivity screen = open(main);
        assertTrue(type.isInstance(content(screen)));
        return screen;
    }

    /** Starts the screen that this one asked for, as Android would. */
    FragmentActivity open(Activity from) {
        ActivityController<?> screen = controller(from);
        screens.add(screen);
        // Every screen reached this way is assumed to be a FragmentActivity; any other type throws
        // ClassCastException.
        return (FragmentActivity) screen.get();
    }

    /** The screens leave the foreground (another app's screen, or one of this app's, comes up). */
    void pause() {
        controller.pause();
        for (ActivityController<?> screen : screens) {
            screen.pause();
        }
    }

    /**
     * Opens without animation, so the drawer is already open when the call returns.
     */
    static void openLeftMenu(Activity activity) {
        ((DrawerLayout) activity.findViewById(R.id.drawer_layout)).openDrawer(Gravity.START, false);
    }

    /** Signs the stand-in network in, as the person the token stands for. */
    static SocialNetwork connect(FragmentActivity activity, int network, String token, String avatar) {
        // Finds the manager fragment by its tag; the activity must already have added it, or
        // manager is null and the calls below throw.
        SocialNetworkManager manager = (SocialNetworkManager) activity.getSupportFragmentManager()
                .findFragmentByTag(SocialManagerUtils.SN_MANAGER_TAG);
        SocialPerson person = new SocialPerson();
        person.id = token;
        person.name = "Person " + token;
        person.nickname = "nick-" + token;
        person.avatarURL = avatar;
        // The same manager hands back the network by its id both here and in the return, so the
        // caller gets the network it just connected.
        manager.getSocialNetwork(network).setConnected(person);
        return manager.getSocialNetwork(network);
    }

    /** Starts the activity that this one asked for, as Android would. */
    static FragmentActivity next(Activity from) {
        return (FragmentActivity) controller(from).get();
    }

    @SuppressWarnings("unchecked")
    private static ActivityController<?> controller(Activity from) {
        Wait.until(() -> shadowOf(from).peekNextStartedActivity() != null);
        Intent intent = shadowOf(from).getNextStartedActivity();
        try {
            // The class comes from the intent's explicit component; an intent without one throws
            // NullPointerException here.
            Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            ActivityController<?> screen = Robolectric.buildActivity(type, intent).setup();
            // Gives the new screen time to settle before it is handed to the caller.
            Wait.idle(300);
            return screen;
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    static String error(Activity activity, int id) {
        CharSequence error = ((EditText) activity.findViewById(id)).getError();
        // A field with no error gives null rather than an empty string.
        return error == null ? null : error.toString();
    }

    /** Taps the link with this text. */
    static void clickLink(TextView view, String text) {
        Spanned spanned = (Spanned) view.getText();
        // Only the first occurrence of the text is searched, and the first clickable span
        // overlapping it is the one tapped.
        int at = spanned.toString().indexOf(text);
        spanned.getSpans(at, at + text.length(), ClickableSpan.class)[0].onClick(view);
    }

    /** The message of the dialog shown last, once one is shown. */
    static String dialogMessage() {
        Wait.until(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Reads the platform's message view, so this works for dialogs built with a plain message.
        return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }

}
