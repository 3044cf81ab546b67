/*
 * Shows an RSS news feed as a list that filters by the parent pager's search text. onCreate reads
 * the feed URL and icon from the arguments and builds a feed stream: each update request downloads
 * the feed, takes the first image of each entry and delivers on the main thread. onViewCreated
 * sets up the adapter and subscribes to that stream combined with the search stream. onRefresh
 * pushes the update request, and it has to come after that subscription, because a PublishSubject
 * drops values that no subscriber is listening for. Item clicks open a details screen for the
 * entry.
 */
package com.brivivel.android.app.fragments.guide;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.brivivel.android.app.adapters.guide.NewsAdapter;
import com.brivivel.android.app.dagger.components.AppStageComponent;
import com.brivivel.android.app.fragments.base.BaseQueryFragment;
import com.brivivel.android.app.keen.KeenHelper;
import com.brivivel.android.app.model.rss.RssFeed;
import com.brivivel.android.app.rest.RssClient;
import com.brivivel.android.app.utils.AppStageInjectable;
import com.brivivel.android.app.utils.FeaturesUtils;
import com.brivivel.android.app.utils.Utils;
import com.brivivel.android.app.widget.ProgressLayout;
import com.brivivel.conf6sszen.R;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.inject.Inject;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.internal.util.UtilityFunctions;
import rx.subjects.PublishSubject;

import timber.log.Timber;

public class NewsQueryFragment extends BaseQueryFragment implements SwipeRefreshLayout.OnRefreshListener, AppStageInjectable {

    @Inject
    RssClient rssClient;

    TextView emptyTextView;

    private Observable<RssFeed> mRssFeedObservable;
    private String mFeedUrl;
    private String mIcon;

    /**
     * Group 1 is the text between the quotes of the src attribute in the first img tag, so <img
     * alt="x" src="a.png"> gives a.png.
     */
    private static final Pattern FIND_IMAGE_SRC_PATTERN = Pattern.compile("<img.+?src=[\\\"'](.+?)[\\\"'].*?>");
    /**
     * Each onNext(null) asks for a fresh download; the value itself is never read.
     */
    private PublishSubject<Void> updateRequests = PublishSubject.create();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mFeedUrl = getArguments().getString("BaseQueryFragment.PARAM_ARG");
        mIcon = getArguments().getString("BaseQueryFragment.PARAM_ICON");
        // switchMap drops a download that is still running when a new request arrives, so only the
        // newest feed is delivered.
        mRssFeedObservable = updateRequests.switchMap(v -> rssClient.getRssFeed(mFeedUrl, 50)
                .map(rssFeedDownloadResponse -> rssFeedDownloadResponse.responseData.feed))
                .doOnNext(rssFeed -> {
                    // take the first <img> source of each entry's content as its image
                    for (RssFeed.RssEntry entry : rssFeed.entries) {
                        Matcher matcher = FIND_IMAGE_SRC_PATTERN.matcher(entry.content);
                        if (matcher.find()) {
                            entry.imageURL = matcher.group(1);
                        }
                    }
                })
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        Timber.d("getParentFragment()" + getParentFragment());
        super.onViewCreated(view, savedInstanceState);
        swipeRefreshLayout.setOnRefreshListener(this);

        // With no network the error shows and nothing loads; the adapter and subscription are
        // still set up, so a pull-to-refresh once the network is back loads the feed.
        if (!Utils.isNetworkAvailable(getActivity())) {
            progressLayout.switchState(ProgressLayout.State.ERROR, getString(R.string.no_internet_connection));
            emptyTextView.setVisibility(View.GONE);
        } else {
            progressLayout.switchState(ProgressLayout.State.PROGRESS);
        }
        int iconId = FeaturesUtils.getIconResource(getActivity(), mIcon);
        NewsAdapter newsAdapter = new NewsAdapter(getActivity(), iconId);
        listView.setAdapter(newsAdapter);

        // combine the latest feed with the latest search query into the filtered entry list
        addSubscription(Observable.combineLatest(
                mRssFeedObservable.doOnEach(notification -> {
                    // doOnEach fires for errors as well as results, so the progress state and the
                    // refresh spinner are cleared either way.
                    progressLayout.switchState(ProgressLayout.State.CONTENT);
                    swipeRefreshLayout.setRefreshing(false);
                }).doOnError(throwable -> {
                    // After the alert, retry() resubscribes to the request stream, so nothing is
                    // fetched again until the next refresh request.
                    Timber.d(throwable, "Error while loading News from %s", mFeedUrl);
                    Utils.showAlert(getActivity(), getString(R.string.incorrect_news_feed_url));
                }).retry(),
                ((PagerFragment<?, ?>) getParentFragment()).searchObs.doOnNext(s -> {
                    // A null query clears the message; any other query goes into the text shown
                    // when nothing matches.
                    if (s == null) {
                        emptyTextView.setText("");
                    } else {
                        emptyTextView.setText(getString(R.string.no_results_found_for_s, s));
                    }
                }), (source, query) -> source == null || source.entries == null || source.entries.isEmpty()
                        ? Observable.<List<RssFeed.RssEntry>>just((List<RssFeed.RssEntry>) null)
                        : Observable.from(source.entries)
                            .filter(entry ->
                                    TextUtils.isEmpty(query)
                                            || entry.title.toLowerCase().contains(query.toLowerCase())
                                            || entry.contentSnippet.toLowerCase().contains(query.toLowerCase()))
                            .toList())
                .flatMap(UtilityFunctions.identity())
                .subscribe(entries -> {
                    newsAdapter.swap(entries);
                    // A null list (no feed entries) hides the message, an empty list after
                    // filtering shows "no results", and any other list hides it.
                    emptyTextView.setVisibility(entries == null ? View.GONE : entries.isEmpty() ? View.VISIBLE : View.GONE);
                }));
        //load content
        if (Utils.isNetworkAvailable(getActivity())) {
            onRefresh();
        }
    }

    @Override
    public void onRefresh() {
        // The message is hidden while the reload runs and set again when the next list arrives.
        emptyTextView.setVisibility(View.GONE);
        updateRequests.onNext(null);
    }

    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        RssFeed.RssEntry entry = (RssFeed.RssEntry) parent.getAdapter().getItem(position);

        // With no published date the date stays empty; otherwise the locale's date and time
        // formats are joined by a space.
        String date = "";
        if(entry.publishedDate != null) {
            date = String.format("%s %s"
                    , DateFormat.getDateFormat(getBaseActivity()).format(entry.publishedDate)
                    , DateFormat.getTimeFormat(getBaseActivity()).format(entry.publishedDate));
        }
        getBaseActivity().switchContent(
                NewsDetailsFragment.newInstance(
                        getArguments().getString("BaseQueryFragment.PARAM_FEATURE_NAME")
                        , entry.title
                        , entry.link
                        , date
                        , entry.content));
    }

    @Override
    public void onQuerySelected(KeenHelper keenHelper, String id) {
        // Reports the selection with the type and id taken from this fragment's arguments.
        keenHelper.reportObjectDetails(id, getArguments().getString("BaseQueryFragment.PARAM_TYPE"), getArguments().getString("BaseQueryFragment.PARAM_ID"));
    }

    @Override
    public void injectMembers(AppStageComponent component) {
        // Fills rssClient, which each refresh request uses for its download.
        component.inject(this);
    }
}
