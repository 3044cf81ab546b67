/*
 * Fetches one tweet by id and shows it. onCreate builds a twitter4j client authorised with the app
 * key and token from string resources. onViewCreated shows the loading state and asks for the
 * status on the io scheduler. Back on the main thread it either binds the tweet through
 * TwitterAdapter.bindTweetView and shows content, or shows the error state.
 */
package com.brivivel.android.app.fragments.guide;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.brivivel.android.app.adapters.guide.TwitterAdapter;
import com.brivivel.android.app.fragments.base.BaseAppFragment;
import com.brivivel.android.app.utils.rx.RxUtils;
import com.brivivel.android.app.widget.ProgressLayout;
import com.brivivel.conf6sszen.R;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import timber.log.Timber;

import twitter4j.Twitter;
import twitter4j.TwitterFactory;
import twitter4j.auth.AccessToken;
import twitter4j.conf.ConfigurationBuilder;

/**
 * One tweet, loaded by its id: the author, the text and its time. The screen is titled with the
 * twitter feature's name.
 */
public class TweetDetailsFragment extends BaseAppFragment {

    private static final String PARAM_FEATURE_NAME = "TweetDetailsFragment.PARAM_FEATURE_NAME";
    private static final String PARAM_STATUS_ID = "TweetDetailsFragment.PARAM_STATUS_ID";

    /**
     * This is built in onCreate, before onViewCreated uses it in the background call.
     */
    private Twitter mTwitter;

    /**
     * The status id travels as a string and is parsed to a long only when the view is created.
     */
    public static TweetDetailsFragment newInstance(String featureName, String statusId) {
        Bundle args = new Bundle();
        args.putString(PARAM_FEATURE_NAME, featureName);
        args.putString(PARAM_STATUS_ID, statusId);
        TweetDetailsFragment fragment = new TweetDetailsFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The same app credentials as the tweet list.
        ConfigurationBuilder cb = new ConfigurationBuilder();
        cb.setOAuthConsumerKey(getString(R.string.twitter_key))
                .setOAuthConsumerSecret(getString(R.string.twitter_secret));
        mTwitter = new TwitterFactory(cb.build()).getInstance();
        // The access token and secret also come from resources, so every request is made with the
        // same account.
        mTwitter.setOAuthAccessToken(new AccessToken(
                getString(R.string.twitter_access_token),
                getString(R.string.twitter_access_secret)));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_tweet_details;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        final ProgressLayout progressLayout = (ProgressLayout) view.findViewById(R.id.progress_layout);
        final View tweetView = view.findViewById(R.id.tweet_layout);
        progressLayout.switchState(ProgressLayout.State.PROGRESS);

        // Long.parseLong throws NumberFormatException for a missing or non-numeric id such as
        // "abc". That happens here on the main thread, outside the error callback below.
        final long statusId = Long.parseLong(getArguments().getString(PARAM_STATUS_ID));
        addViewSubscription(RxUtils.async(() -> {
            try {
                return mTwitter.showStatus(statusId);
            } catch (Exception e) {
                // showStatus throws a checked exception. Wrapping it lets the failure reach the
                // subscriber's error callback instead of escaping the callable.
                throw new RuntimeException(e);
            }
        }, Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(status -> {
                    // This runs on the main thread because of observeOn above, which binding the
                    // views needs.
                    TwitterAdapter.bindTweetView(tweetView, status, getActivity());
                    progressLayout.switchState(ProgressLayout.State.CONTENT);
                }, throwable -> {
                    Timber.d(throwable, "tweet %d not loaded", statusId);
                    // Every failure, including a tweet that does not exist, shows the same
                    // no-connection message; the cause is only logged.
                    progressLayout.switchState(ProgressLayout.State.ERROR, getString(R.string.no_internet_connection));
                }));
    }

    @Override
    public String getTitle(Context context) {
        // Returns null when the fragment has no arguments, for example when it was created without
        // newInstance.
        return getArguments() == null ? null : getArguments().getString(PARAM_FEATURE_NAME);
    }
}
