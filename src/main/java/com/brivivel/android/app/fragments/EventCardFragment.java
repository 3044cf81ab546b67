/*
 * Shows one event's card and runs its check-in flow from a single button. onCreate builds a cached
 * stream that pairs the event tuple whose id equals eventKey with whether a profile exists.
 * onViewCreated subscribes and, on each pair, fills the description, venue, address, header and
 * static map, then chooses the button's look and click action. Clicks open signup, a password
 * screen, Eventbrite login or badge selection. Results come back through onActivityResult, and a
 * chosen badge leads to a check-in call whose success refreshes the event list and opens the
 * event.
 */
package com.brivivel.android.app.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.format.DateUtils;
import android.util.Pair;
import android.view.View;
import android.widget.TextView;

import com.brivivel.android.app.activities.MainActivity;
import com.brivivel.android.app.activities.ModalActivity;
import com.brivivel.android.app.activities.base.BaseAppActivity;
import com.brivivel.android.app.dagger.annotations.AppId;
import com.brivivel.android.app.dagger.annotations.EventId;
import com.brivivel.android.app.dagger.annotations.ForApplication;
import com.brivivel.android.app.dagger.components.AppStageComponent;
import com.brivivel.android.app.fragments.base.BaseAppFragment;
import com.brivivel.android.app.fragments.eventbrite.EventbriteLoginFragment;
import com.brivivel.android.app.fragments.profile.SignupFragmentBuilder;
import com.brivivel.android.app.fragments.settings.EventBadgeSettingsFragment;
import com.brivivel.android.app.keen.KeenHelper;
import com.brivivel.android.app.model.ProfileDataBundle;
import com.brivivel.android.app.model.eventbrite.EventbriteAttendee;
import com.brivivel.android.app.model.events.Event;
import com.brivivel.android.app.model.events.EventCard;
import com.brivivel.android.app.providers.ReactiveDataFacade;
import com.brivivel.android.app.providers.SocialProvider;
import com.brivivel.android.app.utils.ActivityUtils;
import com.brivivel.android.app.utils.AppStageInjectable;
import com.brivivel.android.app.utils.FlowUtils;
import com.brivivel.android.app.utils.Utils;
import com.brivivel.android.app.widget.BrivivelButton;
import com.brivivel.android.app.widget.HeaderView;
import com.brivivel.android.app.widget.ProgressLayout;
import com.brivivel.android.app.widget.RichTextView;
import com.brivivel.conf6sszen.R;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.UiSettings;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.hannesdorfmann.fragmentargs.annotation.Arg;
import com.hannesdorfmann.fragmentargs.annotation.FragmentWithArgs;

import javax.inject.Inject;

import butterknife.Bind;
import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;

import timber.log.Timber;

/**
 * With the Arg field eventKey, this annotation lets the FragmentArgs library generate
 * EventCardFragmentBuilder, which newInstance uses to put the key into the fragment arguments.
 */
@FragmentWithArgs
public class EventCardFragment extends BaseAppFragment implements AppStageInjectable {

    /**
     * Request codes given to startActivityForResult and matched in onActivityResult. Only
     * RESULT_OK results carrying the password or Eventbrite code are acted on, and a result
     * carrying the badge code is ignored.
     */
    public static final int REQUEST_CODE_EVENT_PASSWORD = 31;
    public static final int REQUEST_CODE_SELECT_BADGE = 32;
    public static final int REQUEST_CODE_EVENTBRITE = 33;
    /**
     * The view binder fills these fields once the layout is inflated; they are null before binding
     * and after unbinding.
     */
    @Bind(R.id.rich_text_view)
    RichTextView description;
    @Bind(R.id.location)
    TextView location;
    @Bind(R.id.venue)
    TextView venue;
    @Bind(R.id.check_in_button)
    BrivivelButton mCheckInButton;
    @Bind(R.id.buy_tickets)
    View mBuyTicketsButton;
    @Bind(R.id.header_view)
    HeaderView mHeaderView;
    @Bind(R.id.map_view)
    MapView mapView;
    @Bind(R.id.progress_layout)
    ProgressLayout mProgressLayout;
    /**
     * Set by stage.inject in injectMembers; dataFacade supplies both the event list stream and the
     * profile stream that the card is built from.
     */
    @Inject
    @ForApplication
    SharedPreferences preferences;
    @Inject
    ReactiveDataFacade dataFacade;
    @Inject
    SocialProvider socialProvider;
    @Inject
    KeenHelper keenHelper;
    @AppId
    @Inject
    String appId;
    /**
     * eventId is the injected id used when building activity intents, while eventKey is the
     * fragment argument that is matched against event ids in the list and sent with check-ins.
     */
    @EventId
    @Inject
    String eventId;
    @Arg
    String eventKey;
    /**
     * Built once in onCreate and subscribed in onViewCreated; it carries the selected event tuple
     * together with the logged-in flag.
     */
    private Observable<Pair<ReactiveDataFacade.EventCardTuple, Boolean>> mCardLoginedPair;
    /**
     * Set only by onEventbriteResponse. When it is non-null, onBadgeSelected checks in through
     * Eventbrite with this attendee's email, order id and barcode instead of using the plain badge
     * call.
     */
    private EventbriteAttendee mEventbriteAttendee;

    public static EventCardFragment newInstance(String eventKey) {
        return EventCardFragmentBuilder.newEventCardFragment(eventKey);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A non-null profile counts as logged in. An error in the profile stream becomes a single
        // false, so it does not fail the combined stream.
        Observable<Boolean> loginedSource = dataFacade.getProfileUpdates()
                .map(profile -> profile != null)
                .onErrorReturn(throwable -> false);
        // combineLatest waits until both sources have emitted, then emits a new pair whenever
        // either changes, so the card is redrawn on list refreshes and on login changes alike.
        // Pairs arrive on the main thread because the subscriber touches views, and cache lets a
        // later subscriber, such as a recreated view, get the emitted pairs without subscribing
        // upstream again.
        mCardLoginedPair = Observable.combineLatest(
                dataFacade.getEventTuplesListUpdates()
                    .map(tuples -> {
                        // Linear search for the tuple whose event id equals eventKey; the first
                        // match is used.
                        for (ReactiveDataFacade.EventCardTuple tuple : tuples) {
                            if (tuple.first.id.equals(this.eventKey)) {
                                return tuple;
                            }
                        }
                        // If no tuple matches, this exception becomes an onError of the combined
                        // stream. The error handler in onViewCreated then shows an alert and
                        // leaves the screen.
                        throw new IllegalStateException("No such event");
                    }),
                loginedSource,
                Pair::create

        ).observeOn(AndroidSchedulers.mainThread())
                .cache(1);

    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_event_card;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The map view needs the saved state forwarded to its onCreate before getMapAsync is
        // called further down.
        mapView.onCreate(savedInstanceState);

        // The progress state stays until the first pair arrives; each emission switches the layout
        // to content.
        mProgressLayout.switchState(ProgressLayout.State.PROGRESS);

        // Every emission rebuilds the whole card. The button is first reset to the default
        // check-in look, so branches that change only some of its properties start from that
        // state.
        addSubscription(mCardLoginedPair.subscribe(
                data -> {
                    mProgressLayout.switchState(ProgressLayout.State.CONTENT);

                    ReactiveDataFacade.EventCardTuple tuple = data.first;
                    boolean isLogined = data.second;
                    Timber.d("update for event card, tuple %s, isLogined = %b", tuple, isLogined);

                    Event event = tuple.first;
                    EventCard eventCard = tuple.second;

                    // default visualisation
                    mCheckInButton.setText(getString(R.string.check_in));
                    mCheckInButton.setImageDrawable(getResources().getDrawable(R.drawable.ic_action_ok));
                    mCheckInButton.setBackgroundDrawableColor(getResources().getColor(R.color.brivivel_blue));

                    // On Eventbrite cards the button gets a different icon and colour. The
                    // buy-tickets button is shown only when ticket selling is enabled and opens
                    // the Eventbrite page for the ticketing event id.
                    boolean eventBriteEnabled = eventCard.hasEventbrite();

                    if (eventBriteEnabled) {

                        // eventbrite checkin
                        mCheckInButton.setImageDrawable(getResources().getDrawable(R.drawable.ic_event_card_eventbrite));
                        mCheckInButton.setBackgroundDrawableColor(0xffee6632);

                        mBuyTicketsButton.setVisibility(eventCard.ticketing.settingsSellTickets ? View.VISIBLE : View.GONE);
                        mBuyTicketsButton.setOnClickListener(view1 ->
                                Utils.openEventbriteBuyTicketsPage(getBaseActivity(), eventCard.ticketing.eventId));
                    } else {
                        // normal checkin
                        mCheckInButton.setImageDrawable(getResources().getDrawable(R.drawable.ic_action_ok));
                        mCheckInButton.setBackgroundDrawableColor(getResources().getColor(R.color.brivivel_blue));

                        mBuyTicketsButton.setVisibility(View.GONE);
                    }

                    Timber.d("Setup check in button");

                    // Branch order matters: an attendee who has already checked in goes straight
                    // to the event, even if the check-in window has closed. The window checks come
                    // next, and only after them the login and attendance checks.
                    if (isLogined && event.attendee != null && event.attendee.checkedIn) {
                        // event checked in, go to event
                        Timber.d("isLogined && event.attendee != null && event.attendee.checkedIn");

                        mCheckInButton.setText(getString(R.string.goto_event));
                        mCheckInButton.setImageDrawable(getResources().getDrawable(R.drawable.ic_action_ok));
                        mCheckInButton.setBackgroundDrawableColor(getResources().getColor(R.color.brivivel_blue));
                        mCheckInButton.setOnClickListener(view1 -> openEvent());
                    } else {

                        Timber.d("eventCard.startCheckins: " + eventCard.startCheckins);
                        Timber.d("eventCard.startCheckinsDate : " + eventCard.startCheckinsDate);

                        // The window checks apply only when the mode string is "date" and a date
                        // is set. For example, with startCheckinsDate one hour ahead, the button
                        // shows the starts-in text plus a relative time span, and a tap only shows
                        // the opening date in a dialog.
                        if (eventCard.startCheckins != null
                                && eventCard.startCheckinsDate != null
                                && eventCard.startCheckins.equals("date")
                                && System.currentTimeMillis() < eventCard.startCheckinsDate.getTime()) {
                            // checkins are not started
                            Timber.d("checkin is not available yet...");
                            mCheckInButton.setImageDrawable(getResources().getDrawable(R.drawable.ic_action_checkin_starts_in));
                            mCheckInButton.setBackgroundDrawableColor(0xff9bceed);

                            mCheckInButton.setText(getString(R.string.checkin_starts_in) + Utils.getRelativeTimeSpanString(
                                    eventCard.startCheckinsDate.getTime(),
                                    getActivity()));
                            mCheckInButton.setOnClickListener(v -> {
                                AlertDialog.Builder b = new AlertDialog.Builder(getActivity());
                                b.setTitle(R.string.alert);
                                b.setMessage(
                                        getString(R.string.this_event_opens_for_checkin_on)
                                                + DateUtils.formatDateTime(getActivity(), eventCard.startCheckinsDate.getTime(), DateUtils.FORMAT_ABBREV_ALL | DateUtils.FORMAT_SHOW_YEAR)
                                );
                                b.setPositiveButton(android.R.string.ok, null);
                                b.create().show();
                            });
                        } else if (eventCard.endCheckins != null
                                && eventCard.endCheckinsDate != null
                                && eventCard.endCheckins.equals("date")
                                && System.currentTimeMillis() > eventCard.endCheckinsDate.getTime()) {

                            // Reached only when check-ins have started or have no date-based
                            // start. If the end date has passed, a tap shows the closed message
                            // and does nothing else.
                            Timber.d("checkin is already closed...");
                            mCheckInButton.setImageDrawable(getResources().getDrawable(R.drawable.ic_action_checkin_closed));
                            mCheckInButton.setBackgroundDrawableColor(0xff9bceed);

                            mCheckInButton.setText(getString(R.string.checkin_is_now_closed));
                            mCheckInButton.setOnClickListener(v -> {
                                AlertDialog.Builder b = new AlertDialog.Builder(getActivity());
                                b.setTitle(R.string.alert);
                                b.setMessage(R.string.event_closed_and_no_longer_message);
                                b.setPositiveButton(android.R.string.ok, null);
                                b.create().show();
                            });
                        } else {
                            // suggest login
                            if (!isLogined) {
                                // Without a profile, a tap leads to signup with eventKey passed as
                                // nextEventId.
                                Timber.d("!isLogined");

                                mCheckInButton.setText(getString(R.string.check_in));
                                mCheckInButton.setImageDrawable(getResources().getDrawable(R.drawable.ic_action_ok));
                                mCheckInButton.setBackgroundDrawableColor(getResources().getColor(R.color.brivivel_blue));
                                mCheckInButton.setOnClickListener(view1 -> login());
                            } else {
                                Timber.d("loginned...");
                                // logined
                                if (event.attended) {
                                    // The user already attends, so the existing badge id is reused
                                    // and the check-in is reported as not initial.
                                    Timber.d("event.attended");

                                    // do only check in
                                    String badgeId = event.attendee.badge.id;

                                    mCheckInButton.setText(getString(R.string.check_in));
                                    mCheckInButton.setOnClickListener(v -> checkInWithBadge(badgeId, false));
                                } else {
                                    Timber.d("not attended");

                                    // For Eventbrite events that require login, a protected card
                                    // goes to the password screen first, with the Eventbrite flag
                                    // set so its result continues into Eventbrite login; other
                                    // cards go straight to Eventbrite login.
                                    if (eventBriteEnabled && eventCard.ticketing.settingsRequireLogin) {
                                        // show eventbrite screen
                                        Timber.d("eventbrite");

                                        mCheckInButton.setOnClickListener(v -> {
                                            if ("protected".equals(eventCard.visibility)) {
                                                EventPasswordFragment fragment = EventPasswordFragment.newInstance(eventCard.eventCode, true);
                                                startActivityForResult(ActivityUtils.detailsActivityIntent(eventId, getBaseActivity(), fragment), REQUEST_CODE_EVENT_PASSWORD);
                                            } else {
                                                EventbriteLoginFragment fragment = EventbriteLoginFragment.newInstance(eventKey);
                                                startActivityForResult(ActivityUtils.detailsActivityIntent(eventId, getBaseActivity(), fragment), REQUEST_CODE_EVENTBRITE);
                                            }
                                        });
                                    } else {
                                        Timber.d("not eventbrite");
                                        // by badge
                                        mCheckInButton.setOnClickListener(view1 -> {

                                            // Here visibility may be null, so the comparison is
                                            // wrapped in nullSafe with false as the fallback. A
                                            // protected card asks for the access code in a modal,
                                            // and an open card goes to badge selection with no
                                            // Eventbrite attendee.
                                            boolean protectedAccess = Utils.nullSafe(() -> eventCard.visibility.equals("protected"), false);

                                            if (protectedAccess) {
                                                EventPasswordFragment fragment = EventPasswordFragment.newInstance(eventCard.eventCode, eventBriteEnabled);
                                                startActivityForResult(ModalActivity.intent(getActivity(), appId, eventId, fragment), REQUEST_CODE_EVENT_PASSWORD);
                                            } else {
                                                openBadgeSelector(null);
                                            }
                                        });
                                    }
                                }
                            }
                        }
                    }

                    Utils.setValueOrHide(eventCard.venue, venue);
                    Utils.setValueOrHide(eventCard.address, location);
                    description.setText(eventCard.about);

                    // Any exception while filling the header falls back to the placeholder instead
                    // of failing the subscription.
                    try {
                        mHeaderView.setVisibility(View.VISIBLE);
                        // The header colour comes from the stored app_color preference, with a
                        // fixed default when none is stored.
                        mHeaderView.setEventCard(eventCard, preferences.getInt("app_color", 0xff249cdd));
                    } catch (Exception e) {
                        mHeaderView.showPlaceholder();
                    }

                    // The map is cleared first because this runs on every emission and would
                    // otherwise add another marker each time. Gestures are disabled, so the map
                    // only shows a pin at the card's coordinates.
                    mapView.getMapAsync(googleMap -> {
                        googleMap.clear();
                        UiSettings settings = googleMap.getUiSettings();
                        settings.setAllGesturesEnabled(false);

                        LatLng latLng = new LatLng(eventCard.lat, eventCard.lng);
                        googleMap.moveCamera(CameraUpdateFactory.newLatLng(latLng));
                        googleMap.addMarker(new MarkerOptions()
                                .position(latLng)
                                .icon(BitmapDescriptorFactory.fromResource(R.drawable.map_pin_venue)));
                    });
                },
                error -> {
                    // Handles the missing-event case from onCreate as well as any upstream error:
                    // the user sees an alert and the screen is left.
                    Timber.d(error, "failed to show eventCard");
                    Utils.showAlert(getActivity(), getString(R.string.event_can_not_be_shown));
                    getBaseActivity().onBackPressed();
                }
        ));
    }

    private void login() {
        FlowUtils.showCreateProfileFragment(new SignupFragmentBuilder()
                .nextEventId(eventKey)
                .build(), getBaseActivity());
    }

    /**
     * Called both by the button of an already checked-in attendee and after a successful check-in.
     * MainActivity receives appId and eventKey through BaseAppActivity.putArgs.
     */
    private void openEvent() {
        getBaseActivity().onBackPressed();
        getBaseActivity().onBackPressed();
        // now push event page
        Intent intent = new Intent(getActivity(), MainActivity.class);
        BaseAppActivity.putArgs(intent, appId, eventKey);
        startActivity(intent);
    }

    /**
     * isInitial is false for a user who already attends and true after badge selection; it is
     * passed on to the check-in report.
     */
    private void checkInWithBadge(String badgeId, boolean isInitial) {
        Observable<String[]> response = socialProvider.checkin(eventKey, badgeId);
        metaCheckin(response, isInitial);
    }

    /**
     * Sends the badge together with the attendee's Eventbrite email, order id and barcode, and
     * always reports the check-in as initial.
     */
    private void checkInWithEventbrite(String badgeId, EventbriteAttendee eventbriteAttendee) {
        Observable<String[]> response = socialProvider.eventbriteCheckin(
                getActivity(),
                badgeId,
                eventbriteAttendee.email,
                eventbriteAttendee.orderId,
                eventbriteAttendee.barcode,
                eventKey);
        metaCheckin(response, true);
    }

    /**
     * The response is handled on the main thread. doOnNext starts a refresh of the event list
     * before the success callback reports the check-in and opens the event. Errors are shown only
     * while the fragment still has an activity, because it may have been detached by the time the
     * call ends.
     */
    private void metaCheckin(Observable<String[]> observable, boolean isInitial) {
        observable
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(response ->
                        dataFacade.updateEventTuplesList())  // update data and go to event or handle error
                .subscribe(
                        response -> {
                            keenHelper.reportCheckin(eventKey, isInitial);
                            openEvent();
                        },
                        error -> {
                            if (getActivity() != null) {
                                Utils.userError(getActivity(), error, getString(R.string.checkin_failed_due_to_error), "error while checkin");
                            }
                        });
    }

    /**
     * first takes only the current badge value. With a badge, the check-in starts at once. Without
     * one, the badge creation screen opens, pre-filled from the Eventbrite attendee when there is
     * one; nullSafe covers the null attendee passed on non-Eventbrite paths.
     */
    private void openBadgeSelector(EventbriteAttendee eventbriteAttendee) {
        addSubscription(dataFacade.getMyBadgeUpdates()
                .first()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(badge -> {
                    if (badge != null) {
                        onBadgeSelected(badge.id);
                    } else {
                        ProfileDataBundle prefBundle = Utils.nullSafe(() -> ProfileDataBundle.fromEventbriteAttendee(eventbriteAttendee));

                        getBaseActivity().switchContent(EventBadgeSettingsFragment.newInstanceCreateBadgeME(prefBundle));
                    }
                }, error -> Utils.userError(getActivity(), error, getString(R.string.error), "badge fetch error")));
    }

    /**
     * The stored attendee, not an argument, decides the route. onEventbriteResponse must therefore
     * set it before badge selection for the check-in to go through Eventbrite.
     */
    private void onBadgeSelected(String badgeId) {
        if (mEventbriteAttendee != null) {
            checkInWithEventbrite(badgeId, mEventbriteAttendee);
        } else {
            checkInWithBadge(badgeId, true);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only successful results are handled. The Eventbrite result carries the attendee parcel,
        // and the password result carries whether to continue with Eventbrite login.
        if (resultCode == Activity.RESULT_OK && requestCode != REQUEST_CODE_SELECT_BADGE) {
            if (requestCode == REQUEST_CODE_EVENTBRITE) {
                onEventbriteResponse(data.getParcelableExtra("eventbrite_attendee"));
            } else if (requestCode == REQUEST_CODE_EVENT_PASSWORD) {
                boolean isEventbrite = data.getBooleanExtra("EventPasswordFragment.PARAM_IS_EVENTBRITE", false);
                onEnterAccessCode(isEventbrite);
            }
        }
    }

    /**
     * Stores the attendee first, so that onBadgeSelected, reached through openBadgeSelector, picks
     * the Eventbrite check-in.
     */
    public void onEventbriteResponse(EventbriteAttendee eventbriteAttendee) {
        mEventbriteAttendee = eventbriteAttendee;
        openBadgeSelector(mEventbriteAttendee);
    }

    @Override
    public void injectMembers(AppStageComponent stage) {
        stage.inject(this);
    }

    @Override
    public String getTitle(Context context) {
        return context.getString(R.string.about_event);
    }

    /**
     * After a correct access code, Eventbrite events open Eventbrite login in a modal whose result
     * returns through onActivityResult to onEventbriteResponse; other events go straight to badge
     * selection.
     */
    public void onEnterAccessCode(boolean isEventbrite) {
        if (isEventbrite) {
            EventbriteLoginFragment fragment = EventbriteLoginFragment.newInstance(eventKey);
            startActivityForResult(ModalActivity.intent(getActivity(), appId, eventId, fragment), REQUEST_CODE_EVENTBRITE);

        } else {
            openBadgeSelector(null);
        }
    }
}
