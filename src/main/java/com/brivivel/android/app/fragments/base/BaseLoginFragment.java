/*
 * Drives sign-in for login fragments, by email and password or through a social network, then
 * refreshes the user's data and picks the next screen. The email paths turn the server reply into
 * a flag that is true for a newly registered account and hand it to loginOrRegiter. The social
 * path runs requestLogin, then onLoginSuccess, then requestCurrentPerson, then
 * onRequestSocialPersonSuccess. Both paths end in loginedAction, which uses the public nextEventId
 * to choose the destination. Subclasses supply the progress indicator: each path shows it first
 * and hides it on failure or once the next fragment is known. Social callbacks are attached in
 * onCreate and onResume and detached in onPause.
 */
package com.brivivel.android.app.fragments.base;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.AlertDialog;

import com.androidsocialnetworks.lib.SocialNetwork;
import com.androidsocialnetworks.lib.SocialNetworkManager;
import com.androidsocialnetworks.lib.SocialPerson;
import com.androidsocialnetworks.lib.listener.OnLoginCompleteListener;
import com.androidsocialnetworks.lib.listener.OnRequestSocialPersonCompleteListener;
import com.brivivel.android.app.activities.MainActivity;
import com.brivivel.android.app.activities.base.BaseAppActivity;
import com.brivivel.android.app.dagger.annotations.AppId;
import com.brivivel.android.app.fragments.EventCardFragment;
import com.brivivel.android.app.fragments.EventsListFragment;
import com.brivivel.android.app.fragments.LoginFragment;
import com.brivivel.android.app.fragments.TimeLineFragment;
import com.brivivel.android.app.fragments.settings.EventBadgeSettingsFragment;
import com.brivivel.android.app.keen.KeenHelper;
import com.brivivel.android.app.model.ProfileDataBundle;
import com.brivivel.android.app.model.exceptions.ExplainedException;
import com.brivivel.android.app.model.profile.LoginResponse;
import com.brivivel.android.app.providers.ReactiveDataFacade;
import com.brivivel.android.app.providers.SocialProvider;
import com.brivivel.android.app.rpc.JsonRpcException;
import com.brivivel.android.app.rpc.RpcError;
import com.brivivel.android.app.utils.AppMetadataHelper;
import com.brivivel.android.app.utils.AppStageInjectable;
import com.brivivel.android.app.utils.FlowUtils;
import com.brivivel.android.app.utils.Utils;
import com.brivivel.android.app.utils.rx.RxUtils;
import com.brivivel.android.app.utils.rx.SocialManagerUtils;
import com.brivivel.conf6sszen.R;
import com.fasterxml.jackson.databind.ObjectMapper;

import javax.inject.Inject;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.internal.util.UtilityFunctions;
import rx.subscriptions.Subscriptions;

import timber.log.Timber;

/**
 * Abstract: a concrete login screen must implement showProgress and hideProgress, and it receives
 * social network callbacks through the listener interfaces.
 */
public abstract class BaseLoginFragment extends BaseAppFragment implements
        OnLoginCompleteListener,
        OnRequestSocialPersonCompleteListener,
        AppStageInjectable{

    @Inject SocialProvider socialProvider;
    @Inject ReactiveDataFacade dataFacade;
    @Inject ObjectMapper objectMapper;
    @Inject KeenHelper keenHelper;
    @Inject AppMetadataHelper appMetadataHelper;
    @Inject FlowUtils flowUtils;

    /**
     * Put into the MainActivity intent together with nextEventId when the target event is already
     * checked in.
     */
    @AppId @Inject String appId;

    /**
     * Created in onCreate. Every lifecycle and login method below dereferences it without a null
     * check.
     */
    private SocialNetworkManager mSocialNetworkManager;

    /**
     * Null means no target event. Otherwise it selects between the events list, the event card and
     * profile completion in loginedAction.
     */
    public String nextEventId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mSocialNetworkManager = SocialManagerUtils.initializeSocialManager(this);

        // Registering this fragment makes the networks' login and person results arrive in
        // onLoginSuccess, onError and onRequestSocialPersonSuccess.
        for (SocialNetwork socialNetwork : mSocialNetworkManager.getInitializedSocialNetworks()) {
            socialNetwork.setOnLoginCompleteListener(this);
            socialNetwork.setOnRequestCurrentPersonCompleteListener(this);
        }
    }

    /**
     * Paired with hideProgress. Every login entry point calls this first, and every failure or
     * success path ends in hideProgress.
     */
    protected abstract void showProgress();

    protected abstract void hideProgress();

    protected void loginWithEmail(String email, String password) {
        showProgress();

        // Emits true only when the server reports a register action. JsonRpcException errors
        // become ExplainedException: the two known bad-credential messages get localized text, and
        // any other message is kept as sent by the server. Errors of other types pass through
        // unchanged.
        final Observable<Boolean> loginObservable = socialProvider
                .login(email, password)
                .map(response -> response.action == LoginResponse.Action.register)
                .lift(RxUtils.<Boolean>mapError(throwable -> {
                    if (throwable instanceof JsonRpcException) {
                        RpcError rpcError = ((JsonRpcException) throwable).mRpcError;
                        if (rpcError.message.equals("wrong_email_pass") || rpcError.message.equals("Email not found")) {
                            throwable = new ExplainedException(getString(R.string.incorrect_email_or_password), throwable);
                        } else {
                            throwable = new ExplainedException(rpcError.message, throwable);
                        }
                    }
                    return throwable;
                }));

        loginOrRegiter(loginObservable, email);

    }

    protected void signupWithEmail(String email, String password) {
        showProgress();

        // Same flag as email login, but the RxUtils helper maps the listed server messages to the
        // localized incorrect-credentials text.
        final Observable<Boolean> loginObservable = socialProvider
                .register(email, password)
                .map(response -> response.action == LoginResponse.Action.register)
                .lift(RxUtils.<Boolean>explainRpcErrors(
                        "wrong_email_pass", getString(R.string.incorrect_email_or_password),
                        "Email not found", getString(R.string.incorrect_email_or_password)
                ));

        loginOrRegiter(loginObservable, email);
    }

    /**
     * Delivers the result on the main thread. Success continues with an empty SocialPerson,
     * because email gives no social profile data.
     */
    private void loginOrRegiter(Observable<Boolean> loginObservable, final String email){
        addSubscription(loginObservable
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(isNewAccount -> loginedAction(isNewAccount, new SocialPerson()), err -> {
                    hideProgress();
                    // An "Email is already used" RPC error offers to switch to LoginFragment
                    // prefilled with the same email. All other errors get a generic user message.
                    if ((err instanceof JsonRpcException)
                            && "Email is already used".equals(((JsonRpcException) err).mRpcError.message)) {
                        AlertDialog alertDialog = new AlertDialog.Builder(this.getActivity())
                                .setMessage(R.string.this_email_is_already_used_error)
                                .setPositiveButton(R.string.log_in, (dialog, which) -> {
                                    getBaseActivity().switchContent(
                                            LoginFragment.newInstance(email));
                                })
                                .setNegativeButton(android.R.string.cancel, null)
                                .create();
                        // Subscriptions.create runs dismiss on unsubscribe, so the dialog closes
                        // whenever the fragment's tracked subscriptions are released.
                        addSubscription(Subscriptions.create(alertDialog::dismiss));
                        alertDialog.show();
                    } else {
                        Utils.userError(getBaseActivity(), err, getString(R.string.unknown_error), "Problem while signin/signup");
                    }
                })
        );
    }

    /**
     * isNewAccount is true for a newly registered account, and person seeds profile completion.
     * Email paths pass an empty SocialPerson.
     */
    protected void loginedAction(Boolean isNewAccount, SocialPerson person) {
        Timber.d("loginedAction");
        // Runs the five refreshes in parallel. last() waits until all complete and passes on only
        // the final emission. Any failure, including last() finding nothing emitted, is logged and
        // turned into null, so navigation still happens.
        final Subscription subscription = Observable
                .merge(
                        dataFacade.updateProfile()
                                .doOnNext(profile -> {
                                    // Fires once per profile emitted by this first updateProfile
                                    // stream, only for new accounts outside single mode.
                                    if (isNewAccount && !appMetadataHelper.isSingle()) {
                                        keenHelper.reportProfileCreated();
                                    }
                                }),
                        dataFacade.updateProfile(),
                        dataFacade.updateMyAttendee(),
                        dataFacade.updateMyBadges(),
                        dataFacade.updateEventTuplesList()
                )
                .last()
                .doOnError(err -> Timber.d(err, "data update failed"))
                .onErrorReturn(err -> null)
                //sign-in
                .<BaseAppFragment>flatMap(ign -> {
                    // Outside single mode, a new account goes to profile completion seeded from
                    // the social person and carrying nextEventId. An existing account goes to the
                    // events list, or to an event check when nextEventId is set.
                    if (!appMetadataHelper.isSingle()) {
                        if (isNewAccount) {
                            return Observable.just(
                                    EventBadgeSettingsFragment.newInstanceCompleteProfileME(ProfileDataBundle.fromSocialPerson(person),
                                            nextEventId));
                        } else {
                            if (nextEventId == null) {
                                return Observable.just(EventsListFragment.newInstance());
                            } else {
                                // Takes the first tuple list and asks whether any entry has id
                                // equal to nextEventId and is both attended and checked in. For
                                // example, with nextEventId "e1" and tuple e1 attended but not
                                // checked in, exists gives false, so the event card for e1 opens.
                                // If both are true, MainActivity is started for the event and the
                                // list is returned.
                                return dataFacade.updateEventTuplesList()
                                        .first()
                                        .flatMapIterable(UtilityFunctions.identity())
                                        .exists(tuple -> tuple.first.id.equals(nextEventId) && tuple.first.attended && tuple.first.attendee.checkedIn)
                                        .map(openEventsList -> {
                                            BaseAppFragment baseFregment;
                                            if (openEventsList) {
                                                final Intent starter = new Intent(getActivity(), MainActivity.class);
                                                BaseAppActivity.putArgs(starter, appId, nextEventId);

                                                startActivity(starter);
                                                baseFregment = EventsListFragment.newInstance();
                                            } else {
                                                baseFregment = EventCardFragment.newInstance(nextEventId);
                                            }
                                            return baseFregment;
                                        });
                            }
                        }
                    } else {
                        // Single mode: an existing attendee goes straight to the timeline.
                        // Otherwise FlowUtils picks between login and profile completion from the
                        // person data.
                        return dataFacade.updateMyAttendee()
                                .flatMap(attendee -> {
                                    if (attendee != null) {
                                        return Observable.just(TimeLineFragment.newInstance());
                                    } else {
                                        return flowUtils.loginOrCompleteProfileFragment(ProfileDataBundle.fromSocialPerson(person));
                                    }
                                });
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(ignored -> {
                    // Hides progress before the screen switch, on the main thread.
                    hideProgress();
                })
                .subscribe(baseFregment -> {
                    // For a profile-completion destination, the base screen is switched in first
                    // with the flag true (the events list, or the timeline in single mode), then
                    // the completion fragment after it. Every other destination is switched in
                    // directly with the flag true.
                    if (!appMetadataHelper.isSingle() && baseFregment instanceof EventBadgeSettingsFragment) {
                        getBaseActivity().switchContent(EventsListFragment.newInstance(), true);
                        getBaseActivity().switchContent(baseFregment);
                    } else if (appMetadataHelper.isSingle() && baseFregment instanceof EventBadgeSettingsFragment) {
                        getBaseActivity().switchContent(TimeLineFragment.newInstance(), true);
                        getBaseActivity().switchContent(baseFregment);
                    } else {
                        getBaseActivity().switchContent(baseFregment, true);
                    }
                });
        // Tracked so the whole chain is released with the fragment's other subscriptions.
        addSubscription(subscription);

    }

    @Override
    public void onLoginSuccess(int id) {
        Timber.d("onLoginSuccess: " + id);
        // Cancels any pending person request first, so one stale result cannot follow the new one.
        mSocialNetworkManager.getSocialNetwork(id).cancelGetCurrentPersonRequest();
        mSocialNetworkManager.getSocialNetwork(id).requestCurrentPerson();
    }

    @Override
    public void onError(int id, String info, String message, Object data) {
        // Progress is hidden before the error is reported, so the screen is usable again even when
        // no alert is shown.
        hideProgress();
        handleError(id, message, data);
    }

    @Override
    public void onRequestSocialPersonSuccess(int socialNetworkId, SocialPerson socialPerson) {
        Timber.d("onRequestSocialPersonSuccess: " + socialPerson.name);
        // defer makes each retry re-run both the server login and the metadata save. The
        // LoginResponse is emitted only after the metadata save returns.
        final Observable<LoginResponse> responseObservable =
                Observable.defer(() -> socialProvider
                        .login(Utils.getBrivivelSocialNetworkById(socialNetworkId), socialPerson.id)
                        .flatMap(loginResponse -> RxUtils
                                .saveSocialMetadata(socialPerson, socialNetworkId, socialProvider, objectMapper)
                                .map(ignored -> loginResponse)));
        addSubscription(responseObservable
                .observeOn(AndroidSchedulers.mainThread())
                .doOnError(err -> Timber.d(err, "ERROR"))
                .retry(3)
                .first()
                .subscribe(
                        lr -> loginedAction(lr.action == LoginResponse.Action.register, socialPerson),
                        err -> {
                            hideProgress();
                            Utils.userError(getActivity(), err, getString(R.string.can_not_request_social_data), "request social person error");
                        }
                )
        );
    }

    protected void handleError(int id, String message, Object errorCause) {
        Timber.d("handleError: " + id + " with message: " + message);
        FragmentActivity activity = getActivity();
        // No alert when the fragment is detached, or when the error data equals "canceled" (a user
        // cancel). Concatenation turns a null message into the text "null".
        if (activity != null) {
            if (errorCause == null || !errorCause.equals("canceled")) {
                Utils.showAlert(activity, message + "");
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Re-attaches the callbacks that onPause cleared, so results that come back while the
        // fragment is resumed reach it again.
        for (SocialNetwork socialNetwork : mSocialNetworkManager.getInitializedSocialNetworks()) {
            socialNetwork.setOnLoginCompleteListener(this);
            socialNetwork.setOnRequestCurrentPersonCompleteListener(this);
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        // Also drops the initialization listener, so no callback arrives while the fragment is
        // paused.
        mSocialNetworkManager.setOnInitializationCompleteListener(null);

        for (SocialNetwork socialNetwork : mSocialNetworkManager.getInitializedSocialNetworks()) {
            socialNetwork.setOnLoginCompleteListener(null);
            socialNetwork.setOnRequestCurrentPersonCompleteListener(null);
        }
    }

    protected void loginWithSocialNetwork(int socialNetworkId) {
        // Without a connection, only an alert is shown, and progress is never started.
        if (!Utils.isNetworkAvailable(getActivity())) {
            Utils.showAlert(getActivity(), getString(R.string.alert), getString(R.string.no_internet_connection));
        } else {
            showProgress();
            // A network that is already connected skips its login flow and goes straight to
            // fetching the current person. Otherwise any pending login is cancelled before a new
            // one is requested.
            if (!mSocialNetworkManager.getSocialNetwork(socialNetworkId).isConnected()) {
                mSocialNetworkManager.getSocialNetwork(socialNetworkId).cancelLoginRequest();
                mSocialNetworkManager.getSocialNetwork(socialNetworkId).requestLogin();
            } else {
                onLoginSuccess(socialNetworkId);
            }
        }
    }
}
