/*
 * Collects a demo request from a form with name, e-mail, company and message. It checks the input
 * locally, then sends it through the activity's Houston provider while the layout shows progress.
 * On success it shows a toast and closes; otherwise it shows an alert. The subscription is
 * registered through addViewSubscription.
 */
package com.brivivel.android.app.fragments;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.brivivel.android.app.fragments.base.BaseAppFragment;
import com.brivivel.android.app.utils.Utils;
import com.brivivel.android.app.widget.ProgressLayout;
import com.brivivel.conf6sszen.R;

import rx.android.schedulers.AndroidSchedulers;

/**
 * Form to ask for a demo of the app builder: name, e-mail, company and a message go to the hub.
 */
public class RequestADemoFragment extends BaseAppFragment {

    /**
     * Looked up in onViewCreated, so they are null until the view exists.
     */
    ProgressLayout progressLayout;
    EditText nameEditText;
    EditText emailEditText;
    EditText companyEditText;
    EditText messageEditText;

    public static RequestADemoFragment newInstance() {
        return new RequestADemoFragment();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_request_a_demo;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        progressLayout = (ProgressLayout) view.findViewById(R.id.progress_layout);
        nameEditText = (EditText) view.findViewById(R.id.name_edit_text);
        emailEditText = (EditText) view.findViewById(R.id.email_edit_text);
        companyEditText = (EditText) view.findViewById(R.id.company_edit_text);
        messageEditText = (EditText) view.findViewById(R.id.message_edit_text);
        // The send button is looked up inline because only its click listener is needed.
        view.findViewById(R.id.send_button).setOnClickListener(v -> onSendClick());
    }

    void onSendClick() {
        // Trimming means input of only spaces counts as empty. For example, "  " becomes "" and
        // fails the name check.
        final String name = nameEditText.getText().toString().trim();
        final String email = emailEditText.getText().toString().trim();
        final String company = companyEditText.getText().toString().trim();
        final String message = messageEditText.getText().toString().trim();

        // Only the first failing field gets an error and focus, in order: name, then e-mail
        // presence, then e-mail form. Company and message are never checked and may be sent empty.
        if (TextUtils.isEmpty(name)) {
            nameEditText.setError(getString(R.string.please_enter_your_name));
            nameEditText.requestFocus();
        } else if (TextUtils.isEmpty(email)) {
            emailEditText.setError(getString(R.string.please_enter_your_email_here));
            emailEditText.requestFocus();
        } else if (!email.contains("@")) {
            emailEditText.setError(getString(R.string.email_is_not_valid));
            emailEditText.requestFocus();
        } else {
            // Progress is shown only after validation passes, so an invalid form never leaves the
            // spinner up.
            progressLayout.switchState(ProgressLayout.State.PROGRESS);
            // The result is observed on the main thread because the callback switches layout
            // state, shows a toast and closes the fragment.
            addViewSubscription(getBaseActivity().getHoustonProvider()
                    .requestADemo(name, email, company, message)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(sent -> {
                        // The content state comes back for both outcomes, so the form is usable
                        // again after a failure.
                        progressLayout.switchState(ProgressLayout.State.CONTENT);
                        if (sent) {
                            Toast.makeText(getActivity(), R.string.demo_request_sent, Toast.LENGTH_LONG).show();
                            closeFragment();
                        } else {
                            Utils.showAlert(getActivity(), getString(R.string.demo_request_failed));
                        }
                    }));
        }
    }

    @Override
    public String getTitle(Context context) {
        return context.getString(R.string.request_a_demo);
    }
}
