/*
 * Settings panel that shows, for each social network, whether the user's profile is connected, and
 * lets the user connect or disconnect it. onViewCreated combines the profile, badge and
 * social-settings streams and sets each switch's visibility, account name and click action from
 * the latest profile. A click either starts a login through the social network manager or
 * disconnects the account on the server. The manager's callbacks, registered in onCreate, fetch
 * the person and connect it to the server profile. Every server call ends by reloading the
 * profile, which feeds the same stream and redraws the switches.
 */
package com.brivivel.android.app.fragments.settings;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupMenu;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.androidsocialnetworks.lib.SocialNetworkManager;
import com.androidsocialnetworks.lib.SocialNetworkManager.OnInitializationCompleteListener;
import com.androidsocialnetworks.lib.SocialPerson;
import com.androidsocialnetworks.lib.listener.OnLoginCompleteListener;
import com.androidsocialnetworks.lib.listener.OnRequestSocialPersonCompleteListener;
import com.brivivel.android.app.activities.base.BaseAppActivity;
import com.brivivel.android.app.fragments.base.BaseAppFragment;
import com.brivivel.android.app.fragments.profile.AddEmailFragment;
import com.brivivel.android.app.fragments.profile.ChangeEmailFragment;
import com.brivivel.android.app.fragments.profile.ChangePasswordFragment;
import com.brivivel.android.app.model.SocialNetwork;
import com.brivivel.android.app.model.exceptions.ExplainedException;
import com.brivivel.android.app.model.profile.Badge;
import com.brivivel.android.app.model.profile.Profile;
import com.brivivel.android.app.model.requestademo.SocialSettings;
import com.brivivel.android.app.providers.ReactiveDataFacade;
import com.brivivel.android.app.providers.SocialProvider;
import com.brivivel.android.app.rpc.JsonRpcException;
import com.brivivel.android.app.utils.Triple;
import com.brivivel.android.app.utils.Utils;
import com.brivivel.android.app.utils.rx.RxUtils;
import com.brivivel.android.app.utils.rx.SocialManagerUtils;
import com.brivivel.android.app.widget.SocialSwitch;
import com.brivivel.conf6sszen.R;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.hannesdorfmann.fragmentargs.annotation.Arg;
import com.hannesdorfmann.fragmentargs.annotation.FragmentWithArgs;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;

import timber.log.Timber;

@FragmentWithArgs
public class SocialPanelFragment extends BaseAppFragment implements SocialNetworkManager.OnInitializationCompleteListener, OnLoginCompleteListener, OnRequestSocialPersonCompleteListener {

    ProgressBar progressBar;

    TextView accountsTitleTextView;

    ViewGroup buttonsLayout;

    /**
     * Position i is matched to networksVisibility[i] and SocialNetwork.values()[i], so the list
     * order email, twitter, facebook, google, linkedin matters.
     */
    List<SocialSwitch> socialSwitches;

    /**
     * May be null, in which case no badge updates are requested.
     */
    @Arg
    String userId;

    @Inject
    ReactiveDataFacade dataFacade;
    @Inject
    SocialProvider socialProvider;
    @Inject
    ObjectMapper objectMapper;

    /**
     * Created in onCreate and used by every login callback; it is null before onCreate, which
     * onError checks.
     */
    private SocialNetworkManager mSocialNetworkManager;

    public SocialPanelFragment() {
    }

    /**
     * Builds the fragment with id as its userId argument.
     */
    public static SocialPanelFragment newInstance(String id) {
        return new SocialPanelFragmentBuilder(id).build();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        ((BaseAppActivity) getActivity()).getAppStageComponent().inject(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mSocialNetworkManager = SocialManagerUtils.initializeSocialManager(this);
        // Registers the login and person callbacks on networks the manager has already
        // initialized; any exception from this call is dropped, and the completion listener set
        // next registers them again once initialization finishes.
        try {
            onSocialNetworkManagerInitialized();
        }
        catch (Exception e) {
        }

        mSocialNetworkManager.setOnInitializationCompleteListener(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_social_panel, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // With no userId the badge stream is a single null, so combineLatest can still emit.
        Observable<Badge> badgesObservable = userId != null ?
                dataFacade.getBadgesUpdates(userId) :
                Observable.just((Badge) null);

        setProgress(true);
        // combineLatest emits only after profile, badges and social settings have each emitted
        // once, then again on any later update of any of them; emissions with a null profile are
        // filtered out, and the subscription ends with the view.
        unsubscribeOnDestroyView(Observable.combineLatest(
                dataFacade.getProfileUpdates()
                        .doOnNext(profile -> Timber.tag("WTF").d("profile updated %s", Utils.nullSafe(() -> profile.social.get("brivivel")))),
                badgesObservable,
                dataFacade.getSocialSettings(),
                Triple::create
        ).observeOn(AndroidSchedulers.mainThread())
                .filter(profileSettingsTriple -> profileSettingsTriple.first != null)
                .subscribe(profileSettings -> {
                    // The first usable emission hides the spinner; later updates keep it hidden.
                    setProgress(false);
                    Profile profile = profileSettings.first;
                    Badge badge = profileSettings.second;
                    SocialSettings socialSettings = profileSettings.third;
                    // The accounts title is hidden only when no external login is enabled, since
                    // the email entry is always shown; for example, all four flags false hides the
                    // title.
                    if (!(socialSettings.linkedinLogin | socialSettings.facebookLogin | socialSettings.googleLogin | socialSettings.twitterLogin)) {
                        accountsTitleTextView.setVisibility(View.GONE);
                    }
                    // same order as the switches: email, twitter, facebook, google, linkedin
                    boolean[] networksVisibility = new boolean[]{
                            true,
                            socialSettings.twitterLogin,
                            socialSettings.facebookLogin,
                            socialSettings.googleLogin,
                            socialSettings.linkedinLogin
                    };

                    Map<String, String> social = profile.social;

                    Map<String, String> settings = profile.settings;

                    // Each visible switch is set from the profile's social map keyed by network
                    // name: a non-empty value marks it active, and an empty or missing one marks
                    // it inactive.
                    for (int i = 0; i < socialSwitches.size(); i++) {
                        if (networksVisibility[i]) {
                            socialSwitches.get(i).setVisibility(View.VISIBLE);
                            // Relies on SocialNetwork.values() declaring networks in the same
                            // order as the switches.
                            final SocialNetwork socialNetwork = SocialNetwork.values()[i];
                            SocialSwitch socialSwitch = socialSwitches.get(i);
                            String socialNetworkName = socialNetwork.name();
                            String name = social.get(socialNetworkName);
                            if (!TextUtils.isEmpty(name)) {
                                // For the brivivel entry, the stored value is shown as the
                                // account name as it is.
                                if (socialNetworkName.equals(SocialNetwork.brivivel.name())) {
                                    socialSwitch.setAccountName(name);
                                } else {
                                    try {
                                        // Other networks show a name read from a JSON string map
                                        // stored under '<name>_metadata' in profile settings; for
                                        // 'twitter' it reads 'twitter_metadata', and an empty
                                        // nickname falls back to the 'name' entry.
                                        Map<String, String> socialData = objectMapper.readValue(
                                                settings.get(socialNetworkName + "_metadata"),
                                                objectMapper.getTypeFactory().constructMapType(HashMap.class, String.class, String.class));
                                        String nickname = socialData.get("nickname");
                                        socialSwitch.setAccountName(TextUtils.isEmpty(nickname) ? socialData.get("name") : nickname);
                                    } catch (Exception e) {
                                        // On a missing or unparsable entry the account name stays
                                        // as it was, but the switch is still marked active below.
                                        Timber.d(e, "Error while parsing social values");
                                    }
                                }
                                socialSwitch.setActive(true);
                            } else {
                                socialSwitch.setActive(false);
                            }
                            // Only the first (email) switch gets the options menu. The captured
                            // name decides the click: empty connects, non-empty disconnects.
                            if (i == 0) {
                                socialSwitch.setConnectOnClickListener(v -> socialButtonAction(socialNetwork, name));
                                socialSwitch.setOnOptionsClickListener(this::showEmailOptions);
                            } else {
                                socialSwitch.setConnectOnClickListener(v -> socialButtonAction(socialNetwork, name));
                            }
                        } else {
                            socialSwitches.get(i).setVisibility(View.GONE);
                        }
                    }
                }));
    }

    /**
     * Buttons go INVISIBLE rather than GONE so the layout keeps its size while the spinner shows.
     */
    private void setProgress(boolean show) {
        buttonsLayout.setVisibility(!show ? View.VISIBLE : View.INVISIBLE);
        progressBar.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    private void socialButtonAction(SocialNetwork socialNetwork, String username) {
        // Maps the app's network value to the library network object held by the manager.
        com.androidsocialnetworks.lib.SocialNetwork sn = Utils.getSocialNetworkByBrivivelSn(mSocialNetworkManager, socialNetwork);

        // No stored username means the network is not connected. External networks start a login,
        // or fetch the person directly if the library session is already connected; the results
        // return through onLoginSuccess, onRequestSocialPersonSuccess or onError. The email entry
        // opens AddEmailFragment instead.
        if (TextUtils.isEmpty(username)) {
            if (socialNetwork != SocialNetwork.brivivel) {
                if (!sn.isConnected()) {
                    sn.cancelLoginRequest();
                    sn.requestLogin();
                } else {
                    sn.cancelGetCurrentPersonRequest();
                    sn.requestCurrentPerson();
                }
            } else {
                getBaseActivity().switchContent(new AddEmailFragment());
            }
        } else {
            // A connected external network is disconnected on the server; a connected email entry
            // has no action here.
            if (socialNetwork != SocialNetwork.brivivel) {

                // After disconnecting, the profile is reloaded, which pushes a new profile into
                // the onViewCreated stream and redraws the switches; the spinner is hidden when
                // the chain ends either way.
                unsubscribeOnDestroyView(socialProvider.profileDisconnect(socialNetwork, username)
                        .lift(RxUtils.mapError(t -> {
                            // A server rejection whose message contains 'Permission' is reported
                            // as the last network not being removable.
                            if (t instanceof JsonRpcException && ((JsonRpcException) t).mRpcError.message.contains("Permission")) {
                                return new ExplainedException("Can not disconnect last Social Network.", t);
                            }
                            return t;
                        }))
                        .doOnNext(ok -> {
                            // Also ends the local library session, so the next connect starts a
                            // new login.
                            if (sn != null) {
                                sn.logout();
                            }
                        })
                        .flatMap(aVoid -> dataFacade.updateProfile())
                        .observeOn(AndroidSchedulers.mainThread())
                        .doOnTerminate(() -> setProgress(false))
                        .subscribe(profile -> Toast.makeText(getActivity(), getString(R.string.profile_updated), Toast.LENGTH_SHORT).show(),
                                e -> Utils.userError(getActivity(), e, getString(R.string.can_not_login), "SN connect/disconnect error"))
                );
            }
        }
    }

    /**
     * Options for the email entry: each item hides the spinner and opens the change-password or
     * change-email screen.
     */
    private void showEmailOptions(View view) {
        PopupMenu popup = new PopupMenu(view.getContext(), view);
        popup.getMenu()
                .add(R.string.change_password)
                .setOnMenuItemClickListener(item -> {
                    setProgress(false);
                    getBaseActivity().switchContent(
                            ChangePasswordFragment.newInstance());
                    return true;
                });
        popup.getMenu()
                .add(R.string.change_email)
                .setOnMenuItemClickListener(item -> {
                    setProgress(false);
                    getBaseActivity().switchContent(
                            ChangeEmailFragment.newInstance());
                    return true;
                });
        popup.show();
    }

    @Override
    public void onSocialNetworkManagerInitialized() {
        // Each initialized network reports login and person results back to this fragment.
        for (com.androidsocialnetworks.lib.SocialNetwork su : mSocialNetworkManager.getInitializedSocialNetworks()) {
            su.setOnLoginCompleteListener(this);
            su.setOnRequestCurrentPersonCompleteListener(this);
        }
    }

    @Override
    public void onLoginSuccess(int networkId) {
        // Cancels any pending person request before asking again, so one request is pending per
        // network.
        mSocialNetworkManager.getSocialNetwork(networkId).cancelGetCurrentPersonRequest();
        mSocialNetworkManager.getSocialNetwork(networkId).requestCurrentPerson();
    }

    @Override
    public void onError(int networkId, String requestId, String errorMessage, Object data) {
        if (mSocialNetworkManager != null) {
            mSocialNetworkManager.getSocialNetwork(networkId).logout();
            setProgress(false);
            // Login failures always log out and hide the spinner; the alert is skipped for an
            // empty message or one containing 'cancel' in any letter case, e.g. 'Login Cancelled'.
            if (!TextUtils.isEmpty(errorMessage) && !errorMessage.toLowerCase().contains("cancel")) {
                Utils.showAlert(getActivity(), getString(R.string.can_not_login));
            }
        }
    }

    @Override
    public void onRequestSocialPersonSuccess(final int networkId, SocialPerson socialPerson) {
        // The person has already been fetched, so the local session is closed at once; it is
        // closed again if connecting fails.
        mSocialNetworkManager.getSocialNetwork(networkId).logout();
        // Connects the fetched person to the server profile and passes the
        // linked-to-another-account messages to RxUtils.explainRpcErrors. It then reloads the
        // profile so the switches update; the spinner is hidden when the chain ends, on success or
        // error.
        unsubscribeOnDestroyView(Observable.just(socialPerson)
                .flatMap(person -> Utils.profileConnectAndFill(person,
                        mSocialNetworkManager.getSocialNetwork(networkId), socialProvider, objectMapper))
                .lift(RxUtils
                        .explainRpcErrors("Social network is linked to another account",
                                "This Social Network is linked to another account"))
                .doOnError(throwable -> mSocialNetworkManager.getSocialNetwork(networkId).logout())
                .flatMap(profile -> dataFacade.updateProfile())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnTerminate(() -> setProgress(false))
                .subscribe(profile ->
                        Toast.makeText(getActivity(), R.string.profile_updated, Toast.LENGTH_SHORT).show(),
                        e -> Utils.userError(getActivity(), e, getString(R.string.can_not_login), "SN connect/disconnect error")));
    }
}
