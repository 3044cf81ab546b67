/*
 * Covers sign-up with email and password. A too-short password is rejected on its field; a valid
 * sign-up leads to profile completion, whose data becomes a badge and a checked-in attendee on the
 * backend; an address already in use offers to log in, carrying the email over. Each test drives
 * the form by view id and checks the outcome on the screen, in dialogs or in the backend's
 * collections read through state(name).
 */
package com.brivivel.android.app.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.AlertDialog;
import android.widget.EditText;

import com.brivivel.android.app.activities.base.BaseAppActivity;
import com.brivivel.android.app.fragments.LoginFragment;
import com.brivivel.android.app.fragments.TimeLineFragment;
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
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class SignupTest {

    @Rule public BackendRule backend = new BackendRule();

    @Test
    public void signUpWithEmailAndPasswordThenCompleteTheProfile() {
        Account a = Account.startWithoutTicketing();
        FragmentActivity signup = a.signUpScreen();
        Account.type(signup, R.id.email_edit_text, "dana@example.com");
        Account.type(signup, R.id.password_edit_text, "dana1");
        Account.type(signup, R.id.password_repeat_edit_text, "dana1");
        signup.findViewById(R.id.sign_up_button).performClick();
        // A short password is reported as the field's error text, not as a dialog.
        assertEquals(signup.getString(R.string.password_is_too_short), Account.error(signup, R.id.password_edit_text));

        Wait.idle(100); // the button takes taps again once the last one is handled
        Account.type(signup, R.id.password_edit_text, "danapass");
        Account.type(signup, R.id.password_repeat_edit_text, "danapass");
        signup.findViewById(R.id.sign_up_button).performClick();
        // A valid sign-up opens the completion screen as a new activity.
        FragmentActivity complete = a.open(signup);
        assertTrue(Activities.content(complete) instanceof EventBadgeSettingsFragment);
        // The completion screen reuses the badge settings fragment, with the complete_profile
        // title.
        assertEquals(signup.getString(R.string.complete_profile), ((BaseAppActivity) complete).getToolbar().getTitle().toString());
        // Sign-up also started an intent for the main screen. It is delivered to main as a new
        // intent, after which main shows the timeline.
        a.controller.newIntent(shadowOf(signup).getNextStartedActivity());
        Wait.until(() -> Activities.content(a.main) instanceof TimeLineFragment);

        // The badge edit panel is a child fragment, so typing must wait until its view exists.
        Wait.until(() -> ((EventBadgeSettingsFragment) Activities.content(complete)).getChildFragmentManager()
                .findFragmentById(R.id.badge_edit_panel).getView() != null);
        Account.type(complete, R.id.profile_name_input, "Dana Ross");
        Account.type(complete, R.id.company_input, "Northwind");
        // The submit action is a toolbar menu item, clicked through the activity's shadow.
        shadowOf(complete).clickMenuItem(R.id.submit);
        a.backToMain(complete);

        Map<String, ObjectNode> badges = backend.state("badges");
        Map<String, ObjectNode> attendees = backend.state("attendees");
        // The new badge is looked up by the name typed, because the backend assigns its id.
        ObjectNode badge = badges.values().stream().filter(b -> "Dana Ross".equals(b.path("attrs").path("name").asText()))
                .findFirst().get();
        assertEquals("Northwind", badge.path("attrs").path("company").asText());
        // An attendee must link that badge to the s_conf6sszen event and be checked in.
        assertTrue(attendees.values().stream().anyMatch(at -> at.path("badge").asText().equals(badge.path("id").asText())
                && at.path("event").asText().equals("s_conf6sszen") && at.path("checkedIn").asBoolean()));
    }

    @Test
    public void anEmailInUseOffersToLogIn() {
        FragmentActivity signup = Account.start().signUpScreen();
        Account.type(signup, R.id.email_edit_text, "bob@example.com");
        Account.type(signup, R.id.password_edit_text, "another1");
        Account.type(signup, R.id.password_repeat_edit_text, "another1");
        signup.findViewById(R.id.sign_up_button).performClick();
        // An address that already has an account is refused with a dialog instead of a field
        // error.
        assertEquals(signup.getString(R.string.this_email_is_already_used_error), Account.dialogMessage());

        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The dialog's positive button opens the login screen as the next activity.
        FragmentActivity login = Account.next(signup);
        assertTrue(Activities.content(login) instanceof LoginFragment);
        // The address typed on sign-up is carried over into the login form.
        assertEquals("bob@example.com", ((EditText) login.findViewById(R.id.email_edit_text)).getText().toString());
    }
}
