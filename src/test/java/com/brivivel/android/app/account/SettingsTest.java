/*
 * Checks the settings screens against both the backend and local storage. The tests cover profile
 * switches saved to the server and to preferences, linking and unlinking social networks, logging
 * out through LogoutActivity and restarting MainActivity, the app settings panels, an account that
 * appears once someone logs in, and a social panel that survives a failed refresh. Local state is
 * read through prefs from the application's SharedPreferences, server state from the rule's
 * collections, and a social row's state through active. flip pairs each tap with waits on both
 * stores, so one tap does not race with the screen's reload from the tap before it.
 */
package com.brivivel.android.app.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.androidsocialnetworks.lib.SocialNetwork;
import com.brivivel.android.app.activities.LogoutActivity;
import com.brivivel.android.app.activities.MainActivity;
import com.brivivel.android.app.activities.ModalActivity;
import com.brivivel.android.app.activities.base.BaseAppActivity;
import com.brivivel.android.app.fragments.WebViewFragment;
import com.brivivel.android.app.fragments.settings.AppSettingsFragment;
import com.brivivel.android.app.fragments.settings.ProfileSettingsFragment;
import com.brivivel.android.app.model.requestademo.SocialSettings;
import com.brivivel.android.app.testing.Activities;
import com.brivivel.android.app.testing.BackendRule;
import com.brivivel.android.app.testing.Wait;
import com.brivivel.conf6sszen.R;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    @Rule public BackendRule backend = new BackendRule();

    @Test
    public void pushMessagingAndSoundSwitchesAreSavedToTheServer() {
        // The stored settings node is edited before login, so the first load shows sounds off. The
        // same live node is later compared with what each tap saves.
        ObjectNode saved = (ObjectNode) backend.<Map<String, ObjectNode>>state("profiles").get("profile-ann").get("settings");
        saved.put("disable_sounds", "true");
        FragmentActivity settings = Account.start().logIn("ann@example.com", "annpass1").badgeSettings();
        SwitchCompat sounds = (SwitchCompat) settings.findViewById(R.id.sounds_switch);
        // Sounds start unchecked because the server holds disable_sounds as "true".
        Wait.until(() -> !sounds.isChecked());

        // Turning push and messaging off stores "true"; turning sounds back on stores "false"
        // under its key.
        flip(settings, R.id.push_notifications_switch, saved, ProfileSettingsFragment.DISABLE_PUSH, "true");
        flip(settings, R.id.private_messages_switch, saved, ProfileSettingsFragment.DISABLE_MESSAGING, "true");
        flip(settings, R.id.sounds_switch, saved, ProfileSettingsFragment.DISABLE_SOUNDS, "false");
        // Turning sounds on also sets the local SETTINGS_SOUND_ENABLED flag.
        Wait.until(() -> prefs("application_storage").getBoolean(ProfileSettingsFragment.SETTINGS_SOUND_ENABLED, false));
        assertEquals("true", saved.path("disable_push").asText());
        assertEquals("true", saved.path("disable_messaging").asText());
    }

    /**
     * Taps a switch, then waits until the server has the setting and the profile that the screen
     * reloads after it is stored, so that the reload's echo on the switches is over.
     */
    private static void flip(FragmentActivity settings, int id, ObjectNode saved, String key, String value) {
        settings.findViewById(id).performClick();
        // The local check looks for the exact JSON pair, for example "disable_push":"true", inside
        // the cached user_profile string. It passes only once the reload has written the new
        // profile.
        Wait.until(() -> value.equals(saved.path(key).asText()) && prefs("application_storage")
                .getString("user_profile", "").contains("\"" + key + "\":\"" + value + "\""));
        // The extra pause lets the reload finish updating the switches before the next tap.
        Wait.idle(200);
    }

    @Test
    public void connectAndDisconnectASocialNetworkFromTheSocialPanel() {
        FragmentActivity settings = Account.start().logIn("ann@example.com", "annpass1").badgeSettings();
        View linkedin = settings.findViewById(R.id.linkedin_switch);
        // This first token belongs to another profile in the backend.
        Account.connect(settings, SocialNetwork.LINKEDIN, "tok-cem", null);
        linkedin.performClick();
        // Linking a network that another account already uses is refused with this message.
        assertEquals("This Social Network is linked to another account", Account.dialogMessage());

        // A token that no other profile uses is then connected.
        Account.connect(settings, SocialNetwork.LINKEDIN, "tok-ann-in", null);
        linkedin.performClick();
        // The row only turns on after the server accepts the link.
        Wait.until(() -> active(linkedin));
        assertEquals("nick-tok-ann-in", ((TextView) linkedin.findViewById(R.id.social_switch_account_name_text_view)).getText().toString());
        // The row shows the network's nickname for the token, and a toast confirms the update.
        assertEquals(settings.getString(R.string.profile_updated), ShadowToast.getTextOfLatestToast());

        View twitter = settings.findViewById(R.id.twitter_switch);
        // Twitter is already linked in the seeded profile before any tap.
        assertTrue(active(twitter));
        twitter.performClick();
        Wait.until(() -> !active(twitter));
        JsonNode social = backend.<Map<String, ObjectNode>>state("profiles").get("profile-ann").path("social");
        assertEquals("tok-ann-in", social.path("linkedin").asText());
        // Unlinking removes the key from the social node instead of blanking it.
        assertFalse(social.has("twitter"));
    }

    @Test
    public void logOutTellsTheServerClearsThePreferencesAndReturnsToTheMainScreen() {
        Account a = Account.start().logInWith(SocialNetwork.TWITTER, "tok-ann");
        FragmentActivity settings = a.badgeSettings();
        // connect returns the SocialNetwork so that its connection can be checked after logout.
        SocialNetwork twitter = Account.connect(settings, SocialNetwork.TWITTER, "tok-ann", null);
        settings.findViewById(R.id.logout).performClick();
        // Logout first asks for confirmation; the positive button confirms.
        assertEquals(settings.getString(R.string.are_you_sure_you_want_to_log_out), Account.dialogMessage());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        // LogoutActivity is started asynchronously, so the test waits to peek the intent before
        // taking it.
        Wait.until(() -> shadowOf(settings).peekNextStartedActivity() != null);
        Intent intent = shadowOf(settings).getNextStartedActivity();
        assertEquals(LogoutActivity.class.getName(), intent.getComponent().getClassName());
        // The social session is closed, and no device on the server stays tied to a profile.
        assertFalse(twitter.isConnected());
        Map<String, ObjectNode> devices = backend.state("devices");
        assertTrue(devices.values().stream().noneMatch(device -> device.has("profile")));

        // user_profile is still present at this point, so clearing it below is LogoutActivity's
        // work.
        assertTrue(prefs("application_storage").contains("user_profile"));
        a.pause();
        // LogoutActivity is built from the captured intent; it clears storage, starts MainActivity
        // and finishes itself.
        Activity logout = Robolectric.buildActivity(LogoutActivity.class, intent).setup().get();
        assertTrue(logout.isFinishing());
        assertFalse(prefs("application_storage").contains("user_profile"));
        assertFalse(prefs("application_storage").contains("profileId"));
        // The whole preferences file named storate_conf6sszen_null is emptied.
        assertTrue(prefs("storate_conf6sszen_null").getAll().isEmpty());
        Intent restart = shadowOf(logout).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), restart.getComponent().getClassName());
        // The old main is finished, so the left menu checked next belongs to the fresh
        // MainActivity built from the restart intent.
        a.main.finish();
        MainActivity main = Robolectric.buildActivity(MainActivity.class, restart).setup().get();
        Account.openLeftMenu(main);
        // With no account, the menu offers to create one.
        Wait.until(() -> main.findViewById(R.id.create_account_layout).isShown());
    }

    @Test
    public void theAppSettingsScreenShowsItsPanels() {
        Account a = Account.start().logIn("ann@example.com", "annpass1");
        // ModalActivity.intent hosts the given fragment in a modal activity.
        Activity screen = Robolectric.buildActivity(ModalActivity.class,
                ModalActivity.intent(a.main, AppSettingsFragment.newInstance())).setup().get();
        assertEquals(screen.getString(R.string.settings), ((BaseAppActivity) screen).getToolbar().getTitle().toString());
        View email = screen.findViewById(R.id.email_switch);
        // With an email login, the email row is both shown and switched on.
        Wait.until(() -> email.isShown() && active(email));
        assertTrue(screen.findViewById(R.id.twitter_switch).isShown());
        assertFalse(screen.findViewById(R.id.google_switch).isShown());
        assertTrue(screen.findViewById(R.id.logout).isShown());
        assertTrue(screen.findViewById(R.id.sounds_switch).isShown());

        screen.findViewById(R.id.terms_of_services).performClick();
        FragmentActivity terms = Account.next(screen);
        assertTrue(Activities.content(terms) instanceof WebViewFragment);
        // Unlike on sign-up, here the terms are loaded into the WebView as HTML data with a base
        // URL.
        assertTrue(shadowOf((WebView) terms.findViewById(R.id.web_view)).getLastLoadDataWithBaseURL().data.contains("<html"));
    }

    @Test
    public void settingsOpenedBeforeLogInShowTheAccountOnceLoggedIn() {
        Account a = Account.start();
        Activity screen = Robolectric.buildActivity(ModalActivity.class,
                ModalActivity.intent(a.main, AppSettingsFragment.newInstance())).setup().get();
        // the profile is null until someone logs in
        Wait.until(() -> "null".equals(prefs("application_storage").getString("user_profile", "")));
        // Lets the screen settle on the empty profile before the login happens.
        Wait.idle(300);
        // The login happens outside this screen, which must show the account without being
        // rebuilt.
        Activities.logIn();
        View email = screen.findViewById(R.id.email_switch);
        // The already open settings screen picks up the login and switches the email row on.
        Wait.until(() -> email.isShown() && active(email));
    }

    @Test
    public void theSocialPanelKeepsItsNetworksWhenTheSocialSettingsRefreshFails() {
        FragmentActivity settings = Account.start().logIn("ann@example.com", "annpass1").badgeSettings();
        View twitter = settings.findViewById(R.id.twitter_switch);
        assertTrue(twitter.isShown());

        // The server is stopped so that the refresh below cannot reach it.
        backend.backend().stop();
        // as each left menu does when it is created
        AtomicReference<SocialSettings> refreshed = new AtomicReference<>();
        ((BaseAppActivity) settings).getAppStageComponent().getReactiveDataFacade().updateSocialSettings().subscribe(refreshed::set);
        // The refresh still emits settings while the server is down; the wait ends on that first
        // value.
        Wait.until(() -> refreshed.get() != null);
        // After the panel has had time to react, the Twitter row must still be shown.
        Wait.idle(300);
        assertTrue(twitter.isShown());
    }

    private static boolean active(View socialSwitch) {
        // Each social row contains its own SwitchCompat with the social_switch_switch id; checked
        // means linked.
        return ((SwitchCompat) socialSwitch.findViewById(R.id.social_switch_switch)).isChecked();
    }

    private static android.content.SharedPreferences prefs(String name) {
        // Uses the same named preference files the app writes, opened on Robolectric's
        // application.
        return RuntimeEnvironment.getApplication().getSharedPreferences(name, Context.MODE_PRIVATE);
    }
}
