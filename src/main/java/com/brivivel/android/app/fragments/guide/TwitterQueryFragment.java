/*
 * Shows a paged, pull-to-refresh list of tweets for a query taken from the fragment arguments,
 * narrows it with a search string from the parent PagerFragment, and lets the user start writing a
 * tweet. onCreate builds an authenticated Twitter client and a social network manager.
 * onViewCreated merges swipe refreshes, end-of-list scroll events and the parent's search stream
 * into one subscription; that subscription pulls pages through tweetChunks, which calls search on
 * the IO scheduler. The new-tweet menu item checks app login and Twitter connection before opening
 * NewTweetFragment, and otherwise falls back to login() or connectTwitter(), whose listener
 * finishes the flow in onLoginSuccess.
 */
package com.brivivel.android.app.fragments.guide;

import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import butterknife.Bind;

import com.androidsocialnetworks.lib.SocialNetworkManager;
import com.androidsocialnetworks.lib.listener.OnLoginCompleteListener;
import com.brivivel.android.app.adapters.guide.TwitterAdapter;
import com.brivivel.android.app.dagger.components.AppStageComponent;
import com.brivivel.android.app.fragments.base.BaseQueryFragment;
import com.brivivel.android.app.keen.KeenHelper;
import com.brivivel.android.app.providers.ReactiveDataFacade;
import com.brivivel.android.app.utils.AppMetadataHelper;
import com.brivivel.android.app.utils.AppStageInjectable;
import com.brivivel.android.app.utils.FlowUtils;
import com.brivivel.android.app.utils.Utils;
import com.brivivel.android.app.utils.rx.RxUtils;
import com.brivivel.android.app.utils.rx.SocialManagerUtils;
import com.brivivel.android.app.widget.ProgressLayout;
import com.brivivel.conf6sszen.R;
import com.jakewharton.rxbinding.support.v4.widget.RxSwipeRefreshLayout;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.inject.Inject;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.internal.util.UtilityFunctions;
import rx.schedulers.Schedulers;
import rx.subjects.BehaviorSubject;
import rx.subjects.PublishSubject;

import timber.log.Timber;

import twitter4j.Paging;
import twitter4j.Query;
import twitter4j.QueryResult;
import twitter4j.Status;
import twitter4j.Twitter;
import twitter4j.TwitterFactory;
import twitter4j.auth.AccessToken;
import twitter4j.conf.ConfigurationBuilder;

public class TwitterQueryFragment extends BaseQueryFragment implements OnLoginCompleteListener, AppStageInjectable {
    /**
     * Query read from the arguments in onCreate; a leading "@" makes search load that user's
     * timeline instead of running a keyword search.
     */
    private String mQuery;
    @Bind(R.id.empty_text)
    TextView emptyTextView;
    private Twitter mTwitter;
    @Inject ReactiveDataFacade appDataFacade;
    @Inject FlowUtils flowUtils;
    @Inject
    AppMetadataHelper metadataHelper;
    SocialNetworkManager socialNetworkManager;

    AtomicBoolean searchRunning = new AtomicBoolean(false);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        // The client is built from the consumer key and secret and given an app-level access
        // token, all read from string resources, so search works without the user signing in to
        // Twitter.
        ConfigurationBuilder cb = new ConfigurationBuilder();
        cb.setOAuthConsumerKey(getString(R.string.twitter_key))
                .setOAuthConsumerSecret(getString(R.string.twitter_secret));
        mTwitter = new TwitterFactory(cb.build()).getInstance();
        AccessToken accessToken =
                new AccessToken(
                        getString(R.string.twitter_access_token),
                        getString(R.string.twitter_access_secret));
        mTwitter.setOAuthAccessToken(accessToken);
        // getArguments() must be non-null here, so the fragment has to be created with an
        // arguments bundle holding this key.
        mQuery = getArguments().getString("BaseQueryFragment.PARAM_ARG");
        socialNetworkManager = SocialManagerUtils.initializeSocialManager(this);
        // The login listener is registered in the initialization callback, after the manager
        // reports that it has finished initializing.
        socialNetworkManager.setOnInitializationCompleteListener(() -> socialNetworkManager.getTwitterSocialNetwork().setOnLoginCompleteListener(this));
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The progress state stays until the first emission or error reaches the subscriber below.
        progressLayout.switchState(ProgressLayout.State.PROGRESS);
        TwitterAdapter adapter = new TwitterAdapter(getActivity(), new ArrayList<>());
        listView.setAdapter(adapter);

        // startWith(null) emits once at subscription, so the first page loads without the user
        // having to swipe.
        Observable<Void> pullToRefreshObs = RxSwipeRefreshLayout.refreshes(swipeRefreshLayout)
                .startWith((Void) null)
                .subscribeOn(AndroidSchedulers.mainThread())
                .doOnNext(ignored -> {
                    emptyTextView.setVisibility(View.GONE); // hide on refresh
                });

        // Scroll events go through this subject, which is handed to every tweetChunks pipeline
        // that a refresh starts.
        PublishSubject<Void> loadMoreSubj = PublishSubject.create();
        listView.setOnScrollListener(new EndlessScrollListener() {
            @Override
            public boolean onLoadMore(int page, int totalItemsCount) {
                loadMoreSubj.onNext(null);
                return true;
            }
        });

        // combineLatest emits only after both the tweet stream and the parent's search stream have
        // produced a value, and then again on every new value from either one. switchMap drops the
        // previous refresh's paging pipeline, so each refresh starts over with an empty list and
        // no max id.
        Subscription subscription = Observable.combineLatest(
                pullToRefreshObs.switchMap(ignored -> tweetChunks(mQuery, loadMoreSubj)),
                ((PagerFragment)getParentFragment()).searchObs.doOnNext(
                        searchQuery -> {
                            // A null search clears the text; otherwise the message names the term,
                            // so an empty filtered result reads as "no results for" that term.
                            if (searchQuery == null) {
                                emptyTextView.setText("");
                            } else {
                                emptyTextView.setText(getString(R.string.no_results_found_for_s, searchQuery));
                            }
                        }
                ),
                (tweets, q) -> {
                    // A null is emitted instead of a list, so the subscriber can tell "nothing
                    // loaded" from "loaded but filtered to nothing".
                    if(tweets == null || tweets.isEmpty()) {
                        return Observable.just((List<Status>)null);
                    } else {
                        // The match is a case-insensitive substring test: query "Java" keeps a
                        // tweet whose text contains "java". An empty or null q keeps every tweet.
                        // The inner Observable is flattened by the flatMap that follows.
                        return Observable.from(tweets)
                                .filter(s -> TextUtils.isEmpty(q) || s.getText().toLowerCase().contains(q.toLowerCase()))
                                .toList();
                    }

                })
                .flatMap(UtilityFunctions.identity())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        tweets -> {
                            // Each emission ends both the progress state and any running
                            // swipe-refresh spinner.
                            progressLayout.switchState(ProgressLayout.State.CONTENT);
                            swipeRefreshLayout.setRefreshing(false);

                            adapter.swap(tweets);
                            // With null there was nothing to filter, so no "no results" message is
                            // shown; only a filtered-to-empty list shows it.
                            if (tweets == null) {
                                emptyTextView.setVisibility(View.GONE);
                            } else {
                                emptyTextView.setVisibility(tweets.isEmpty() ? View.VISIBLE : View.GONE);
                            }
                        },
                        error -> {
                            // An error ends the whole combined subscription, and the layout
                            // switches to the error state with the no-connection message.
                            progressLayout.switchState(ProgressLayout.State.ERROR, getString(R.string.no_internet_connection));
                            emptyTextView.setVisibility(View.GONE);
                            Timber.d(error, "twitter search");
                        }
                );

        addSubscription(subscription);
    }

    /**
     * Accumulates pages into one growing list for one refresh cycle. Each page needs both a new
     * oldest id and a load-more event.
     */
    private Observable<List<Status>> tweetChunks(String query, Observable<Void> loadMoreObs) {
        // Starts with null, so the first search has no max id and returns the newest tweets.
        BehaviorSubject<Long> latestMinId = BehaviorSubject.create((Long) null);

        // zip pairs the n-th id with the n-th load-more event. startWith(null) pairs the initial
        // null id with an immediate request. After that, a page is fetched only when the previous
        // page has pushed its oldest id and the user has scrolled to the end. If a page comes back
        // empty, no new id is pushed, so paging stops for this refresh.
        Observable<Observable<List<Status>>> searchNextObservable =
                Observable.zip(latestMinId, loadMoreObs.startWith((Void) null),
                        (lastId, loadMoreEvent) -> search(query, lastId)
                                .doOnNext(tweets -> {
                                    // The smallest status id in the page becomes the bound for the
                                    // next page. For ids 120, 110 and 100, it pushes 100.
                                    if (tweets != null && !tweets.isEmpty())
                                        latestMinId.onNext(Collections.min(tweets, Utils.compareBy(
                                                status -> status.getId())).getId());
                                }));

        // The same list object is mutated and re-emitted for every page, so downstream always
        // receives the full set loaded so far.
        final List<Status> tweets = new ArrayList<>();

        // concatMap runs the page searches one after another and keeps them in request order.
        return searchNextObservable
                .concatMap(UtilityFunctions.identity())
                .map(chunk -> {
                    tweets.addAll(chunk);
                    return tweets;
                });
    }

    public Observable<List<Status>> search(String query, Long maxId) {
        return RxUtils.async(() -> {
            try {
                // For "@someone", the substring after the first character, "someone", is used as
                // the screen name for the timeline.
                if (query.startsWith("@")) {
                    String user = query.substring(1);
                    Paging paging = new Paging();
                    paging.setCount(50);
                    if (maxId != null) {
                        // Max id is inclusive, so subtracting one skips the oldest tweet already
                        // shown. A previous minimum of 100 asks for ids up to 99.
                        paging.setMaxId(maxId - 1);
                    }
                    return mTwitter.getUserTimeline(user, paging);
                } else {
                    Query twitterQuery = new Query(query);
                    twitterQuery.setCount(50);

                    if (maxId != null) {
                        // Same exclusive bound as in the timeline branch, so keyword pages do not
                        // repeat their last tweet.
                        twitterQuery.setMaxId(maxId - 1);
                    }

                    QueryResult result = mTwitter.search(twitterQuery);

                    return result.getTweets();
                }
            } catch (Exception e) {
                // Checked Twitter exceptions are wrapped so they travel as an Rx error and reach
                // the subscriber's error handler in onViewCreated.
                throw new RuntimeException(e);
            }
        }, Schedulers.io())
                .doOnTerminate(() -> searchRunning.set(false));
    }

    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // The clicked item is cast to Status, so the adapter must hold Status objects. Its id is
        // passed as a string together with the feature name argument.
        Status status = (Status) adapterView.getAdapter().getItem(position);

        getBaseActivity().switchContent(
                TweetDetailsFragment.newInstance(
                        getArguments().getString("BaseQueryFragment.PARAM_FEATURE_NAME"),
                        String.valueOf(status.getId())));
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Item id 1 is the value onOptionsItemSelected checks to start the new-tweet flow.
        MenuItem newTweetItem = menu.add(0, 1, 0, getString(R.string.new_tweet));
        newTweetItem.setIcon(R.drawable.ic_action_new_tweet);
        newTweetItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled;
        switch (item.getItemId())
        {
            case 1:
                onNewTweenClicked();
                handled = true;
                break;
            default:
                handled = super.onOptionsItemSelected(item);
        }
        return handled;
    }

    private void onNewTweenClicked() {
        // Login is checked only when this condition holds; otherwise the user is treated as logged
        // in.
        boolean multiEvent = !metadataHelper.isSingle() || metadataHelper.isSocial();
        // A non-null profile counts as logged in. An error from the profile stream becomes false,
        // which sends the user to login() rather than failing the subscription.
        Observable<Boolean> loggedInObs = (multiEvent)
                ? appDataFacade.getProfileUpdates()
                .map(profile -> profile != null)
                .onErrorReturn(throwable -> false)
                : Observable.just(true);

        addSubscription(loggedInObs
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(loggedIn -> {
                    if (!loggedIn) {
                        login();
                    } else {
                        // A logged-in user still needs a connected Twitter account before the
                        // composer opens; the composer is prefilled with the query followed by a
                        // space.
                        if (socialNetworkManager.getTwitterSocialNetwork().isConnected()) {
                            getBaseActivity().switchContent(NewTweetFragment.newInstance(mQuery + " "));
                        } else {
                            connectTwitter();
                        }
                    }
                }));
    }

    private void connectTwitter() {
        // The listener is set again before the dialog shows, so a successful requestLogin reaches
        // onLoginSuccess.
        socialNetworkManager.getTwitterSocialNetwork().setOnLoginCompleteListener(TwitterQueryFragment.this);
        new AlertDialog.Builder(getBaseActivity())
                .setTitle(R.string.connect_twitter)
                .setMessage(R.string.please_connect_twitter_to_post_tweets)
                .setPositiveButton(R.string.connect, (dialogInterface, i) -> socialNetworkManager.getTwitterSocialNetwork().requestLogin())
                .setNegativeButton(android.R.string.cancel, (dialogInterface, i) -> dialogInterface.dismiss())
                .create()
                .show();
    }

    private void login() {
        // The action is passed to flowUtils.loginedAction along with the activity and tied to the
        // fragment's destruction. It builds a fresh social manager to check whether Twitter is
        // connected, then either opens the composer or shows the connect dialog.
        unsubscribeOnDestroy(flowUtils.loginedAction(() -> {
            SocialNetworkManager snm = SocialManagerUtils.initializeSocialManager(this);
            if (snm.getTwitterSocialNetwork().isConnected()) {
                getBaseActivity().switchContent(NewTweetFragment.newInstance(mQuery + " "));
            } else {
                connectTwitter();
            }
        }, getBaseActivity()));
    }

    @Override
    public void onQuerySelected(KeenHelper keenHelper, final String query) {
        keenHelper.reportObjectDetails(query,
                getArguments().getString("BaseQueryFragment.PARAM_TYPE"),
                getArguments().getString("BaseQueryFragment.PARAM_ID"));
    }

    @Override
    public void onLoginSuccess(int networkId) {
        // The activity may be gone by the time the login callback arrives, so the fragment switch
        // runs only when it is still there.
        if (null != getBaseActivity()) {
            getBaseActivity().switchContent(NewTweetFragment.newInstance(mQuery + " "));
        }
    }

    @Override
    public void onError(int networkId, String requestId, String errorMessage, Object data) {}

    @Override
    public void injectMembers(AppStageComponent appStageComponent) {
        appStageComponent.inject(this);
    }
}
