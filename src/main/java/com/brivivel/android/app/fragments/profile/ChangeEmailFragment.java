/*
 * Lets the user change the account e-mail after entering their current password. It validates the
 * two fields, sends them through accountChangeCredentials and reloads the profile before closing.
 * The view fields come from the view binder and the services from injectMembers, so both must be
 * in place before the button handler runs. The request runs as one subscription handed to
 * addSubscription and is observed on the main thread.
 */
package com.brivivel.android.app.fragments.profile;

import android.content.Context;
import android.text.TextUtils;
import android.widget.EditText;

import com.brivivel.android.app.dagger.components.AppStageComponent;
import com.brivivel.android.app.fragments.base.BaseAppFragment;
import com.brivivel.android.app.providers.ReactiveDataFacade;
import com.brivivel.android.app.providers.SocialProvider;
import com.brivivel.android.app.utils.AppStageInjectable;
import com.brivivel.android.app.utils.Utils;
import com.brivivel.android.app.widget.ProgressLayout;
import com.brivivel.conf6sszen.R;

import javax.inject.Inject;

import rx.android.schedulers.AndroidSchedulers;

/**
 * A simple fragment subclass.
 * Use the {@link ChangeEmailFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class ChangeEmailFragment extends BaseAppFragment implements AppStageInjectable {

    @Inject
    SocialProvider socialProvider;

    @Inject
    ReactiveDataFacade reactiveDataFacade;

    ProgressLayout progressLayout;

    EditText currentPasswordEditText;

    EditText newEmailEditText;

    public ChangeEmailFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment.
     *
     * @return A new instance of fragment ChangeEmailFragment.
     */
    public static ChangeEmailFragment newInstance() {
        // Returns a fresh fragment with no arguments.
        return new ChangeEmailFragment();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_change_email;
    }

    /**
     * Click handler for the submit button: it validates the current password and the new e-mail,
     * then submits them.
     */
    public void onChangePasswordClicked() {
        String currentPassword = currentPasswordEditText.getText().toString();
        String newEmail = newEmailEditText.getText().toString();

        // The first failing check sets an error and focus on its field and stops. For example, a
        // blank password with e-mail "user.example" reports only the password.
        if (TextUtils.isEmpty(currentPassword)) {
            currentPasswordEditText.setError(getString(R.string.please_enter_current_password));
            currentPasswordEditText.requestFocus();
        } else if (TextUtils.isEmpty(newEmail)) {
            newEmailEditText.setError(getString(R.string.please_enter_new_email));
            newEmailEditText.requestFocus();
        } else if (TextUtils.isEmpty(newEmail) || !newEmail.contains("@")) {
                newEmailEditText.setError(getString(R.string.please_enter_valid_email));
                newEmailEditText.requestFocus();
        } else {
            progressLayout.switchState(ProgressLayout.State.PROGRESS);
            addSubscription(
                    socialProvider
                            .accountChangeCredentials(newEmail, currentPassword)
                            .flatMap(ignored -> reactiveDataFacade.updateProfile())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(profile -> {
                                        progressLayout.switchState(ProgressLayout.State.CONTENT);
                                        closeFragment();
                                    },
                                    throwable -> {
                                        // Every failure, including a failed profile reload, shows
                                        // the same check-your-current-password alert.
                                        progressLayout.switchState(ProgressLayout.State.CONTENT);
                                        Utils.showAlert(getActivity(),
                                                getString(R.string.error_please_check_your_current_password));
                                    }
                            )
            );
        }
    }

    @Override
    public String getTitle(Context context) {
        return context.getString(R.string.change_email);
    }

    @Override
    public void injectMembers(AppStageComponent component) {
        // Fills socialProvider and reactiveDataFacade through the component.
        component.inject(this);
    }
}
