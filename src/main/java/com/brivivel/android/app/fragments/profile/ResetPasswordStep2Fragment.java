/*
 * Shows the second step of password reset, where the user enters the code and a new password twice
 * for the email passed on from step one. The button handler checks the inputs locally and stops at
 * the first field that fails, marking it with an error and focusing it. Only when every check
 * passes does it show the progress layout and call socialProvider.profileResetPassword. Success
 * closes the host activity and shows a toast; failure restores the form and shows an alert saying
 * the code is invalid.
 */
package com.brivivel.android.app.fragments.profile;

import android.content.Context;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.Toast;

import com.brivivel.android.app.dagger.components.AppStageComponent;
import com.brivivel.android.app.fragments.base.BaseAppFragment;
import com.brivivel.android.app.providers.SocialProvider;
import com.brivivel.android.app.utils.AppStageInjectable;
import com.brivivel.android.app.utils.Utils;
import com.brivivel.android.app.widget.ProgressLayout;
import com.brivivel.conf6sszen.R;
import com.hannesdorfmann.fragmentargs.annotation.Arg;
import com.hannesdorfmann.fragmentargs.annotation.FragmentWithArgs;

import javax.inject.Inject;

import rx.android.schedulers.AndroidSchedulers;

@FragmentWithArgs
public class ResetPasswordStep2Fragment extends BaseAppFragment implements AppStageInjectable {

    ProgressLayout mProgressLayout;

    EditText resetCodeEditText;

    EditText newPasswordEditText;

    EditText repeatEditText;

    @Inject
    SocialProvider socialProvider;

    @Arg
    String email;

    public static ResetPasswordStep2Fragment newInstance(String email) {
        return new ResetPasswordStep2FragmentBuilder(email).build();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_reset_step_2_password;
    }

    public void onRequestResetCodeClick() {
        final String email = this.email;
        final String resetCode = resetCodeEditText.getText().toString();
        final String newPassword = newPasswordEditText.getText().toString();
        final String repeat = repeatEditText.getText().toString();

        // The checks run in this order, and only the first failure is shown. For example, code
        // "1234" with password "abc12" (5 characters) stops at the too-short check before the
        // repeat field is looked at. Password "abcdef" with repeat "abcdeg" fails only at the
        // final match check.
        if (TextUtils.isEmpty(resetCode)) {
            resetCodeEditText.setError(getString(R.string.please_enter_reset_code));
            resetCodeEditText.requestFocus();
            return;
        } else if (TextUtils.isEmpty(newPassword)) {
            newPasswordEditText.setError(getString(R.string.please_enter_new_password));
            newPasswordEditText.requestFocus();
            return;
        } else if (newPassword.length() < 6) {
            newPasswordEditText.setError(getString(R.string.password_is_too_short));
            newPasswordEditText.requestFocus();
            return;
        } else if (TextUtils.isEmpty(repeat)) {
            repeatEditText.setError(getString(R.string.please_enter_new_password));
            repeatEditText.requestFocus();
            return;
        } else if (!newPassword.equals(repeat)) {
            repeatEditText.setError(getString(R.string.passwords_dont_match));
            repeatEditText.requestFocus();
            return;
        }

        mProgressLayout.switchState(ProgressLayout.State.PROGRESS);
        addSubscription(socialProvider.profileResetPassword(email, resetCode, newPassword)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(response -> {
                // There is no switch back to CONTENT here because the activity holding this screen
                // is being finished.
                getBaseActivity().finish();
                Toast.makeText(getActivity(), R.string.success, Toast.LENGTH_LONG).show();
            }, throwable -> {
                mProgressLayout.switchState(ProgressLayout.State.CONTENT);
                Utils.showAlert(getActivity(), getString(R.string.invalid_pin_please_try_again));
            }));
    }

    @Override
    public String getTitle(Context context) {
        return context.getString(R.string.reset_password);
    }

    @Override
    public void injectMembers(AppStageComponent appStageComponent) {
        appStageComponent.inject(this);
    }
}
