/*
 * Collects an e-mail and a password twice and asks the social provider to connect that e-mail to
 * the profile. It then reloads the profile and closes the screen. Its @Inject fields come from
 * injectMembers, and the view fields come from its view binder, so both must be filled before
 * attemptAddEmail runs. Validation stops at the first failing check and shows one error on the
 * offending field. The network work runs in a single subscription passed to addSubscription, and
 * its results are handled on the Android main thread.
 */
package com.brivivel.android.app.fragments.profile;

import android.content.Context;
import android.text.TextUtils;

import com.brivivel.android.app.dagger.components.AppStageComponent;
import com.brivivel.android.app.fragments.base.BaseAppFragment;
import com.brivivel.android.app.providers.ReactiveDataFacade;
import com.brivivel.android.app.providers.SocialProvider;
import com.brivivel.android.app.utils.AppStageInjectable;
import com.brivivel.android.app.utils.Utils;
import com.brivivel.android.app.widget.ActiveDrawableEditText;
import com.brivivel.android.app.widget.ProgressLayout;
import com.brivivel.conf6sszen.R;

import javax.inject.Inject;

import rx.android.schedulers.AndroidSchedulers;

public class AddEmailFragment extends BaseAppFragment implements AppStageInjectable {

    /**
     * Supplies profileConnect, the call that attaches the e-mail and password.
     */
    @Inject
    SocialProvider socialProvider;

    /**
     * Supplies updateProfile, which is chained after a successful connect.
     */
    @Inject
    ReactiveDataFacade reactiveDataFacade;

    /**
     * The view fields are assigned by the view binder and are null again after unbind.
     */
    ActiveDrawableEditText emailEditText;

    ActiveDrawableEditText passwordEditText;

    ActiveDrawableEditText passwordRepeatEditText;

    ProgressLayout progressLayout;

    @Override
    protected int getLayoutId() {
        // Layout resource for this screen.
        return R.layout.fragment_add_email;
    }

    // Validates the input, connects the e-mail to the profile and reloads the profile.
    protected void attemptAddEmail() {
        // The three texts are read once, so later edits do not affect this attempt.
        String email = emailEditText.getText().toString();
        String password = passwordEditText.getText().toString();
        String passwordRepeat = passwordRepeatEditText.getText().toString();

        // Checks run in order and the first failure wins. For example, e-mail "a@b" with password
        // "abc12" passes the "@" test but fails at length 5 < 6, so only the password field shows
        // an error.
        if (TextUtils.isEmpty(email)) {
            emailEditText.setError(getString(R.string.please_enter_your_email_here));
            emailEditText.requestFocus();
        } else if (!email.contains("@")) {
            emailEditText.setError(getString(R.string.email_is_not_valid));
            emailEditText.requestFocus();
        } else if (TextUtils.isEmpty(password)) {
            passwordEditText.setError(getString(R.string.password_can_not_be_empty));
            passwordEditText.requestFocus();
        } else if (password.length() < 6) {
            passwordEditText.setError(getString(R.string.password_is_too_short));
            passwordEditText.requestFocus();
        } else if (!password.equals(passwordRepeat)) {
            passwordRepeatEditText.setError(getString(R.string.passwords_dont_match));
            passwordRepeatEditText.requestFocus();
        } else {
            // Progress is shown before the request starts; only the error path switches back to
            // content.
            progressLayout.switchState(ProgressLayout.State.PROGRESS);
            // flatMap drops the connect result and starts updateProfile only after connect emits.
            // An error from either step goes to the error handler.
            addSubscription(socialProvider.profileConnect(email, password)
                    .flatMap(ignored -> reactiveDataFacade.updateProfile())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(
                            profile -> closeFragment(),
                            throwable -> {
                                // Restores the form so the user can retry. Utils.userError is
                                // passed the throwable, a fallback message and a log tag.
                                progressLayout.switchState(ProgressLayout.State.CONTENT);
                                Utils.userError(getActivity(),
                                        throwable,
                                        getString(R.string.could_not_proceed_at_the_moment_error),
                                        "add email error");
                            }
                    )
            );
        }
    }

    @Override
    public String getTitle(Context context) {
        return context.getString(R.string.add_email);
    }

    @Override
    public void injectMembers(AppStageComponent component) {
        // Fills socialProvider and reactiveDataFacade through the component.
        component.inject(this);
    }
}
