/*
 * Exercises password and email maintenance: resetting a forgotten password with a code the backend
 * stores, adding an email login to a social-only account, and changing the email or password
 * through the email row's popup menu. Each test drives views by id and then checks the backend's
 * reset tokens, passwords or profiles through state(name). Where a first attempt is refused, the
 * test waits with Wait.idle before retyping. The retry keeps the fields already typed and replaces
 * only the wrong one.
 */
package com.brivivel.android.app.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.FragmentActivity;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.androidsocialnetworks.lib.SocialNetwork;
import com.brivivel.android.app.fragments.profile.AddEmailFragment;
import com.brivivel.android.app.fragments.profile.ChangeEmailFragment;
import com.brivivel.android.app.fragments.profile.ChangePasswordFragment;
import com.brivivel.android.app.fragments.profile.ResetPasswordStep1Fragment;
import com.brivivel.android.app.fragments.profile.ResetPasswordStep2Fragment;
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
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PasswordTest {

    @Rule public BackendRule backend = new BackendRule();

    @Test
    public void resetAForgottenPasswordWithTheMailedCode() {
        Account a = Account.start();
        FragmentActivity login = a.logInScreen();
        // The forgot-password link is tapped by its own text.
        Account.clickLink((TextView) login.findViewById(R.id.forgot_password_text_view),
                login.getString(R.string.forgot_password_question));
        FragmentActivity step1 = Account.next(login);
        assertTrue(Activities.content(step1) instanceof ResetPasswordStep1Fragment);
        Account.type(step1, R.id.email_edit_text, "bob@example.com");
        step1.findViewById(R.id.request_reset_code).performClick();
        FragmentActivity step2 = Account.next(step1);
        // Requesting the code finishes step 1, so step 2 sits directly above the login screen.
        assertTrue(step1.isFinishing());
        assertTrue(Activities.content(step2) instanceof ResetPasswordStep2Fragment);

        Account.type(step2, R.id.reset_code, "wrong");
        Account.type(step2, R.id.new_password, "bobnew12");
        Account.type(step2, R.id.repeat, "bobnew12");
        step2.findViewById(R.id.reset_password).performClick();
        // A wrong code is refused with a dialog; the new password and repeat fields keep their
        // text for the retry.
        assertEquals(step2.getString(R.string.invalid_pin_please_try_again), Account.dialogMessage());

        // Gives the refused request time to settle before the second tap.
        Wait.idle(100);
        // The valid code is read from the backend's resetTokens map, keyed by email, just as the
        // user would read it from the mail.
        Account.type(step2, R.id.reset_code, backend.<Map<String, String>>state("resetTokens").get("bob@example.com"));
        step2.findViewById(R.id.reset_password).performClick();
        Wait.until(step2::isFinishing);
        // Success is reported as a toast, not as a dialog.
        assertEquals(step2.getString(R.string.success), ShadowToast.getTextOfLatestToast());

        // The login activity is still alive under the finished steps, so the new password is tried
        // there. The login is then expected to lead back to the main screen.
        Account.type(login, R.id.email_edit_text, "bob@example.com");
        Account.type(login, R.id.password_edit_text, "bobnew12");
        login.findViewById(R.id.sign_up_button).performClick();
        a.backToMain(login);
    }

    @Test
    public void addAnEmailLoginToASocialOnlyAccount() {
        Account a = Account.start().logInWith(SocialNetwork.LINKEDIN, "tok-cem");
        FragmentActivity settings = a.badgeSettings();
        // Switching off the only connected network is refused, so the account always keeps one way
        // in.
        settings.findViewById(R.id.linkedin_switch).performClick();
        assertEquals("Can not disconnect last Social Network.", Account.dialogMessage());
        // Switching email on does not toggle in place; it opens the add-email screen as the next
        // activity.
        settings.findViewById(R.id.email_switch).performClick();
        FragmentActivity add = Account.next(settings);
        assertTrue(Activities.content(add) instanceof AddEmailFragment);
        Account.type(add, R.id.email_edit_text, "cem@example.com");
        Account.type(add, R.id.password_edit_text, "cempass1");
        Account.type(add, R.id.password_repeat_edit_text, "cempass1");
        add.findViewById(R.id.add_email_button).performClick();
        Wait.until(add::isFinishing);

        ObjectNode cem = backend.<Map<String, ObjectNode>>state("profiles").get("profile-cem");
        // The address is stored under social.brivivel in the profile, and the password under the
        // profile id in the passwords map.
        assertEquals("cem@example.com", cem.path("social").path("brivivel").asText());
        assertEquals("cempass1", backend.<Map<String, String>>state("passwords").get("profile-cem"));
        TextView account = (TextView) settings.findViewById(R.id.email_switch).findViewById(R.id.social_switch_account_name_text_view);
        // The settings screen under the finished add screen updates the email row's account name
        // once the profile reloads.
        Wait.until(() -> "cem@example.com".equals(account.getText().toString()) && account.isShown());
    }

    @Test
    public void changeTheEmail() {
        Account a = Account.start().logIn("ann@example.com", "annpass1");
        // Item 1 of the email row's menu opens the change-email screen.
        FragmentActivity change = emailOption(a, 1);
        assertTrue(Activities.content(change) instanceof ChangeEmailFragment);
        Account.type(change, R.id.current_password, "annpass1");
        Account.type(change, R.id.new_email, "ann.weber@example.com");
        // The change-email screen reuses the change_password id for its submit button.
        change.findViewById(R.id.change_password).performClick();
        Wait.until(change::isFinishing);
        ObjectNode ann = backend.<Map<String, ObjectNode>>state("profiles").get("profile-ann");
        assertEquals("ann.weber@example.com", ann.path("social").path("brivivel").asText());
    }

    @Test
    public void changeThePassword() {
        Account a = Account.start().logIn("ann@example.com", "annpass1");
        // Item 0 opens the change-password screen.
        FragmentActivity change = emailOption(a, 0);
        assertTrue(Activities.content(change) instanceof ChangePasswordFragment);
        // A wrong current password is sent first so the error dialog can be checked.
        Account.type(change, R.id.current_password, "annpass0");
        Account.type(change, R.id.new_password, "annpass2");
        Account.type(change, R.id.repeat, "annpass2");
        change.findViewById(R.id.change_password).performClick();
        assertEquals(change.getString(R.string.error_please_check_your_current_password), Account.dialogMessage());

        Wait.idle(100);
        Account.type(change, R.id.current_password, "annpass1");
        change.findViewById(R.id.change_password).performClick();
        Wait.until(change::isFinishing);
        // The backend's password for profile-ann is now the new one, which proves that the second
        // submit went through.
        assertEquals("annpass2", backend.<Map<String, String>>state("passwords").get("profile-ann"));
    }

    /** The e-mail row's options in the badge settings: 0 change password, 1 change e-mail. */
    private static FragmentActivity emailOption(Account a, int item) {
        FragmentActivity settings = a.badgeSettings();
        // Tapping the row's options view pops a menu, which Robolectric exposes as the latest
        // popup.
        settings.findViewById(R.id.email_switch).findViewById(R.id.social_switch_options_view).performClick();
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        try {
            // MenuItem declares no invoke method, so a public no-argument invoke is looked up by
            // reflection on the item's runtime class. Calling it runs the item's click handling as
            // a tap would.
            Object menuItem = popup.getMenu().getItem(item);
            menuItem.getClass().getMethod("invoke").invoke(menuItem);
        } catch (ReflectiveOperationException e) {
            // A missing method or a failed call ends the test as an IllegalStateException.
            throw new IllegalStateException(e);
        }
        // The chosen item opens its screen as the next activity started from settings.
        return Account.next(settings);
    }
}
