/*
 * Shows the quick polls of one session in a list and reloads them on first display, on
 * swipe-to-refresh and whenever the adapter asks for an update. All three triggers feed one
 * subject. switchMap fetches the polls for sessionId, drops hidden and draft entries, sorts them
 * newest first and materializes errors so that a failed load does not end the stream. On the main
 * thread each result either replaces the adapter's contents or is reported to the user. onCreate
 * must build the adapter before onViewCreated wires up the views and the subscriptions.
 */
package com.brivivel.android.app.fragments.schedule;

import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Bind;
import butterknife.BindDimen;

import com.brivivel.android.app.adapters.timeline.SocialAdapterContainer;
import com.brivivel.android.app.adapters.timeline.TimeLineAdapter;
import com.brivivel.android.app.dagger.components.AppStageComponent;
import com.brivivel.android.app.fragments.base.BaseAppFragment;
import com.brivivel.android.app.model.timeline.quickpoll.QuickPollTimeLineItem;
import com.brivivel.android.app.providers.SocialProvider;
import com.brivivel.android.app.utils.AppStageInjectable;
import com.brivivel.android.app.utils.Utils;
import com.brivivel.android.app.widget.ProgressLayout;
import com.brivivel.conf6sszen.R;
import com.hannesdorfmann.fragmentargs.annotation.Arg;
import com.hannesdorfmann.fragmentargs.annotation.FragmentWithArgs;

import java.util.ArrayList;
import java.util.Collections;

import javax.inject.Inject;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.subjects.BehaviorSubject;

@FragmentWithArgs
public class SessionPollsFragment extends BaseAppFragment implements SocialAdapterContainer, AppStageInjectable {

    @Inject SocialProvider socialProvider;

    @Bind(R.id.recycler_view) RecyclerView recyclerView;
    @Bind(R.id.swipe_layout) SwipeRefreshLayout swipeLayout;
    @Bind(R.id.progress_layout) ProgressLayout progressLayout;
    @BindDimen(R.dimen.timeline_margin) int timelineMargin;

    @Arg String sessionId;

    private TimeLineAdapter mSessionPollsAdapter;

    /**
     * Starting the subject with a null value means the subscription in onViewCreated gets it at
     * once and starts the first load without any user action.
     */
    private BehaviorSubject<Void> updates = BehaviorSubject.create((Void) null);

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_session_polls;
    }

    public static SessionPollsFragment newInstance(String sessionId) {
        return new SessionPollsFragmentBuilder(sessionId).build();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The adapter is built here, once per fragment instance, so a recreated view can reuse the
        // items it already holds.
        mSessionPollsAdapter = new TimeLineAdapter(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        swipeLayout.setColorSchemeResources(
            R.color.appearance_light_blue, R.color.appearance_light_blue,
            R.color.appearance_light_blue, R.color.appearance_light_blue
        );

        // A reused adapter that already has items shows content straight away. Otherwise the
        // spinner stays until the first notification arrives.
        progressLayout.switchState(
            mSessionPollsAdapter.getItemCount() > 0 ?
                ProgressLayout.State.CONTENT : ProgressLayout.State.PROGRESS
        );

        // adds the timeline margin below every item
        recyclerView.addItemDecoration(
            new RecyclerView.ItemDecoration() {
                @Override
                public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                    super.getItemOffsets(outRect, view, parent, state);
                    // Adding to the bottom offset, rather than setting it, keeps any offset that
                    // super set.
                    outRect.bottom += timelineMargin;
                }
            }
        );

        recyclerView.setAdapter(mSessionPollsAdapter);

        // Each pull emits into updates, and switchMap then restarts the load.
        swipeLayout.setOnRefreshListener(() -> updates.onNext(null));
        // Update requests from the adapter carry no data that is needed here, so they are mapped
        // to Void and treated like a pull-to-refresh.
        unsubscribeOnDestroy(mSessionPollsAdapter.getUpdatesRequests()
                .map(vote -> (Void) null)
                .subscribe(updates));

        // switchMap drops a load that is still running when a new trigger arrives, so only the
        // latest request can reach the adapter.
        unsubscribeOnDestroy(updates
                .switchMap(v ->
                        socialProvider
                                .pollsForSession(sessionId)
                                .flatMap(socialState ->
                                                Observable
                                                        .from(socialState.items)
                                                        .filter(timeLineItem ->
                                                                        (timeLineItem.entry.hidden == null || !timeLineItem.entry.hidden.status)
                                                                                && !"draft".equals(timeLineItem.entry.status)
                                                        )
                                                        .toList()
                                                        .doOnNext(input ->
                                                                        Collections.sort(input, Collections.reverseOrder(Utils.compareBy(QuickPollTimeLineItem::getTimeStamp)))
                                                        )
                                )
                                .materialize()
                )
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(items -> {
                    // This runs for every notification, completion included, so the spinner is
                    // always hidden even when nothing is swapped.
                    swipeLayout.setRefreshing(false);
                    progressLayout.switchState(ProgressLayout.State.CONTENT);

                    if (items.isOnNext()) {
                        // Copying into a new ArrayList gives the adapter its own list, separate
                        // from the one that was sorted upstream.
                        mSessionPollsAdapter.swap(new ArrayList<>(items.getValue()));
                    } else if (items.isOnError()) {
                        // Shows the user the localized message, and passes the format string with
                        // sessionId as extra detail for the failure.
                        Utils.userError(
                                getActivity(),
                                items.getThrowable(),
                                getString(R.string.unable_to_update_polls),
                                "session polls load failed for %s",
                                sessionId
                        );
                    }
                }));
    }


    /**
     * The component fills socialProvider, which must be set before onViewCreated subscribes
     * because the load stream calls it.
     */
    @Override
    public void injectMembers(AppStageComponent appComponent) {
        appComponent.inject(this);
    }

    @Override
    public void disableSwipeToRefresh(boolean disable) {
        // swipe-to-refresh stays enabled on this screen
    }

    @Override
    public String getTitle(Context context) {
        return context.getString(R.string.session_polls);
    }
}
