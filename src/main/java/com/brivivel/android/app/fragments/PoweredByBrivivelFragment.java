/*
 * About screen that shows the app id and version and offers to request a demo or make contact.
 * Unlike fragments that return a layout id, onCreateView inflates the layout itself and binds the
 * views through ButterKnife. The bound clicks then drive three handlers: one switches the activity
 * to the demo request fragment, one opens an email chooser, and one opens the dialer. Each handler
 * that starts an outside activity catches ActivityNotFoundException and shows an alert instead.
 */
package com.brivivel.android.app.fragments;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.brivivel.android.app.fragments.base.BaseAppFragment;
import com.brivivel.android.app.ui.Source;
import com.brivivel.android.app.utils.Utils;
import com.brivivel.conf6sszen.R;

public class PoweredByBrivivelFragment extends BaseAppFragment {


    protected View requestADemoButton;
    protected View contactUsEmailContainer;
    protected View contactUsCallContainer;
    TextView appIdView;

    public static PoweredByBrivivelFragment newInstance() {
        return new PoweredByBrivivelFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_powered_by_brivivel, container, false);
        // Binding here fills the fields through PoweredByBrivivelFragment$$ViewBinder before
        // onViewCreated reads appIdView.
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The app id is read from the hosting base activity, while the version is a fixed literal
        // in this format string.
        appIdView.setText(String.format("App ID: %s   Version: %s", getBaseActivity().appId, "v2.6.5.4"));
    }

    public void onRequestADemoClick() {
        getBaseActivity().switchContent(RequestADemoFragment.newInstance(), Source.FRAGMENT, false);
    }

    public void onContactUsViaEmailClick() {
        Intent emailIntent = new Intent(Intent.ACTION_SEND);
        // This MIME type narrows the chooser to apps that handle email messages, with the
        // recipient prefilled through EXTRA_EMAIL.
        emailIntent.setType("message/rfc822");
        emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{"support@company.example"});
        try {
            startActivity(Intent.createChooser(emailIntent, getString(R.string.send_email)));
        } catch (ActivityNotFoundException ex) {
            Utils.showAlert(getActivity(), getString(R.string.there_are_no_email_client_installed));
        }
    }

    public void onContactUsViaCallClick() {
        // ACTION_DIAL only opens the dialer with the number filled in. It places no call and needs
        // no call permission.
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:1-800-555-0100"));
        try {
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Utils.showAlert(getActivity(), getString(R.string.cant_find_app_to_call));
        }
    }

    @Override
    public String getTitle(Context context) {
        return context.getString(R.string.about_this_app);
    }
}
