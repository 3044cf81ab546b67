/*
 * Email-and-password login screen that also offers social-network login. onCreate adds a
 * SocialButtonsFragment child whose clicks come back through onSocialButtonClicked. onViewCreated
 * prefills the email field, turns the forgot-password text into a link to the reset flow, and sets
 * up password masking. attemptLogin checks the two fields before handing them to
 * BaseLoginFragment.loginWithEmail. showProgress and hideProgress switch the progress layout
 * between its PROGRESS and CONTENT states.
 */
package com.brivivel.android.app.fragments;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.brivivel.android.app.activities.ModalActivity;
import com.brivivel.android.app.dagger.components.AppStageComponent;
import com.brivivel.android.app.fragments.base.BaseLoginFragment;
import com.brivivel.android.app.fragments.profile.ResetPasswordStep1Fragment;
import com.brivivel.android.app.utils.Utils;
import com.brivivel.android.app.widget.ProgressLayout;
import com.brivivel.conf6sszen.R;
import com.hannesdorfmann.fragmentargs.annotation.Arg;

public class LoginFragment extends BaseLoginFragment implements SocialButtonsFragment.SocialButtonsListener {

    /**
     * initialEmail is an optional argument, so null is allowed and leaves the email field empty.
     */
    public static LoginFragment newInstance(String initialEmail){
        return new LoginFragmentBuilder()
                .initialEmail(initialEmail)
                .build();
    }

    /**
     * These fields are package-visible so that LoginFragment$$ViewBinder.bind can assign them;
     * they are null after unbind.
     */
    ProgressLayout progressLayout;
    EditText emailEditText;
    EditText passwordEditText;
    TextView forgotPasswordTextView;
    @Arg(required = false)
    public String initialEmail;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_login;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The child is added only on first creation. On recreation the child fragment manager
        // restores the existing child, and adding another would duplicate the buttons.
        if (savedInstanceState == null) {
            getChildFragmentManager().beginTransaction()
                    .add(R.id.social_buttons_container, new SocialButtonsFragment())
                    .commit();
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        emailEditText.setText(initialEmail);
        Utils.clickify(
                forgotPasswordTextView,
                getString(R.string.forgot_password_question),
                () -> startActivity(ModalActivity.intent(getBaseActivity(), ResetPasswordStep1Fragment.newInstance())));
        // Setting the default typeface first keeps the password in the same font as the email
        // field, and the transformation method then keeps its characters masked.
        passwordEditText.setTypeface(Typeface.DEFAULT);
        passwordEditText.setTransformationMethod(new PasswordTransformationMethod());
    }

    /**
     * Only the first empty field gets an error and focus, so an empty email hides a missing
     * password until the email is filled. Whitespace-only input is not empty by TextUtils.isEmpty
     * and passes through.
     */
    protected void attemptLogin() {
        String email    = emailEditText.getText().toString();
        String password = passwordEditText.getText().toString();

        if (TextUtils.isEmpty(email)) {
            emailEditText.setError(getString(R.string.please_enter_your_email_here));
            emailEditText.requestFocus();
        } else if(TextUtils.isEmpty(password)){
            passwordEditText.setError(getString(R.string.please_enter_your_password_here));
            passwordEditText.requestFocus();
        } else {
            super.loginWithEmail(email, password);
        }
    }

    @Override
    public String getTitle(Context context) {
        return context.getString(R.string.log_in);
    }

    @Override
    protected void showProgress() {
        progressLayout.switchState(ProgressLayout.State.PROGRESS);
    }

    @Override
    protected void hideProgress() {
        progressLayout.switchState(ProgressLayout.State.CONTENT);
    }

    /**
     * The network id is forwarded unchanged to the base class's social login.
     */
    @Override
    public void onSocialButtonClicked(int networkId) {
        loginWithSocialNetwork(networkId);
    }

    @Override
    public void injectMembers(AppStageComponent component) {
        component.inject(this);
    }
}
