/*
 * Shows the events as a searchable, grouped list. onCreate starts a reload of the event tuples and
 * combines the facade's list updates with searchObs into one main-thread stream. onViewCreated
 * adds a header fed by the application config and rebuilds the whole adapter on each emission.
 * Hidden events are dropped, the rest are filtered by the search text and then grouped by
 * DataUtils.sortEvents. A tap opens MainActivity for checked-in attendees, and otherwise opens the
 * event card.
 */
package com.brivivel.android.app.fragments;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.brivivel.android.app.activities.MainActivity;
import com.brivivel.android.app.activities.base.BaseAppActivity;
import com.brivivel.android.app.adapters.EventCardAdapter;
import com.brivivel.android.app.dagger.annotations.AppId;
import com.brivivel.android.app.dagger.components.AppStageComponent;
import com.brivivel.android.app.fragments.base.SearchableFragment;
import com.brivivel.android.app.model.config.AppConfigDetails;
import com.brivivel.android.app.providers.HoustonProvider;
import com.brivivel.android.app.providers.ReactiveDataFacade;
import com.brivivel.android.app.utils.AppStageInjectable;
import com.brivivel.android.app.utils.DataUtils;
import com.brivivel.android.app.utils.Utils;
import com.brivivel.android.app.utils.rx.RxUtils;
import com.brivivel.android.app.utils.rx.SocialManagerUtils;
import com.brivivel.android.app.widget.HeaderView;
import com.brivivel.android.app.widget.ProgressLayout;
import com.brivivel.conf6sszen.R;
import com.commonsware.cwac.merge.MergeAdapter;
import com.github.ksoichiro.android.observablescrollview.ObservableListView;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;

import timber.log.Timber;

public class EventsListFragment extends SearchableFragment implements AppStageInjectable {

    ObservableListView listView;

    SwipeRefreshLayout swipeRefreshLayout;

    ProgressLayout progressLayout;

    TextView emptyTextView;

    @AppId
    @Inject
    String appId;

    @Inject
    HoustonProvider houstonProvider;

    @Inject ReactiveDataFacade dataFacade;

    /**
     * Built once in onCreate but subscribed in every onViewCreated, so a recreated view gets the
     * latest list and search text again. combineLatest emits only after both sources have emitted.
     */
    private Observable<Pair<List<ReactiveDataFacade.EventCardTuple>, String>> mPairObservable;


    public static EventsListFragment newInstance() {
        return new EventsListFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        SocialManagerUtils.initializeSocialManager(this);

        // The reload result arrives through getEventTuplesListUpdates; this subscription lives
        // until onDestroy.
        unsubscribeOnDestroy(dataFacade.updateEventTuplesList().subscribe(RxUtils.nop()));

        mPairObservable =
                Observable.combineLatest(
                        dataFacade.getEventTuplesListUpdates(),
                        searchObs,
                        Pair::new
                ).observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_events;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Stays in PROGRESS until the first combined emission sets EMPTY or CONTENT, or the error
        // handler sets ERROR.
        progressLayout.switchState(ProgressLayout.State.PROGRESS);

        final HeaderView headerView = new HeaderView(getActivity());

        FrameLayout frameLayout = new FrameLayout(getActivity());
        frameLayout.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT));
        frameLayout.addView(headerView, 0);
        listView.addHeaderView(frameLayout);

        this.unsubscribeOnDestroyView(
            houstonProvider.getApplicationConfig()
                .subscribe(appConfig -> {
                    // Any failure while reading the config, such as data that is not an
                    // AppConfigDetails, falls back to the placeholder header and never reaches an
                    // error path.
                    try {
                        AppConfigDetails appConfigDetails = (AppConfigDetails) appConfig.data;
                        Timber.d("appConfigDetails.appearance: " + appConfigDetails.appearance);
                        headerView.setApperence(appConfigDetails.appearance, true);
                    } catch (Exception e) {
                        Timber.d(e, "ERROR");
                        headerView.showPlaceholder();
                    }
                })
        );

        this.unsubscribeOnDestroyView(mPairObservable.subscribe(eventsResponse -> {
            List<ReactiveDataFacade.EventCardTuple> tuples = new ArrayList<>(eventsResponse.first);

            // EMPTY or CONTENT is decided before hiding and searching, so a search with no hits
            // stays in CONTENT and emptyTextView reports that case.
            progressLayout.switchState(tuples.isEmpty() ?
                    ProgressLayout.State.EMPTY : ProgressLayout.State.CONTENT);
            swipeRefreshLayout.setVisibility(View.VISIBLE);

            // Skip hidden events and hidden cards of events the user has not attended
            List<ReactiveDataFacade.EventCardTuple> mergedTuples = new ArrayList<>();
            for (ReactiveDataFacade.EventCardTuple eventCardTuple : tuples) {
                // Example: an unattended event whose card visibility is "hidden" or empty is
                // skipped, but a null visibility or attendance keeps it. A hidden event is skipped
                // regardless of attendance.
                boolean isHiddenEvent = eventCardTuple.first.hidden != null && eventCardTuple.first.hidden.status;
                boolean isHiddenCardEvent = eventCardTuple.second.visibility != null
                        && !eventCardTuple.first.attended
                        && (TextUtils.isEmpty(eventCardTuple.second.visibility)
                        || eventCardTuple.second.visibility.equals("hidden"));

                if (!isHiddenEvent && !isHiddenCardEvent) {
                    mergedTuples.add(eventCardTuple);
                }
            }


            List<ReactiveDataFacade.EventCardTuple> filteredTuples = new ArrayList<>();

            // With a query, an event matches if its lower-cased name, venue, address or about text
            // contains the lower-cased query; for example "Park" matches venue "Central Park". The
            // isEmpty checks make a null or empty field count as no match.
            if (TextUtils.isEmpty(eventsResponse.second)) {
                filteredTuples.addAll(mergedTuples);
                headerView.setVisibility(View.VISIBLE);
                emptyTextView.setVisibility(View.GONE);
            } else {
                headerView.setVisibility(View.GONE);
                String searchLowercase = eventsResponse.second.toLowerCase();
                for (ReactiveDataFacade.EventCardTuple eventTuple : mergedTuples) {
                    final String title = Utils.nullSafe(() -> eventTuple.second.name.toLowerCase());
                    final String city = Utils.nullSafe(() -> eventTuple.second.venue.toLowerCase());
                    final String address = Utils.nullSafe(() -> eventTuple.second.address.toLowerCase());
                    final String description = Utils.nullSafe(() -> eventTuple.second.about.toLowerCase());

                    if (!TextUtils.isEmpty(title) && title.contains(searchLowercase)
                            || !TextUtils.isEmpty(city) && city.contains(searchLowercase)
                            || !TextUtils.isEmpty(address) && address.contains(searchLowercase)
                            || !TextUtils.isEmpty(description) && description.contains(searchLowercase)) {
                        filteredTuples.add(eventTuple);
                    }
                }

                // The message is shown only when the search removed every event.
                emptyTextView.setText(getString(R.string.no_results_found_for_s, searchLowercase));
                emptyTextView.setVisibility(
                        filteredTuples.isEmpty() ? View.VISIBLE : View.GONE
                );
            }

            // Each group in sortedData.groups gets a disabled separator row and then an
            // EventCardAdapter over that group's events from sortedData.data.
            DataUtils.SortedData<String, List<ReactiveDataFacade.EventCardTuple>> sortedData = DataUtils.sortEvents(
                    getActivity(), filteredTuples
            );

            MergeAdapter adapter = new MergeAdapter();

            for (String groupName : sortedData.groups) {
                adapter.addView(getSeparator(groupName), false);
                adapter.addAdapter(new EventCardAdapter(getActivity(), sortedData.data.get(groupName)));
            }

            listView.setAdapter(adapter);

            // Positions include the header row, so the item is read through listView.getAdapter()
            // rather than the MergeAdapter itself. Rows that are not event tuples, such as the
            // header, are ignored.
            listView.setOnItemClickListener((final AdapterView<?> parent, final View view1, final int position, final long id) -> {
                Object item = listView.getAdapter().getItem(position);

                if (item instanceof ReactiveDataFacade.EventCardTuple) {
                    ReactiveDataFacade.EventCardTuple eventData = (ReactiveDataFacade.EventCardTuple) item;

                    if(eventData.first.attendee != null
                            && eventData.first.attendee.checkedIn) {
                        Intent intent = new Intent(getActivity(), MainActivity.class);
                        BaseAppActivity.putArgs(intent, this.appId, eventData.first.id);
                        startActivity(intent);
                    } else {
                        EventCardFragment fragment = EventCardFragment.newInstance(eventData.first.id);
                        getBaseActivity().switchContent(fragment);
                    }

                }
            });
            // The count includes separator rows, so an empty filtered list gives zero and hides
            // the search control.
            boolean hasContent = adapter.getCount() != 0;
            setSearchVisible(hasContent);
        }, e -> {
            // An error ends the combined stream, so no more updates arrive until the view is
            // created again.
            emptyTextView.setVisibility(View.GONE);
            progressLayout.switchState(ProgressLayout.State.ERROR);
            Timber.d(e, "ERROR");
        }));

        setupSwipeToRefresh(swipeRefreshLayout);
    }

    private void setupSwipeToRefresh(SwipeRefreshLayout layout) {
        // materialize turns the reload's completion or error into a notification, so the refresh
        // spinner stops in either case.
        layout.setOnRefreshListener(() -> {
            houstonProvider.refresh();
            dataFacade.updateEventTuplesList().materialize().observeOn(AndroidSchedulers.mainThread())
                    .subscribe(n -> layout.setRefreshing(false));
        });

        layout.setColorSchemeResources(
                R.color.appearance_light_blue,
                R.color.appearance_green,
                R.color.appearance_yellow,
                R.color.appearance_red
        );
    }

    private View getSeparator(String title) {
        // Inflated without a parent; the list supplies row layout params when the separator is
        // attached.
        @SuppressLint("InflateParams")
        TextView separator = (TextView) LayoutInflater
                .from(getActivity())
                .inflate(R.layout.events_separator, null);
        separator.setText(title);
        return separator;
    }

    @Override
    public String getTitle(Context context) {
        return context.getString(R.string.events);
    }

    @Override
    public boolean isNotificationMenuVisible() {
        return true;
    }

    @Override
    public void injectMembers(AppStageComponent component) {
        component.inject(this);
    }

}
