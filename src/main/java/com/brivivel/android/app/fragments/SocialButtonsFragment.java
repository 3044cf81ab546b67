/*
 * Shows one login button each for Twitter, Facebook, Google and LinkedIn, as a child of a parent
 * fragment. Taps pass the SocialNetwork id to that parent. The view first wires every button, then
 * subscribes to the social settings from the injected data facade. Each emission shows or hides
 * individual buttons and the whole fragment view; a load error hides everything. dataFacade must
 * be injected through injectMembers before onViewCreated runs.
 */
package com.brivivel.android.app.fragments;

import android.os.Bundle;
import android.view.View;

import com.androidsocialnetworks.lib.SocialNetwork;
import com.brivivel.android.app.dagger.components.AppStageComponent;
import com.brivivel.android.app.fragments.base.BaseAppFragment;
import com.brivivel.android.app.providers.ReactiveDataFacade;
import com.brivivel.android.app.utils.AppStageInjectable;
import com.brivivel.conf6sszen.R;

import javax.inject.Inject;

import rx.android.schedulers.AndroidSchedulers;

import timber.log.Timber;

/**
 * One button per social network the app offers for login (SocialSettings.*Login). It is a child
 * of the login and sign-up screens and hands the network id of a tapped button to its parent.
 */
public class SocialButtonsFragment extends BaseAppFragment implements AppStageInjectable {

    /**
     * Implemented by the parent fragment.
     */
    public interface SocialButtonsListener {
        /**
         * @param networkId the id of the social network in the SocialNetworkManager
         */
        void onSocialButtonClicked(int networkId);
    }

    /**
     * Assigned by the AppStageComponent in injectMembers; onViewCreated dereferences it, so
     * injection has to come first.
     */
    @Inject
    ReactiveDataFacade dataFacade;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_social_buttons;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Listeners are attached before any settings arrive. Until the first emission, what is
        // visible is whatever the layout declares.
        final View twitterButton = view.findViewById(R.id.twitter_button);
        final View facebookButton = view.findViewById(R.id.facebook_button);
        final View googleButton = view.findViewById(R.id.google_button);
        final View linkedinButton = view.findViewById(R.id.linkedin_button);

        twitterButton.setOnClickListener(v -> onButtonClicked(SocialNetwork.TWITTER));
        facebookButton.setOnClickListener(v -> onButtonClicked(SocialNetwork.FACEBOOK));
        googleButton.setOnClickListener(v -> onButtonClicked(SocialNetwork.GOOGLE_PLUS));
        linkedinButton.setOnClickListener(v -> onButtonClicked(SocialNetwork.LINKEDIN));

        // Each emission applies visibility again, so a later change in the settings shows or hides
        // buttons without recreating the view.
        addViewSubscription(dataFacade.getSocialSettings()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(socialSettings -> {
                    // If all four flags are false, the whole fragment view is GONE, not just the
                    // buttons. For example, only facebookLogin true gives a visible view with only
                    // the Facebook button shown.
                    final boolean any = socialSettings.twitterLogin || socialSettings.facebookLogin
                            || socialSettings.googleLogin || socialSettings.linkedinLogin;
                    view.setVisibility(any ? View.VISIBLE : View.GONE);
                    twitterButton.setVisibility(socialSettings.twitterLogin ? View.VISIBLE : View.GONE);
                    facebookButton.setVisibility(socialSettings.facebookLogin ? View.VISIBLE : View.GONE);
                    googleButton.setVisibility(socialSettings.googleLogin ? View.VISIBLE : View.GONE);
                    linkedinButton.setVisibility(socialSettings.linkedinLogin ? View.VISIBLE : View.GONE);
                }, error -> {
                    Timber.d(error, "can not load social settings");
                    view.setVisibility(View.GONE);
                }));
    }

    /**
     * Precondition: the parent fragment must implement SocialButtonsListener, or the cast throws
     * ClassCastException. Without a parent fragment, getParentFragment returns null and the call
     * throws NullPointerException.
     */
    private void onButtonClicked(int networkId) {
        ((SocialButtonsListener) getParentFragment()).onSocialButtonClicked(networkId);
    }

    @Override
    public void injectMembers(AppStageComponent component) {
        component.inject(this);
    }
}
