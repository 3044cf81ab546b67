/*
 * Lets an attendee prove a ticket for an event, either by typing an email and order id or by
 * scanning a barcode in a separate modal activity. onViewCreated loads the event's ticketing
 * settings, which decide whether the buy-tickets button shows and give the ticketing event id that
 * buyTickets opens. Both the typed check in login and the scan result in onActivityResult end in
 * onEventbriteResponse. That method rejects used tickets and otherwise picks a destination from
 * the hosting activity and the single-event flag.
 */
package com.brivivel.android.app.fragments.eventbrite;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import butterknife.ButterKnife;

import com.brivivel.android.app.activities.MainActivity;
import com.brivivel.android.app.activities.ModalEventActivity;
import com.brivivel.android.app.activities.base.BaseAppActivity;
import com.brivivel.android.app.dagger.annotations.AppId;
import com.brivivel.android.app.dagger.annotations.EventId;
import com.brivivel.android.app.dagger.annotations.ForApplication;
import com.brivivel.android.app.dagger.annotations.IsSingle;
import com.brivivel.android.app.dagger.components.AppStageComponent;
import com.brivivel.android.app.fragments.base.BaseAppFragment;
import com.brivivel.android.app.fragments.settings.EventBadgeSettingsFragment;
import com.brivivel.android.app.model.ProfileDataBundle;
import com.brivivel.android.app.model.Ticketing;
import com.brivivel.android.app.model.config.AppConfigDetails;
import com.brivivel.android.app.model.eventbrite.EventbriteAttendee;
import com.brivivel.android.app.providers.ReactiveDataFacade;
import com.brivivel.android.app.providers.SocialProvider;
import com.brivivel.android.app.utils.AppStageInjectable;
import com.brivivel.android.app.utils.Utils;
import com.brivivel.conf6sszen.R;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.util.List;

import javax.inject.Inject;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.internal.util.UtilityFunctions;

public class EventbriteLoginFragment extends BaseAppFragment implements AppStageInjectable {

    public static final String EVENT_ID = "event_id";
    /**
     * Result extra keys are shared with BarcodeScannerFragment, which writes them after a scan
     * verifies; this fragment writes the same keys when it returns its own result.
     */
    public static final String PARAM_EVENTBRITE_STATUS = "eventbrite_status";
    public static final String PARAM_EVENTBRITE_ATTENDEE = "eventbrite_attendee";

    public static EventbriteLoginFragment newInstance(String eventId) {
        EventbriteLoginFragment fragment = new EventbriteLoginFragment();
        fragment.setArguments(Utils.fromStringPair(EVENT_ID, eventId));
        return fragment;
    }

    EditText emailEditText;
    EditText orderIdEditText;
    View buyTicketsButton;
    List<View> cameraViews;

    @ForApplication @Inject SharedPreferences prefs;
    @Inject ObjectMapper objectMapper;
    @Inject SocialProvider socialProvider;
    @Inject ReactiveDataFacade dataFacade;
    @Inject @AppId String appId;
    @Inject @EventId String eventIdentifier;
    @Inject @IsSingle boolean isSingle;

    private String mEventId;
    /**
     * Set only when ticketing data arrives. It stays null when the event has no ticketing, and in
     * that case the buy-tickets button is hidden.
     */
    private String mEventbriteEventId;
    private boolean mHasCamera;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mEventId = getArguments().getString(EVENT_ID);
        mHasCamera = getActivity().getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_eventbrite_login;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Ticketing comes from the app config for a single event app, else from the matching event card
        Observable<Ticketing> ticketingObs = isSingle ?
                getBaseActivity().getHoustonProvider()
                        .getApplicationConfig()
                        .map(config -> config.data)
                        .cast(AppConfigDetails.class)
                        .map(details -> details.ticketing) :
                dataFacade.getEventTuplesListUpdates()
                        .first()
                        .flatMapIterable(UtilityFunctions.identity())
                        .filter(tuple -> tuple.first.id.equals(mEventId))
                        .map(tuple -> tuple.second.ticketing)
                        .defaultIfEmpty((Ticketing) null)
                        .observeOn(AndroidSchedulers.mainThread());

        // In the multi-event case first() takes only the current event list, so later list updates
        // do not re-run this visibility decision.
        addSubscription(ticketingObs
                .subscribe(ticketing -> {
                    // A null value comes from defaultIfEmpty when no event tuple matches mEventId;
                    // the button is then hidden and mEventbriteEventId stays null.
                    if (ticketing != null) {
                        mEventbriteEventId = ticketing.eventId;
                        boolean showBuyTicketsButton = ticketing.settingsSellTickets;
                        buyTicketsButton.setVisibility(showBuyTicketsButton ? View.VISIBLE : View.GONE);
                    } else {
                        buyTicketsButton.setVisibility(View.GONE);
                    }
                }));

        ButterKnife.apply(cameraViews,
                Utils.visibilityAction(mHasCamera ? View.VISIBLE : View.GONE));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the result code is checked, not the request code, so a scan activity closed without
        // RESULT_OK leaves the form unchanged.
        if (resultCode == Activity.RESULT_OK) {
            String status = data.getStringExtra(PARAM_EVENTBRITE_STATUS);
            EventbriteAttendee attendee = data.getParcelableExtra(PARAM_EVENTBRITE_ATTENDEE);
            onEventbriteResponse(status, attendee);
        }
    }

    /**
     * A "used" status only shows an alert and keeps the user here; any other status counts as
     * verified. For a verified attendee the destination depends on the host: in ModalEventActivity
     * it saves to prefs and starts MainActivity; in a single-event app it saves and switches to
     * profile completion; otherwise it returns the attendee as the activity result.
     */
    private void onEventbriteResponse(String status, EventbriteAttendee attendee) {
        if ("used".equals(status)) {
            Utils.showAlert(getActivity(), getString(R.string.error), getString(R.string.ticket_allready_used_eventbrite_message));
        } else if (getActivity() instanceof ModalEventActivity) {
            attendee.saveToPrefs(prefs, objectMapper);
            Intent intent = new Intent(getBaseActivity(), MainActivity.class);
            BaseAppActivity.putArgs(intent, appId, eventIdentifier);
            startActivity(intent);
            getActivity().finish();
        } else if (isSingle) {
            attendee.saveToPrefs(prefs, objectMapper);
            getBaseActivity().switchContent(
                    EventBadgeSettingsFragment.newInstanceCompleteProfileSE(ProfileDataBundle.fromEventbriteAttendee(attendee), attendee));
        } else {
            Intent intent = new Intent();
            intent.putExtra(PARAM_EVENTBRITE_STATUS, status);
            intent.putExtra(PARAM_EVENTBRITE_ATTENDEE, attendee);
            getActivity().setResult(Activity.RESULT_OK, intent);
            getActivity().finish();
        }
    }

    protected void startBarcodeScanner() {
        BarcodeScannerFragment fragment = BarcodeScannerFragment.newInstance(mEventId);
        // The scanner runs in its own ModalEventActivity and reports back through
        // onActivityResult.
        startActivityForResult(
                ModalEventActivity.intent(getActivity(), appId, eventIdentifier, fragment),
                0x2a
        );
    }

    protected void login() {
        String email = emailEditText.getText().toString();
        String orderId = orderIdEditText.getText().toString();

        // Demo credentials skip the order check
        if (email.equals("demo@sample.example") && orderId.equals(appId + "demo")) {
            // The demo path builds a local attendee with only a name and sends it through the same
            // routing as a server-verified order, with status "verified".
            EventbriteAttendee demoAttendee = new EventbriteAttendee();
            demoAttendee.name = "Demo";
            onEventbriteResponse("verified", demoAttendee);
        } else {
            // The server check uses this fragment's event id. Its status and attendee reach
            // onEventbriteResponse on the main thread, and an error shows the throwable's own
            // message to the user.
            addSubscription(socialProvider.eventbriteVerifyOrder(email, orderId, mEventId)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(
                            eventbriteAttendeeDetails ->
                                    onEventbriteResponse(
                                            eventbriteAttendeeDetails.status,
                                            eventbriteAttendeeDetails.eventbriteAttendee),
                            t -> Utils.userError(getActivity(), t, t.getMessage(), "order id verify error"))
            );
        }
    }

    protected void buyTickets() {
        // Passes the ticketing event id captured in onViewCreated, not mEventId.
        Utils.openEventbriteBuyTicketsPage(getActivity(), mEventbriteEventId);
    }

    @Override
    public void injectMembers(AppStageComponent component) {
        component.inject(this);
    }
}
