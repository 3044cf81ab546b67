/*
 * Stand-in for SocialNetworkManager of the ASNE social sign-in library
 * (com.androidsocialnetworks.lib, not served): a support Fragment holding the Twitter, LinkedIn,
 * Google+ and Facebook networks (SocialNetwork stand-ins, see there). There is nothing to set up,
 * so the networks are ready at once; the initialization listener is called when the fragment is
 * created.
 */
package com.androidsocialnetworks.lib;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.androidsocialnetworks.lib.impl.FacebookSocialNetwork;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class SocialNetworkManager extends Fragment {
    private final SocialNetwork mTwitter = new SocialNetwork(SocialNetwork.TWITTER);
    private final SocialNetwork mLinkedIn = new SocialNetwork(SocialNetwork.LINKEDIN);
    private final SocialNetwork mGooglePlus = new SocialNetwork(SocialNetwork.GOOGLE_PLUS);
    private final FacebookSocialNetwork mFacebook = new FacebookSocialNetwork();
    private final List<SocialNetwork> mNetworks = new ArrayList<>();
    private OnInitializationCompleteListener mOnInitializationCompleteListener;

    public SocialNetworkManager() {
        mNetworks.add(mTwitter);
        mNetworks.add(mLinkedIn);
        mNetworks.add(mGooglePlus);
        mNetworks.add(mFacebook);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (mOnInitializationCompleteListener != null) {
            mOnInitializationCompleteListener.onSocialNetworkManagerInitialized();
        }
    }

    /** The network with this id, null for an unknown id. */
    public SocialNetwork getSocialNetwork(int socialNetworkId) {
        for (SocialNetwork network : mNetworks) {
            if (network.getID() == socialNetworkId) {
                return network;
            }
        }
        return null;
    }

    public SocialNetwork getTwitterSocialNetwork() {
        return mTwitter;
    }

    public SocialNetwork getLinkedInSocialNetwork() {
        return mLinkedIn;
    }

    public FacebookSocialNetwork getFacebookSocialNetwork() {
        return mFacebook;
    }

    public List<SocialNetwork> getInitializedSocialNetworks() {
        return Collections.unmodifiableList(mNetworks);
    }

    public void setOnInitializationCompleteListener(OnInitializationCompleteListener listener) {
        mOnInitializationCompleteListener = listener;
    }

    public interface OnInitializationCompleteListener {
        void onSocialNetworkManagerInitialized();
    }
}
