/*
 * Wraps the social networks library in RxJava observables and keeps a single SocialNetworkManager
 * fragment per activity. The login, current-person, friend-check and add-friend observables each
 * hook a listener to a SocialNetwork, start the request on the main thread and turn the callback
 * into one value or an ExplainedException. The login and current-person listeners are stored on
 * the network itself and cleared after the answer. The friend listeners travel with their request.
 * startSNcheckRoutine chains the current-person request with the profile data to link a newly
 * logged-in network to the user's profile.
 */
package com.brivivel.android.app.utils.rx;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;

import com.androidsocialnetworks.lib.SocialNetwork;
import com.androidsocialnetworks.lib.SocialNetworkManager;
import com.androidsocialnetworks.lib.SocialPerson;
import com.androidsocialnetworks.lib.listener.OnCheckIsFriendCompleteListener;
import com.androidsocialnetworks.lib.listener.OnLoginCompleteListener;
import com.androidsocialnetworks.lib.listener.OnRequestAddFriendCompleteListener;
import com.androidsocialnetworks.lib.listener.OnRequestSocialPersonCompleteListener;
import com.brivivel.android.app.model.exceptions.ExplainedException;
import com.brivivel.android.app.providers.ReactiveDataFacade;
import com.brivivel.android.app.providers.SocialProvider;
import com.brivivel.android.app.utils.Utils;
import com.brivivel.conf6sszen.R;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.util.Map;
import java.util.WeakHashMap;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

import timber.log.Timber;

/**
 * The social sign-in library in Rx form. The networks' answers come through listeners, one per
 * kind of request, so each observable sets its listener, starts the request and ends with the
 * answer.
 */
public class SocialManagerUtils {

    /**
     * Tag of the manager fragment in the activity; BaseAppActivity passes activity results to it.
     */
    public static final String SN_MANAGER_TAG = "SN_MANAGER_TAG";

    // managers added to an activity whose transaction has not run yet, so findFragmentByTag can
    // not see them
    private static final Map<FragmentManager, SocialNetworkManager> sPendingManagers = new WeakHashMap<>();

    /**
     * The activity's one SocialNetworkManager, added the first time a fragment asks for it.
     */
    public static SocialNetworkManager initializeSocialManager(Fragment fragment) {
        // The fragment must be attached, since its activity's fragment manager is used.
        final FragmentManager fragmentManager = fragment.getActivity().getSupportFragmentManager();
        // Finds the manager by tag only once its add transaction has actually run.
        SocialNetworkManager manager = (SocialNetworkManager) fragmentManager.findFragmentByTag(SN_MANAGER_TAG);
        if (manager != null) {
            // The fragment is now visible by tag, so its pending entry is no longer needed.
            sPendingManagers.remove(fragmentManager);
            return manager;
        }
        // commit() runs the transaction later, so a second call before then would not find the
        // fragment by tag. The pending map hands back the same manager instead of adding a second
        // one.
        manager = sPendingManagers.get(fragmentManager);
        if (manager == null) {
            manager = new SocialNetworkManager();
            fragmentManager.beginTransaction()
                    .add(manager, SN_MANAGER_TAG)
                    .commit();
            // The map holds its FragmentManager keys weakly, so an entry also goes away once that
            // manager is collected, even if no later call removes it.
            sPendingManagers.put(fragmentManager, manager);
        }
        return manager;
    }

    /**
     * Emits true once the network is logged in; a network that is already logged in emits at
     * once.
     */
    public static Observable<Boolean> loginObservable(SocialNetwork socialNetwork) {
        // create runs this body on every subscription, and subscribeOn(mainThread) moves it to the
        // main thread. Listeners are therefore set and requests started on the UI thread, whatever
        // thread subscribes.
        return Observable.<Boolean>create(subscriber -> {
            // Checked at subscription time; an already connected network completes at once and its
            // login listener is left untouched.
            if (socialNetwork.isConnected()) {
                subscriber.onNext(true);
                subscriber.onCompleted();
                return;
            }
            socialNetwork.setOnLoginCompleteListener(new OnLoginCompleteListener() {
                @Override
                public void onLoginSuccess(int socialNetworkID) {
                    // The listener is detached before emitting, so this finished subscriber is not
                    // called by a later login on the same network.
                    socialNetwork.setOnLoginCompleteListener(null);
                    subscriber.onNext(true);
                    subscriber.onCompleted();
                }

                @Override
                public void onError(int socialNetworkID, String requestID, String errorMessage, Object data) {
                    socialNetwork.setOnLoginCompleteListener(null);
                    // The network's error text is wrapped in ExplainedException and ends the
                    // stream with onError.
                    subscriber.onError(new ExplainedException(errorMessage));
                }
            });
            // Any login request already pending on the network is cancelled before the new one
            // starts.
            socialNetwork.cancelLoginRequest();
            socialNetwork.requestLogin();
        }).subscribeOn(AndroidSchedulers.mainThread());
    }

    /**
     * The person logged in on the network.
     */
    public static Observable<SocialPerson> requestPersonObservable(SocialNetwork socialNetwork) {
        // Unlike login there is no shortcut: each subscription asks the network again for the
        // current person.
        return Observable.<SocialPerson>create(subscriber -> {
            socialNetwork.setOnRequestCurrentPersonCompleteListener(new OnRequestSocialPersonCompleteListener() {
                @Override
                public void onRequestSocialPersonSuccess(int socialNetworkID, SocialPerson socialPerson) {
                    socialNetwork.setOnRequestCurrentPersonCompleteListener(null);
                    subscriber.onNext(socialPerson);
                    subscriber.onCompleted();
                }

                @Override
                public void onError(int socialNetworkID, String requestID, String errorMessage, Object data) {
                    socialNetwork.setOnRequestCurrentPersonCompleteListener(null);
                    subscriber.onError(new ExplainedException(errorMessage));
                }
            });
            // A pending current-person request is cancelled before the new one, as with login.
            socialNetwork.cancelGetCurrentPersonRequest();
            socialNetwork.requestCurrentPerson();
        }).subscribeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Whether the logged-in person follows (Twitter) or is connected to (LinkedIn) the user with
     * this id on the network.
     */
    public static Observable<Boolean> checkFriendObservable(SocialNetwork socialNetwork, String socialId) {
        // The listener goes along with the request instead of being stored on the network, so
        // nothing is cleared afterwards and no earlier request is cancelled.
        return Observable.<Boolean>create(subscriber ->
                socialNetwork.requestCheckIsFriend(socialId, new OnCheckIsFriendCompleteListener() {
                    @Override
                    public void onCheckIsFriendComplete(int socialNetworkID, String userID, boolean isFriend) {
                        subscriber.onNext(isFriend);
                        subscriber.onCompleted();
                    }

                    @Override
                    public void onError(int socialNetworkID, String requestID, String errorMessage, Object data) {
                        subscriber.onError(new ExplainedException(errorMessage));
                    }
                }))
                .subscribeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Follows (Twitter) or asks to connect to (LinkedIn) the user with this id; emits the id once
     * the network has taken the request.
     */
    public static Observable<String> addFirendObservable(SocialNetwork socialNetwork, String socialId) {
        return Observable.<String>create(subscriber ->
                socialNetwork.requestAddFriend(socialId, new OnRequestAddFriendCompleteListener() {
                    @Override
                    public void onRequestAddFriendComplete(int socialNetworkID, String userID) {
                        // Emits the id reported by the callback, not the socialId passed in.
                        subscriber.onNext(userID);
                        subscriber.onCompleted();
                    }

                    @Override
                    public void onError(int socialNetworkID, String requestID, String errorMessage, Object data) {
                        subscriber.onError(new ExplainedException(errorMessage));
                    }
                }))
                .subscribeOn(AndroidSchedulers.mainThread());
    }

    /**
     * After a network was logged in for posting or connecting: when the profile is not linked to
     * that network yet, links it to the logged-in person and reloads the profile.
     */
    public static Subscription startSNcheckRoutine(Activity activity,
                                                   SocialNetwork socialNetwork,
                                                   ReactiveDataFacade dataFacade,
                                                   SocialProvider socialProvider,
                                                   ObjectMapper objectMapper) {
        // Maps the library's numeric network id to the app's network enum; that name is the key
        // looked up in profile.social.
        final String networkName = Utils.getBrivivelSocialNetworkById(socialNetwork.getID()).name();
        // Takes only the current profile (first) and continues only if it exists and has no id
        // stored under this network's name. It then requests the logged-in person, links and fills
        // the profile with it through profileConnectAndFill, and reloads the profile. An already
        // linked profile completes with nothing done. Any error along the chain, such as an
        // ExplainedException from the network, goes to Utils.userError with the activity and the
        // can_not_connect_to_sn text. Unsubscribing the returned Subscription stops the whole
        // chain.
        return dataFacade.getProfileUpdates()
                .first()
                .filter(profile -> profile != null
                        && TextUtils.isEmpty(Utils.nullSafe(() -> profile.social.get(networkName))))
                .flatMap(profile -> requestPersonObservable(socialNetwork))
                .flatMap(person -> Utils.profileConnectAndFill(person, socialNetwork, socialProvider, objectMapper))
                .flatMap(linked -> dataFacade.updateProfile())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        profile -> Timber.d("profile linked to %s", networkName),
                        error -> Utils.userError(activity, error,
                                activity.getString(R.string.can_not_connect_to_sn), "social network check failed"));
    }
}
