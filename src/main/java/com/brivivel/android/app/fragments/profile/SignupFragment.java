/*
 * Shows the email sign-up form with social sign-in buttons and links to the terms and privacy
 * pages. The view binder fills the view fields and routes the sign-up button to submitForm, which
 * validates locally before handing off to the inherited signupWithEmail. Social button clicks
 * arrive through SocialButtonsListener and go to the inherited loginWithSocialNetwork. The
 * overridden showProgress and hideProgress hooks switch the progress layout. An options menu item
 * switches to the login screen and carries nextEventId over.
 */
package com.brivivel.android.app.fragments.profile;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.PasswordTransformationMethod;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.brivivel.android.app.dagger.components.AppStageComponent;
import com.brivivel.android.app.fragments.LoginFragmentBuilder;
import com.brivivel.android.app.fragments.SocialButtonsFragment;
import com.brivivel.android.app.fragments.WebViewFragment;
import com.brivivel.android.app.fragments.base.BaseLoginFragment;
import com.brivivel.android.app.utils.Utils;
import com.brivivel.android.app.widget.ProgressLayout;
import com.brivivel.conf6sszen.R;

public class SignupFragment extends BaseLoginFragment implements SocialButtonsFragment.SocialButtonsListener {

    ProgressLayout mProgressLayout;

    EditText mEmailEditText;

    EditText mPasswordEditText;

    EditText mPasswordRepeatEditText;

    TextView signUpInfoTextView;

    @Deprecated
    public static SignupFragment newInstance() {
        return new SignupFragmentBuilder().build();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);

        // Added only on a fresh create. After recreation the child fragment manager restores the
        // existing SocialButtonsFragment, and adding it again would put a second copy in the
        // container.
        if (savedInstanceState == null) {
            getChildFragmentManager().beginTransaction()
                .add(R.id.social_buttons_container, new SocialButtonsFragment())
                .commit();
        }
    }

    @Override
    protected void showProgress() {
        mProgressLayout.switchState(ProgressLayout.State.PROGRESS);
    }

    @Override
    protected void hideProgress() {
        mProgressLayout.switchState(ProgressLayout.State.CONTENT);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_sign_up;
    }

    @Override
    public void onSocialButtonClicked(int id) {
        loginWithSocialNetwork(id);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Turns off saved-state restore for the info text, so that restored state does not
        // overwrite what the clickify calls below set up each time the view is created.
        signUpInfoTextView.setSaveEnabled(false);
        // Each clickify call ties one phrase of the info text to a callback. The callback opens a
        // bundled asset page in a WebViewFragment, titled with the same string.
        Utils.clickify(signUpInfoTextView, getString(R.string.toc), () -> {
            getBaseActivity().switchContent(WebViewFragment.newInstance(getString(R.string.toc),
                                                          "file:///android_asset/terms.html", true));
        });

        Utils.clickify(signUpInfoTextView, getString(R.string.privacy_policy), () -> {
            getBaseActivity().switchContent(WebViewFragment.newInstance(getString(R.string.privacy_policy),
                                                          "file:///android_asset/privacy_policy.html", true));
        });
        // The typeface is reset to the default and a password transformation is set explicitly, so
        // both fields use the normal font while still masking the characters.
        mPasswordEditText.setTypeface(Typeface.DEFAULT);
        mPasswordRepeatEditText.setTypeface(Typeface.DEFAULT);
        mPasswordEditText.setTransformationMethod(new PasswordTransformationMethod());
        mPasswordRepeatEditText.setTransformationMethod(new PasswordTransformationMethod());
    }

    protected void submitForm() {
        final String email = mEmailEditText.getText().toString();
        final String password = mPasswordEditText.getText().toString();
        final String passwordRepeat = mPasswordRepeatEditText.getText().toString();

        // The email only needs to be non-empty and contain an @, so "a@b" passes and
        // "user.example.com" fails.
        if (TextUtils.isEmpty(email)) {
            mEmailEditText.setError(getString(R.string.please_enter_your_email_here));
            mEmailEditText.requestFocus();
            return;
        } else {
            if (!email.contains("@")) {
                mEmailEditText.setError(getString(R.string.email_is_not_valid));
                mEmailEditText.requestFocus();
                return;
            }
        }

        if (TextUtils.isEmpty(password)) {
            mPasswordEditText.setError(getString(R.string.password_can_not_be_empty));
            mPasswordEditText.requestFocus();
            return;
        } else if (password.length() < 6) {
            mPasswordEditText.setError(getString(R.string.password_is_too_short));
            mPasswordEditText.requestFocus();
            return;
        } else if (!password.equals(passwordRepeat)) {
            mPasswordRepeatEditText.setError(getString(R.string.passwords_dont_match));
            mPasswordRepeatEditText.requestFocus();
            return;
        }

        signupWithEmail(email, password);
    }

    @Override
    public String getTitle(Context context) {
        return context.getString(R.string.sign_up);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.signup, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        final int itemId = item.getItemId();
        if (itemId == R.id.login_menu_item) {
            // Carries this fragment's nextEventId into the new login fragment; returning true
            // marks the menu item as handled.
            getBaseActivity().switchContent(new LoginFragmentBuilder().nextEventId(nextEventId).build());
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void injectMembers(AppStageComponent appStageComponent) {
        appStageComponent.inject(this);
    }
}
