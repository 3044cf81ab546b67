/*
 * Lets the user replace their password by entering the current one and the new one twice. The
 * handler checks the fields in order and sends a valid pair through accountChangePassword. On
 * success it closes the screen; on failure it restores the form and shows an alert. The view
 * fields come from the view binder and socialProvider from injectMembers. The request is one
 * subscription passed to addSubscription and observed on the main thread.
 */
package com.brivivel.android.app.fragments.profile;

import android.content.Context;
import android.text.TextUtils;
import android.widget.EditText;

import com.brivivel.android.app.dagger.components.AppStageComponent;
import com.brivivel.android.app.fragments.base.BaseAppFragment;
import com.brivivel.android.app.providers.SocialProvider;
import com.brivivel.android.app.utils.AppStageInjectable;
import com.brivivel.android.app.utils.Utils;
import com.brivivel.android.app.widget.ProgressLayout;
import com.brivivel.conf6sszen.R;

import javax.inject.Inject;

import rx.android.schedulers.AndroidSchedulers;

/**
 * A simple fragment subclass.
 * Use the {@link ChangePasswordFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class ChangePasswordFragment extends BaseAppFragment implements AppStageInjectable {

    /**
     * The only injected service; this screen does not reload the profile afterwards.
     */
    @Inject
    SocialProvider socialProvider;

    ProgressLayout progressLayout;

    EditText currentPasswordEditText;

    EditText newPasswordEditText;

    EditText repeatEditText;

    public ChangePasswordFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment.
     *
     * @return A new instance of fragment ChangePasswordFragment.
     */
    public static ChangePasswordFragment newInstance() {
        // Returns a fresh fragment with no arguments.
        return new ChangePasswordFragment();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_change_password;
    }

    /**
     * Click handler for the change button: it validates the three fields, then submits.
     */
    public void onChangePasswordClicked() {

        String currentPassword = currentPasswordEditText.getText().toString();
        String newPassword = newPasswordEditText.getText().toString();
        String repeat = repeatEditText.getText().toString();

        // Checks stop at the first failure.
        if (TextUtils.isEmpty(currentPassword)) {
            currentPasswordEditText.setError(getString(R.string.please_enter_current_password));
            currentPasswordEditText.requestFocus();
        } else if (TextUtils.isEmpty(newPassword)) {
            newPasswordEditText.setError(getString(R.string.please_enter_new_password));
            newPasswordEditText.requestFocus();
        } else if (TextUtils.isEmpty(newPassword) || TextUtils.isEmpty(repeat)) {
            repeatEditText.setError(getString(R.string.please_enter_new_password));
            repeatEditText.requestFocus();
        } else {
            // Reached only when all three fields are non-empty. "secret1" against "secret2" fails
            // here with the mismatch error.
            if (!newPassword.equals(repeat)) {
                repeatEditText.setError(getString(R.string.passwords_dont_match));
                repeatEditText.requestFocus();
            } else {
                progressLayout.switchState(ProgressLayout.State.PROGRESS);
                addSubscription(
                        socialProvider
                                .accountChangePassword(currentPassword, newPassword)
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(ignored -> {
                                            // Content is restored before closing the fragment.
                                            progressLayout.switchState(ProgressLayout.State.CONTENT);
                                            closeFragment();
                                        },
                                        throwable -> {
                                            // Any error shows the same alert, which asks the user
                                            // to check the current password.
                                            progressLayout.switchState(ProgressLayout.State.CONTENT);
                                            Utils.showAlert(getActivity(),
                                                    getString(R.string.error_please_check_your_current_password));
                                        }
                                )
                );
            }
        }
    }

    @Override
    public String getTitle(Context context) {
        return context.getString(R.string.change_password);
    }

    @Override
    public void injectMembers(AppStageComponent component) {
        // Fills socialProvider through the component.
        component.inject(this);
    }
}
