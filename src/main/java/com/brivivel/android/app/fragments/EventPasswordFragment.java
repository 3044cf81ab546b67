/*
 * Gates a check-in behind an access code. newInstance stores the expected code and a boolean flag
 * in the fragment arguments. onViewCreated masks the input and raises the keyboard, which requires
 * accessCodeInput to be bound by then. onCheckInClick compares the typed text with the stored
 * code. A match finishes the hosting activity with RESULT_OK and returns the flag as an extra
 * under PARAM_IS_EVENTBRITE, while empty or wrong input only shows a dialog.
 */
package com.brivivel.android.app.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.brivivel.android.app.fragments.base.BaseAppFragment;
import com.brivivel.conf6sszen.R;

public class EventPasswordFragment extends BaseAppFragment {

    private static final String PARAM_CODE = "EventPasswordFragment.PARAM_CODE";

    /**
     * Serves both as an argument key and as the extra key of the result Intent, so the receiver
     * reads the flag under this same name.
     */
    public static final String PARAM_IS_EVENTBRITE = "EventPasswordFragment.PARAM_IS_EVENTBRITE";

    EditText accessCodeInput;

    public static EventPasswordFragment newInstance(String code, boolean isEventbrite) {
        Bundle args = new Bundle();
        args.putString(EventPasswordFragment.PARAM_CODE, code);
        args.putBoolean(EventPasswordFragment.PARAM_IS_EVENTBRITE, isEventbrite);

        EventPasswordFragment fragment = new EventPasswordFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_event_password;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Keeps the default typeface for the field, and the password transformation then shows
        // masking characters in place of the typed text.
        accessCodeInput.setTypeface(Typeface.DEFAULT);
        accessCodeInput.setTransformationMethod(new PasswordTransformationMethod());

        // The field gets focus first because showSoftInput opens the keyboard only for the focused
        // view; the flag 0 requests no special behaviour.
        accessCodeInput.requestFocus();
        InputMethodManager imm =
                (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(accessCodeInput, 0);
    }

    public void onCheckInClick() {
        String code = getArguments().getString(PARAM_CODE);
        boolean eventbrite = getArguments().getBoolean(EventPasswordFragment.PARAM_IS_EVENTBRITE);

        String passwordText = accessCodeInput.getText().toString();
        // The comparison is exact and case-sensitive, and a null stored code never matches because
        // equals returns false for null.
        if (passwordText.equals(code)) {
            Intent data = new Intent();
            data.putExtra(PARAM_IS_EVENTBRITE, eventbrite);

            getActivity().setResult(Activity.RESULT_OK, data);
            getActivity().finish();
        } else if (TextUtils.isEmpty(passwordText)) {
            new AlertDialog.Builder(getActivity())
                    .setTitle(R.string.please_enter_code)
                    .setMessage(R.string.please_enter_the_access_code)
                    .setPositiveButton(android.R.string.ok, null)
                    .show();
        } else {
            new AlertDialog.Builder(getActivity())
                    .setTitle(R.string.invalid_access_Code)
                    .setMessage(R.string.password_is_invalid_message)
                    .setPositiveButton(android.R.string.ok, null)
                    .show();
        }
    }

    @Override
    public String getTitle(Context context) {
        return context.getString(R.string.enter_password);
    }
}
