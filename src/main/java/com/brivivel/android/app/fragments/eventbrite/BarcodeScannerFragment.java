/*
 * Scans ticket barcodes with the camera and checks each scanned code on the server for one event,
 * then hands the outcome back to the calling activity. The event id arrives as a fragment argument
 * and is read in onCreate. The view binder fills scannerView and progressLayout before
 * onViewCreated registers this fragment as the scan handler. onResume hides the action bar and
 * starts the camera, and onPause undoes both. A scan shows a progress state while socialProvider
 * verifies the code; on success the activity finishes with the status and attendee as extras under
 * EventbriteLoginFragment's keys.
 */
package com.brivivel.android.app.fragments.eventbrite;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.brivivel.android.app.dagger.components.AppStageComponent;
import com.brivivel.android.app.fragments.base.BaseAppFragment;
import com.brivivel.android.app.providers.SocialProvider;
import com.brivivel.android.app.utils.AppStageInjectable;
import com.brivivel.android.app.utils.Utils;
import com.brivivel.android.app.widget.ProgressLayout;
import com.brivivel.conf6sszen.R;
import com.google.zxing.Result;

import javax.inject.Inject;

import me.dm7.barcodescanner.zxing.ZXingScannerView;

import rx.android.schedulers.AndroidSchedulers;

public class BarcodeScannerFragment extends BaseAppFragment implements AppStageInjectable, ZXingScannerView.ResultHandler {

    public static final String EVENT_ID = "eventId";

    /**
     * The event id travels in the arguments bundle under EVENT_ID so it survives fragment
     * re-creation; onCreate reads it back.
     */
    public static BarcodeScannerFragment newInstance(String eventId) {
        BarcodeScannerFragment fragment = new BarcodeScannerFragment();
        fragment.setArguments(Utils.fromStringPair(EVENT_ID, eventId));
        return fragment;
    }

    /**
     * Not private, so the generated view binder can assign and clear them.
     */
    ZXingScannerView scannerView;
    ProgressLayout progressLayout;

    @Inject
    SocialProvider socialProvider;

    private String mEventId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mEventId = getArguments().getString(EVENT_ID);
    }

    @Override
    public boolean isBelowToolbar() {
        return true;
    }

    @Override
    public void handleResult(Result result) {
        String barcode = result.getText();
        progressLayout.switchState(ProgressLayout.State.PROGRESS);
        // doOnTerminate runs on the main thread after either success or error, so the progress
        // state is always cleared and the camera restarted, even when the code is rejected.
        addSubscription(socialProvider.eventbriteVerifyBarcode(barcode, mEventId)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnTerminate(() -> {
                    // Back to the camera preview once the check is done
                    progressLayout.switchState(ProgressLayout.State.CONTENT);
                    scannerView.startCamera();
                })
                .subscribe(verifyOrderResponse -> {
                    Intent intent = new Intent();
                    intent.putExtra(EventbriteLoginFragment.PARAM_EVENTBRITE_STATUS, verifyOrderResponse.status);
                    intent.putExtra(EventbriteLoginFragment.PARAM_EVENTBRITE_ATTENDEE, verifyOrderResponse.eventbriteAttendee);
                    // EventbriteLoginFragment reads these two extras back in onActivityResult and
                    // routes them through onEventbriteResponse.
                    getActivity().setResult(Activity.RESULT_OK, intent);
                    getActivity().finish();
                }, throwable -> Utils.userError(getActivity(), throwable, getString(R.string.ticket_not_found), "barcode verify error")));
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        scannerView.setResultHandler(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        getBaseActivity().getSupportActionBar().hide();
        scannerView.startCamera();
    }

    @Override
    public void onPause() {
        getBaseActivity().getSupportActionBar().show();
        scannerView.stopCamera();
        super.onPause();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_barcode_scanner;
    }

    @Override
    public void injectMembers(AppStageComponent component) {
        component.inject(this);
    }
}
