/*
 * Hosts a badge editing panel and a profile settings panel as child fragments, and on the submit
 * menu item saves the badge and then refreshes data and navigates in a way that depends on a
 * scenario code. Each static factory stores that code and its own extras in the arguments bundle,
 * onCreate copies the code into a field, and onViewCreated hands the same bundle to the badge
 * panel. Submitting calls the panel's save, keeps the first element of what it emits as the
 * profile id, and passes that stream to one of three handlers. Each handler shows the progress
 * state on progressLayout and restores the content state when its chain ends. Subscriptions are
 * registered through addSubscription.
 */
package com.brivivel.android.app.fragments.settings;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;

import com.brivivel.android.app.dagger.annotations.AppId;
import com.brivivel.android.app.dagger.annotations.EventId;
import com.brivivel.android.app.dagger.annotations.ForApplication;
import com.brivivel.android.app.dagger.annotations.IsSingle;
import com.brivivel.android.app.dagger.components.AppStageComponent;
import com.brivivel.android.app.fragments.EventCardFragment;
import com.brivivel.android.app.fragments.TimeLineFragment;
import com.brivivel.android.app.fragments.base.BaseAppFragment;
import com.brivivel.android.app.fragments.eventbrite.EventbriteLoginFragment;
import com.brivivel.android.app.fragments.profiles.AttendeeProfileFragmentBuilder;
import com.brivivel.android.app.keen.KeenHelper;
import com.brivivel.android.app.model.ProfileDataBundle;
import com.brivivel.android.app.model.eventbrite.EventbriteAttendee;
import com.brivivel.android.app.model.exceptions.ExplainedException;
import com.brivivel.android.app.providers.ReactiveDataFacade;
import com.brivivel.android.app.providers.SocialProvider;
import com.brivivel.android.app.rpc.JsonRpcException;
import com.brivivel.android.app.utils.AppStageInjectable;
import com.brivivel.android.app.utils.Utils;
import com.brivivel.android.app.widget.ProgressLayout;
import com.brivivel.conf6sszen.R;
import com.fasterxml.jackson.databind.ObjectMapper;

import javax.inject.Inject;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;

import timber.log.Timber;

public class EventBadgeSettingsFragment extends BaseAppFragment implements AppStageInjectable {

    /**
     * Argument key that onViewCreated fills with the injected isSingle value before the bundle
     * reaches the badge panel.
     */
    public static final String IS_SINGLE = "isSingle";
    /**
     * When this argument is true, the edit-profile handler does not open the attendee profile
     * after saving.
     */
    public static final String PARAM_IS_FROM_MY_PROFILE = "PARAM_IS_FROM_MY_PROFILE";
    private static final String PARAM_SCENARIO = "PARAM_SCENARIO";
    private static final String PARAM_EVENTBRITE_ATTENDEE = "param_eventbrite_attendee";

    /**
     * Scenario codes are stored under PARAM_SCENARIO by the factory methods, read by onCreate and
     * getTitle, and choose the save handler in onOptionsItemSelected.
     */
    private static final int SCENARIO_ME_CREATE_BADGE = 1;
    private static final int SCENARIO_ME_EDIT_BADGE = 2;
    private static final int SCENARIO_ME_EDIT_PROFILE_EVENT = 3;
    private static final int SCENARIO_SE_COMPLETE = 4;
    private static final int SCENARIO_SE_EDIT = 5;
    private static final int SCENARIO_ME_COMPLETE = 6;

    //allow to switch event from provided bundle scenario [6]
    private static final String NEXT_EVENT_ID = "nextEventId";

    /**
     * Copied from the arguments in onCreate; getInt yields 0 when the key is absent, and 0 matches
     * no handler case.
     */
    private int scenario;

    @Inject
    @AppId
    String appId;

    /**
     * Used as the event for both check-in calls and as the target of the Eventbrite login
     * redirect.
     */
    @Inject
    @EventId
    String eventId;

    @Inject
    @IsSingle
    boolean isSingle;

    @Inject
    ReactiveDataFacade reactiveDataFacade;

    @Inject
    SocialProvider socialProvider;

    /**
     * Holds the stored Eventbrite attendee, which is read as a fallback at check-in and removed
     * when a ticket is reported as already used.
     */
    @Inject
    @ForApplication
    SharedPreferences appPreferences;

    @Inject
    ObjectMapper objectMapper;

    @Inject
    KeenHelper keenHelper;


    /**
     * Assigned by the view binder; it is switched to PROGRESS on submit and back to CONTENT when a
     * save chain terminates.
     */
    ProgressLayout progressLayout;

    /**
     * The attendee argument may be null, and handleSeComplete then falls back to the attendee
     * stored in preferences.
     */
    public static EventBadgeSettingsFragment newInstanceCompleteProfileSE(ProfileDataBundle data, EventbriteAttendee eventbriteAttendee) {
        EventBadgeSettingsFragment f = new EventBadgeSettingsFragment();
        Bundle args = new Bundle();
        args.putInt(PARAM_SCENARIO, SCENARIO_SE_COMPLETE);
        args.putParcelable(BadgePanelFragment.DATA, data);
        args.putParcelable(PARAM_EVENTBRITE_ATTENDEE, eventbriteAttendee);
        f.setArguments(args);
        return f;
    }

    public static EventBadgeSettingsFragment newInstanceCompleteProfileME(ProfileDataBundle data,
                                                                          String nextEventId) {
        EventBadgeSettingsFragment f = new EventBadgeSettingsFragment();
        Bundle args = new Bundle();
        args.putInt(PARAM_SCENARIO, SCENARIO_ME_COMPLETE);
        args.putParcelable(BadgePanelFragment.DATA, data);
        // The key is stored only when it is non-null, so getString returns null later and no event
        // card is opened after saving.
        if (nextEventId != null) {//optionally redirect
            args.putString(NEXT_EVENT_ID, nextEventId);
        }
        f.setArguments(args);
        return f;
    }

    public static EventBadgeSettingsFragment newInstanceEditProfileSE(String badgeId, boolean isFromMyProfile) {
        EventBadgeSettingsFragment f = new EventBadgeSettingsFragment();
        Bundle args = new Bundle();
        args.putInt(PARAM_SCENARIO, SCENARIO_SE_EDIT);
        // Because a badgeId is present, onViewCreated builds ProfileSettingsFragment with true;
        // the create and complete factories leave it absent, which gives false.
        args.putString("badgeId", badgeId);
        args.putBoolean(PARAM_IS_FROM_MY_PROFILE, isFromMyProfile);
        f.setArguments(args);
        return f;
    }

    public static EventBadgeSettingsFragment newInstanceCreateBadgeME(ProfileDataBundle data) {
        EventBadgeSettingsFragment f = new EventBadgeSettingsFragment();
        Bundle args = new Bundle();
        args.putInt(PARAM_SCENARIO, SCENARIO_ME_CREATE_BADGE);
        args.putParcelable(BadgePanelFragment.DATA, data);
        f.setArguments(args);
        return f;
    }

    public static EventBadgeSettingsFragment newInstanceEditBadgeME(String badgeId) {
        EventBadgeSettingsFragment f = new EventBadgeSettingsFragment();
        Bundle args = new Bundle();
        args.putInt(PARAM_SCENARIO, SCENARIO_ME_EDIT_BADGE);
        args.putString("badgeId", badgeId);
        f.setArguments(args);
        return f;
    }

    public static EventBadgeSettingsFragment newInstanceEditProfileME(String badgeId, boolean isFromMyProfile) {
        EventBadgeSettingsFragment f = new EventBadgeSettingsFragment();
        Bundle args = new Bundle();
        args.putInt(PARAM_SCENARIO, SCENARIO_ME_EDIT_PROFILE_EVENT);
        args.putString("badgeId", badgeId);
        args.putBoolean(PARAM_IS_FROM_MY_PROFILE, isFromMyProfile);
        f.setArguments(args);
        return f;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        // Expects arguments from one of the factory methods above.
        this.scenario = getArguments().getInt(PARAM_SCENARIO);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_event_badge_settings;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // After a state restore the child fragment manager brings back the existing children, so
        // they are added only on first creation to avoid stacking duplicate panels.
        if (savedInstanceState == null) {
            FragmentTransaction trn = getChildFragmentManager().beginTransaction();
            BadgePanelFragment panelFragment = new BadgePanelFragment();

            // This is the fragment's own arguments bundle rather than a copy, so IS_SINGLE is
            // written into it and the panel sees the scenario, DATA and badgeId entries too.
            Bundle arguments = getArguments();
            if(arguments == null) {
                arguments = new Bundle();
            }
            arguments.putBoolean(IS_SINGLE, isSingle);

            panelFragment.setArguments(arguments);
            trn.add(R.id.badge_edit_panel, panelFragment);

            // For example, newInstanceEditBadgeME("b1") gives true, while newInstanceCreateBadgeME
            // gives false.
            trn.add(R.id.general_settings_panel,
                    ProfileSettingsFragment.newInstance(arguments.getString("badgeId") != null));
            trn.commit();
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.badge_settings, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.submit) {
            BadgePanelFragment badgePanelFragment = (BadgePanelFragment) getChildFragmentManager()
                    .findFragmentById(R.id.badge_edit_panel);

            // A tap before the panel exists or has loaded its badge does nothing, but still
            // returns true so the item counts as handled.
            if (badgePanelFragment != null && badgePanelFragment.isBadgeLoaded()) {

                // An empty name shows an alert and returns before the progress state is shown or
                // anything is saved.
                if(TextUtils.isEmpty(badgePanelFragment.nameInput.getText().toString())) {
                    Utils.showAlert(getActivity(), getString(R.string.plase_enter_your_name));
                    return true;
                }

                progressLayout.switchState(ProgressLayout.State.PROGRESS);

                // save emits a String array, and only its first element travels on as the saved
                // profile id.
                Observable<String> savedProfile = badgePanelFragment.save().map(input -> input[0]);

                // Codes 1, 2 and 6 share the badge-refresh handler, 4 runs check-in, and 3 and 5
                // refresh the attendee data.
                switch (scenario) {
                    case SCENARIO_SE_COMPLETE:
                        handleSeComplete(savedProfile);
                        break;
                    case SCENARIO_ME_CREATE_BADGE:
                        handleMeCreateOrEditBadgeScenario(savedProfile);
                        break;
                    case SCENARIO_ME_COMPLETE:
                        handleMeCreateOrEditBadgeScenario(savedProfile);
                        break;
                    case SCENARIO_ME_EDIT_BADGE:
                        handleMeCreateOrEditBadgeScenario(savedProfile);
                        break;
                    case SCENARIO_SE_EDIT:
                    case SCENARIO_ME_EDIT_PROFILE_EVENT:
                        handleMeOrSeEditEventProfile(savedProfile);
                        break;
                }
            }
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }

    private void handleMeOrSeEditEventProfile(Observable<String> savedProfile) {
        // The zip waits for all three refreshes and yields the attendee id; badge and profile-list
        // failures become null inside, and a failure of the attendee refresh turns the whole zip
        // into a null id, so only a failed save reaches the error callback.
        addSubscription(savedProfile.flatMap(id ->
                                Observable.zip(
                                        reactiveDataFacade.updateMyAttendee(),
                                        reactiveDataFacade.updateMyBadges().onErrorReturn(missingBadgeErr -> null),
                                        reactiveDataFacade.updateAttendeeAll().onErrorReturn(missingProfileListErr -> null),
                                        (attendee, badges, profiles) -> attendee.id).onErrorReturn(errSituation -> null)
                )
                        .observeOn(AndroidSchedulers.mainThread())
                        .doOnTerminate(() -> progressLayout.switchState(ProgressLayout.State.CONTENT))
                        .subscribe(
                                newProfileId -> {
                                    // For example, a null id, or an edit opened from my profile,
                                    // skips the profile screen, and the activity is finished in
                                    // every success case.
                                    if (newProfileId != null && !getArguments().getBoolean(PARAM_IS_FROM_MY_PROFILE, false)) {
                                        getBaseActivity().switchContent(new AttendeeProfileFragmentBuilder(newProfileId).build());
                                    }
                                    getActivity().finish();
                                },
                                profileSaveErr -> Utils.userError(getActivity(), profileSaveErr,
                                        getString(R.string.couldnt_proceed_now_error_message), "save profile failed")
                        )
        );
    }

    private void handleMeCreateOrEditBadgeScenario(Observable<String> savedProfile) {
        // A failed badge refresh is turned into null, so the saved profile id still reaches the
        // subscriber.
        addSubscription(savedProfile.flatMap((id) ->
                reactiveDataFacade.updateMyBadges().onErrorReturn(missingBadgeErr -> null).map(updatedBadges -> id))
                .observeOn(AndroidSchedulers.mainThread())
                .doOnTerminate(() -> progressLayout.switchState(ProgressLayout.State.CONTENT))
                .subscribe(
                        newProfileId -> {
                            // The activity is finished first, and switchContent to the next event
                            // card runs only when a next event id was stored by
                            // newInstanceCompleteProfileME.
                            getActivity().finish();
                            String nextEventId = getArguments().getString(NEXT_EVENT_ID);
                            if (nextEventId != null) {
                                getBaseActivity().switchContent(EventCardFragment.newInstance(nextEventId));
                            }
                        },
                        profileSaveErr -> Utils.userError(getActivity(), profileSaveErr,
                                getString(R.string.couldnt_proceed_now_error_message), "create badge error")
                )
        );
    }

    private void handleSeComplete(Observable<String> profileSaveStream) {
        // The chain runs save, then attendee refresh, then check-in, then a parallel refresh of
        // badges, attendee and all attendees. onErrorReturn on the merge ends it with a null on
        // the first refresh failure, and count then emits exactly once on completion, so the
        // timeline is opened a single time.
        addSubscription(profileSaveStream
                        .flatMap(profileId -> {
                            return reactiveDataFacade.updateMyAttendee()
                                    .flatMap(myAttendee -> {
                                        // An attendee passed to the factory takes precedence; the
                                        // attendee read from preferences is used only when none
                                        // was passed.
                                        EventbriteAttendee eventbriteAttendee = Utils.nullSafe(
                                                () -> getArguments().getParcelable(PARAM_EVENTBRITE_ATTENDEE));

                                        if (eventbriteAttendee == null) {
                                            eventbriteAttendee = EventbriteAttendee.readFromPrefs(appPreferences, objectMapper);
                                        }

                                        Observable<String[]> checkin;

                                        // With an Eventbrite attendee, the check-in sends its
                                        // email, order id and barcode; without one, a plain
                                        // check-in with the event and profile id is used.
                                        if (eventbriteAttendee != null) {
                                            checkin = socialProvider.eventbriteCheckin(getActivity(), profileId,
                                                    eventbriteAttendee.email,
                                                    eventbriteAttendee.orderId,
                                                    eventbriteAttendee.barcode,
                                                    eventId);
                                        } else {
                                            checkin = socialProvider.checkin(eventId, profileId);
                                        }

                                        // The profile-created report is sent once for each
                                        // check-in result, before the refresh step.
                                        return checkin
                                                .doOnNext(checkinResult -> keenHelper.reportProfileCreated())
                                                ;
                                    });

                        })
                        .flatMap(result -> Observable.merge(
                                reactiveDataFacade.updateMyBadges(),
                                reactiveDataFacade.updateMyAttendee(),
                                reactiveDataFacade.updateAttendeeAll()).onErrorReturn(errIgnore -> null)
                                .count())
                        .observeOn(AndroidSchedulers.mainThread())
                        .doOnTerminate(() -> progressLayout.switchState(ProgressLayout.State.CONTENT))
                        .subscribe(nihil -> {
                                    // Runs after the refresh count arrives on the main thread.
                                    getBaseActivity().switchContent(TimeLineFragment.newInstance(), true);
                                },
                                checkinErr -> {

                                    Throwable err = checkinErr;

                                    // An ExplainedException is unwrapped to its cause so that a
                                    // JSON-RPC error it carries is still recognised below.
                                    if (err instanceof ExplainedException) {
                                        err = err.getCause();
                                    }

                                    if (err instanceof JsonRpcException) {
                                        String message = ((JsonRpcException) err).mRpcError.message;
                                        Timber.d(message);
                                        // A ticket reported as already used drops the stored
                                        // attendee so it is not reused, then offers a dialog whose
                                        // OK opens the Eventbrite login for this event.
                                        if (message.contains("already used")) {
                                            EventbriteAttendee.removeFromPrefs(appPreferences);

                                            FragmentActivity activity = getActivity();

                                            // The activity may be gone by the time the error
                                            // arrives; in that case no dialog is shown, and the
                                            // stored attendee has already been removed.
                                            if (activity == null) {
                                                return;
                                            }
                                            new AlertDialog.Builder(activity)
                                                    .setTitle(R.string.alert)
                                                    .setMessage(R.string.ticket_is_already_used_try_again)
                                                    .setPositiveButton(android.R.string.ok,
                                                            (dialogInterface, i) -> {
                                                                getBaseActivity()
                                                                        .switchContent(EventbriteLoginFragment.newInstance(eventId));
                                                            })
                                                    .create().show();
                                            return;
                                        }
                                    }

                                    // Every other failure, including a failed save or a failed
                                    // attendee refresh, ends here with a generic message.
                                    Utils.userError(getActivity(), checkinErr,
                                            getString(R.string.couldnt_proceed_now_error_message), "checkin failed");
                                }
                        )
        );
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every result is forwarded to the badge panel before the default handling, so the panel
        // gets results for requests it may have started.
        Fragment fragment = getChildFragmentManager().findFragmentById(R.id.badge_edit_panel);
        if (fragment != null) {
            fragment.onActivityResult(requestCode, resultCode, data);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public String getTitle(Context context) {
        // Scenarios 4 and 6 get the complete-profile title; any other code, for example 5, gets
        // the profile-settings title.
        int scenario = getArguments().getInt(PARAM_SCENARIO);
        boolean isCreate = (scenario == SCENARIO_SE_COMPLETE
                || scenario == SCENARIO_ME_COMPLETE);

        return context.getString(isCreate ? R.string.complete_profile : R.string.profile_settings);
    }

    @Override
    public void injectMembers(AppStageComponent component) {
        // Fills the injected fields above from the given component.
        component.inject(this);
    }

}
