/*
 * Shows the first step of password reset: the user types an email, and the button sends it to
 * socialProvider.profileForgotPassword. The progress layout covers the form while the request
 * runs. On success it opens the second step in a new ModalActivity that carries the same email,
 * and closes this one; on failure it restores the form and shows an alert. The view fields are set
 * by the matching view binder, and socialProvider is set by injectMembers.
 */
package com.brivivel.android.app.fragments.profile;

import android.content.Context;
import android.widget.EditText;

import com.brivivel.android.app.activities.ModalActivity;
import com.brivivel.android.app.dagger.components.AppStageComponent;
import com.brivivel.android.app.fragments.base.BaseAppFragment;
import com.brivivel.android.app.providers.SocialProvider;
import com.brivivel.android.app.utils.AppStageInjectable;
import com.brivivel.android.app.utils.Utils;
import com.brivivel.android.app.widget.ProgressLayout;
import com.brivivel.conf6sszen.R;

import javax.inject.Inject;

import rx.android.schedulers.AndroidSchedulers;

public class ResetPasswordStep1Fragment extends BaseAppFragment implements AppStageInjectable {

    EditText mEmailEditText;

    ProgressLayout mProgressLayout;

    @Inject
    SocialProvider socialProvider;

    public static ResetPasswordStep1Fragment newInstance() {
        return new ResetPasswordStep1Fragment();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_reset_step_1_password;
    }

    public void onRequestResetCodeClick() {
        mProgressLayout.switchState(ProgressLayout.State.PROGRESS);
        // The text is sent as typed, and no local check runs here, so an empty field still reaches
        // the provider.
        final String email = mEmailEditText.getText().toString();
        addSubscription(socialProvider.profileForgotPassword(email)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(response -> {
                mProgressLayout.switchState(ProgressLayout.State.CONTENT);
                startActivity(
                    ModalActivity.intent(getBaseActivity(), ResetPasswordStep2Fragment.newInstance(email)));
                getBaseActivity().finish();
            }, throwable -> {
                mProgressLayout.switchState(ProgressLayout.State.CONTENT);
                Utils.showAlert(getActivity(), getString(R.string.error_please_check_your_email));
            }));
    }

    @Override
    public String getTitle(Context context) {
        return context.getString(R.string.forgot_password);
    }

    @Override
    public void injectMembers(AppStageComponent appStageComponent) {
        appStageComponent.inject(this);
    }
}
