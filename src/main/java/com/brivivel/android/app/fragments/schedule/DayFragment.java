/*
 * Shows one day of a schedule feature as a list of sessions. The reminder controller must be
 * injected before onCreate, because onCreate builds the adapter around it. onViewCreated uses
 * recyclerView and noContentView, the fields the view binder fills. It then subscribes to the
 * application config, picks the day by featureId and dayId, sorts that day's sessions and hands
 * them to the adapter, switching between the list and the no-content view. Scroll directions from
 * the list are republished through scrollSubject for getScrollObservable callers until onDestroy
 * completes it.
 */
package com.brivivel.android.app.fragments.schedule;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import com.brivivel.android.app.adapters.guide.schedule.SessionsRecyclerAdapter;
import com.brivivel.android.app.dagger.components.AppStageComponent;
import com.brivivel.android.app.fragments.base.BaseAppFragment;
import com.brivivel.android.app.model.features.guide.ScheduleFeature;
import com.brivivel.android.app.model.features.items.Day;
import com.brivivel.android.app.model.features.items.Session;
import com.brivivel.android.app.utils.AppStageInjectable;
import com.brivivel.android.app.utils.DataUtils.PriorityComparator;
import com.brivivel.android.app.utils.ScrollableContainer;
import com.brivivel.android.app.utils.ScrollableContainer.Direction;
import com.brivivel.android.app.utils.Utils;
import com.brivivel.android.app.widget.controller.SessionReminderController;
import com.brivivel.android.app.widget.decorators.TwoWayDividerDecoration;
import com.brivivel.conf6sszen.R;
import com.github.ksoichiro.android.observablescrollview.ObservableRecyclerView;
import com.github.ksoichiro.android.observablescrollview.Scrollable;
import com.hannesdorfmann.fragmentargs.annotation.Arg;

import java.util.Collections;
import java.util.List;

import javax.inject.Inject;

import rx.Observable;
import rx.subjects.PublishSubject;

public class DayFragment extends BaseAppFragment implements AppStageInjectable, ScrollableContainer {

    @Arg String featureId;
    @Arg String dayId;
    @Arg int initialPosition;

    ObservableRecyclerView recyclerView;
    View noContentView;

    @Inject SessionReminderController sessionReminderController;

    private SessionsRecyclerAdapter mSessionsAdapter;

    /**
     * A PublishSubject delivers only the directions emitted after a caller subscribes, so scrolls
     * that happened earlier are not replayed.
     */
    @SuppressWarnings("TypeMayBeWeakened")
    private final PublishSubject<Direction> scrollSubject = PublishSubject.create();

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_day;
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mSessionsAdapter = new SessionsRecyclerAdapter(getActivity(), sessionReminderController);
        // A tapped session replaces the current content with the fragment from
        // SessionFragmentBuilder for that session's id, and the session object is passed along as
        // its initial value.
        mSessionsAdapter.setSessionClickListener((session, position) -> {
            getBaseActivity().switchContent(new SessionFragmentBuilder(session.id)
                    .initialSession(session)
                    .build());
        });
    }

    @Override
    public void onViewCreated(final View view, final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        final String fId = featureId;
        final String dId = dayId;

        final LinearLayoutManager llm = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(llm);
        recyclerView.setAdapter(mSessionsAdapter);

        final TwoWayDividerDecoration itemDecoration = new TwoWayDividerDecoration(
                getResources().getDrawable(R.drawable.divider_guide_section_header),
                getResources().getDrawable(R.drawable.divider_session_list),
                LinearLayoutManager.VERTICAL
        );
        recyclerView.addItemDecoration(itemDecoration);

        addSubscription(getBaseActivity()
                .getHoustonProvider()
                .getApplicationConfig()
                .map(config -> {
                    // featureId must name a schedule feature, since this cast throws
                    // ClassCastException for any other feature type.
                    final ScheduleFeature scheduleFeature = (ScheduleFeature) config.data.getFeatureById(fId);
                    // the last day with a matching id wins
                    Day day = null;
                    for (Day d : scheduleFeature.days) {
                        if (d.id.equals(dId)) {
                            day = d;
                        }
                    }
                    return day;
                })
                .map(day -> {
                    // The two in-place sorts build a combined order. Collections.sort is stable,
                    // so after sorting by priority and then by startTime, sessions with the same
                    // start time keep their priority order. For example, two sessions both
                    // starting at 10:00, with A ranked above B, still come out as A then B.
                    final List<Session> sessions = day.getItems();
                    Collections.sort(sessions, new PriorityComparator());
                    Collections.sort(sessions, Utils.compareBy(s -> s.startTime));
                    return sessions;
                })
                .subscribe(sessions -> {
                    // A null or empty list shows the no-content view instead of the list, and the
                    // adapter receives the list in both cases, including null.
                    if (sessions == null || sessions.isEmpty()) {
                        noContentView.setVisibility(View.VISIBLE);
                        recyclerView.setVisibility(View.GONE);
                    } else {
                        recyclerView.setVisibility(View.VISIBLE);
                        noContentView.setVisibility(View.GONE);
                    }
                    mSessionsAdapter.setItems(sessions);
                }));

        Utils.bindScrollListener(scrollSubject::onNext, recyclerView);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Completing the subject ends every subscription made through getScrollObservable, and any
        // direction pushed after this is not delivered.
        scrollSubject.onCompleted();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The reminder controller is refreshed before the adapter is told to rebind every row, so
        // rows drawn after returning to this screen use the refreshed controller.
        sessionReminderController.updateSessions();
        mSessionsAdapter.notifyDataSetChanged();
    }

    @Override
    public Observable<Direction> getScrollObservable() {
        // asObservable hides the subject, so callers can subscribe but cannot push directions
        // themselves.
        return scrollSubject.asObservable();
    }

    @Override public Scrollable getScrollable() {
        return recyclerView;
    }

    @Override public void injectMembers(final AppStageComponent component) {
        component.inject(this);
    }
}
