/*
 * Drives the login screens end to end under Robolectric, against a backend held by the BackendRule
 * field. Each test starts the app through Account, acts on real views by id, and then checks one
 * of two things: what the screen shows, or the backend's stored collections read back with
 * state(name). The tests cover email login, a refused password, a social login, a social login
 * that the server cannot answer, a first social sign-up and the legal links. JUnit builds a new
 * instance for every test, so each test gets a fresh rule and nothing else is shared.
 */
package com.brivivel.android.app.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.app.FragmentActivity;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.androidsocialnetworks.lib.SocialNetwork;
import com.brivivel.android.app.fragments.LoginFragment;
import com.brivivel.android.app.fragments.WebViewFragment;
import com.brivivel.android.app.fragments.settings.EventBadgeSettingsFragment;
import com.brivivel.android.app.testing.Activities;
import com.brivivel.android.app.testing.BackendRule;
import com.brivivel.android.app.testing.Wait;
import com.brivivel.conf6sszen.R;

import com.fasterxml.jackson.databind.node.ObjectNode;

import java.util.Map;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    /**
     * JUnit only applies a rule held in a public field. The tests read backend data through
     * state(...) and stop the server through backend().
     */
    @Rule public BackendRule backend = new BackendRule();

    @Test
    public void logInWithEmailAndPassword() {
        Account a = Account.start().logIn("ann@example.com", "annpass1");
        Account.openLeftMenu(a.main);
        TextView name = (TextView) a.main.findViewById(R.id.badge_name_text_view);
        // Polls because the name appears only after the profile loads. Both the text and isShown
        // must hold, so a filled but hidden drawer does not pass.
        Wait.until(() -> "Ann Weber".equals(name.getText().toString()) && name.isShown());
    }

    @Test
    public void aWrongPasswordIsRefusedWithTheAppsText() {
        FragmentActivity login = Account.start().logInScreen();
        Account.type(login, R.id.email_edit_text, "ann@example.com");
        Account.type(login, R.id.password_edit_text, "wrong-one");
        // On the login screen the email form's submit button also carries the sign_up_button id.
        login.findViewById(R.id.sign_up_button).performClick();
        assertEquals(login.getString(R.string.incorrect_email_or_password), Account.dialogMessage());
        // After the refusal the user stays on the login form instead of moving on.
        assertTrue(Activities.content(login) instanceof LoginFragment);
    }

    @Test
    public void logInWithASocialNetwork() {
        Account.start().logInWith(SocialNetwork.TWITTER, "tok-ann");
        // The caller picks the map type; keys are profile ids such as profile-ann.
        Map<String, ObjectNode> profiles = backend.state("profiles");
        assertTrue(profiles.get("profile-ann").path("settings").path("twitter_metadata").asText().contains("nick-tok-ann"));
        // Four profiles after the social login means the token matched an existing profile; the
        // new-account test below expects five.
        assertEquals(4, profiles.size());
    }

    @Test
    public void aSocialLogInTheServerCannotTakeShowsTheFormAgain() {
        FragmentActivity login = Account.start().logInScreen();
        // The backend is stopped only after connect, so the error dialog comes from the request
        // that the tap sends to the server.
        Account.connect(login, SocialNetwork.TWITTER, "tok-ann", null);
        backend.backend().stop();
        login.findViewById(R.id.twitter_button).performClick();
        assertEquals(login.getString(R.string.can_not_request_social_data), Account.dialogMessage());
        // The email form stays visible after the error, so another way to log in is still offered.
        assertTrue(login.findViewById(R.id.sign_up_button).isShown());
    }

    @Test
    public void aNewSocialAccountSignsUpAndCompletesItsProfile() {
        Account a = Account.startWithoutTicketing();
        FragmentActivity login = a.logInScreen();
        Account.connect(login, SocialNetwork.LINKEDIN, "tok-new", null);
        login.findViewById(R.id.linkedin_button).performClick();
        // The profile completion screen opens as the next activity started from the login screen.
        FragmentActivity complete = Account.next(login);
        assertTrue(Activities.content(complete) instanceof EventBadgeSettingsFragment);
        EditText name = (EditText) complete.findViewById(R.id.profile_name_input);
        // The expected name carries the token, which shows the field was prefilled from the social
        // profile.
        Wait.until(() -> "Person tok-new".equals(name.getText().toString()));
        Map<String, ObjectNode> profiles = backend.state("profiles");
        // A fifth profile confirms that the unknown token created a new account.
        assertEquals(5, profiles.size());
    }

    @Test
    public void readTheTermsAndThePrivacyPolicy() {
        FragmentActivity signup = Account.start().signUpScreen();
        TextView info = (TextView) signup.findViewById(R.id.sign_up_info_text_view);
        // The link is found by its string resource text, so a change in wording does not break the
        // test.
        Account.clickLink(info, signup.getString(R.string.toc));
        FragmentActivity terms = Account.next(signup);
        assertTrue(Activities.content(terms) instanceof WebViewFragment);
        // Robolectric's shadow records the last URL loaded into the WebView; terms come from a
        // local asset page.
        assertEquals("file:///android_asset/terms.html",
                shadowOf((WebView) terms.findViewById(R.id.web_view)).getLastLoadedUrl());

        // info still belongs to the sign-up screen, so the second link is tapped there, not on the
        // terms screen.
        Account.clickLink(info, signup.getString(R.string.privacy_policy));
        FragmentActivity privacy = Account.next(signup);
        assertEquals("file:///android_asset/privacy_policy.html",
                shadowOf((WebView) privacy.findViewById(R.id.web_view)).getLastLoadedUrl());
    }
}
