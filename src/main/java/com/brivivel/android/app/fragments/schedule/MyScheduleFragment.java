/*
 * Lists the sessions the user has put in their personal schedule for one schedule feature.
 * onCreate builds the adapter with the injected reminder controller, so injection has to happen
 * first. onViewCreated combines two streams: the ids of items in visible schedule briefcases and
 * the application config. Whenever either stream emits, it collects every session of every day
 * whose id is among those ids. The result is delivered on the main thread, sorted by time, and
 * shown in the list, or the empty view is shown instead.
 */
package com.brivivel.android.app.fragments.schedule;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.brivivel.android.app.adapters.guide.schedule.PersonalScheduleAdapter;
import com.brivivel.android.app.dagger.components.AppStageComponent;
import com.brivivel.android.app.fragments.base.BaseAppFragment;
import com.brivivel.android.app.model.briefcase.ScheduleBriefcase;
import com.brivivel.android.app.model.features.guide.ScheduleFeature;
import com.brivivel.android.app.model.features.items.Day;
import com.brivivel.android.app.utils.AppStageInjectable;
import com.brivivel.android.app.utils.Utils;
import com.brivivel.android.app.utils.rx.OperatorToObservableSet;
import com.brivivel.android.app.widget.controller.SessionReminderController;
import com.brivivel.android.app.widget.decorators.BottomItemDividerDecoration;
import com.brivivel.conf6sszen.R;
import com.hannesdorfmann.fragmentargs.annotation.Arg;

import java.util.Collections;
import java.util.List;

import javax.inject.Inject;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.internal.util.UtilityFunctions;
import rx.schedulers.Schedulers;

/**
 * Show all sessions in Personal Agenda.
 */
public class MyScheduleFragment extends BaseAppFragment implements AppStageInjectable {

    RecyclerView recyclerView;
    View emptyView;
    @Arg String featureId;
    @Inject SessionReminderController sessionReminderController;

    private PersonalScheduleAdapter adapter;

    public MyScheduleFragment() {
    }

    /**
     * Goes through MyScheduleFragmentBuilder so that featureId is passed as a fragment argument.
     */
    public static MyScheduleFragment newInstance(String featureId) {
        return new MyScheduleFragmentBuilder(featureId).build();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_my_schedule;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        adapter = new PersonalScheduleAdapter(getActivity(), sessionReminderController);
        adapter.setSessionClickListener((session, pos) -> {
            getBaseActivity().switchContent(new SessionFragmentBuilder(session.id)
                    .initialSession(session)
                    .build());
        });
    }

    @Override
    public void onViewCreated(final View view, final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        sessionReminderController.updateSessions();

        // setup layout with some dividers
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        final Drawable divider = getResources().getDrawable(R.drawable.divider_light);
        recyclerView.addItemDecoration(new BottomItemDividerDecoration(divider));
        recyclerView.setAdapter(adapter);

        final String fId = featureId;
        // combineLatest waits until both streams have emitted once. After that, any emission from
        // either stream reruns the combiner, so a briefcase change or a config update rebuilds the
        // list. The combiner returns an Observable, which flatMap(UtilityFunctions.identity())
        // flattens into the outer stream.
        addSubscription(Observable.combineLatest(
                // stream  of sessions ids in Personal Schedule
                getBaseActivity()
                        .getBriefcaseHelper()
                        .getBriefcaseObservable()
                        .flatMap(briefcases -> Observable.from(briefcases)
                                .ofType(ScheduleBriefcase.class)
                                .filter(scheduleBriefcase -> !scheduleBriefcase.isBriefcaseHidden())
                                .map(schedule -> schedule.getItemId())
                                .lift(OperatorToObservableSet.instance())),

                // stream of sessions with associated time from corresponding feature
                getBaseActivity()
                        .getHoustonProvider()
                        .getApplicationConfig()
                        .observeOn(Schedulers.computation()),

                (personalSessionsSet, response) -> {
                    // featureId must name a schedule feature, since this cast throws
                    // ClassCastException for any other feature type.
                    final ScheduleFeature feature = (ScheduleFeature) response.data.getFeatureById(fId);
                    final List<Day> days = Utils.emptyIfNull(feature.days);

                    // Each session of each day is checked against the id collection, so a session
                    // listed under two days appears twice, and the list keeps day order rather
                    // than time order.
                    return Observable.from(days)
                            .flatMapIterable(day -> day.sessions)
                            .filter(session -> personalSessionsSet.contains(session.id))
                            .toList();
                })
                .flatMap(UtilityFunctions.identity())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(sessions -> {
                    // Views are touched only after observeOn has moved delivery to the main
                    // thread. An empty result also clears the adapter, so sessions from an earlier
                    // emission do not stay on screen.
                    if (sessions.isEmpty()) {
                        recyclerView.setVisibility(View.GONE);
                        emptyView.setVisibility(View.VISIBLE);
                        adapter.setItems(Collections.emptyList());
                    } else {
                        recyclerView.setVisibility(View.VISIBLE);
                        emptyView.setVisibility(View.GONE);
                        // Sorts the collected list in place with the feature's time comparator
                        // before the adapter receives it.
                        Collections.sort(sessions, ScheduleFeature.SESSION_TIME_SORT_COMPARATOR);
                        adapter.setItems(sessions);
                    }
                }));
    }

    @Override public void onResume() {
        super.onResume();
        // The navigation icon is set again on every resume, replacing it with the clear icon while
        // this screen is shown.
        getBaseActivity().getToolbar().setNavigationIcon(R.drawable.abc_ic_clear_material);
    }

    @Override public String getTitle(final Context context) {
        return context.getString(R.string.my_schedule);
    }

    @Override
    public void injectMembers(final AppStageComponent component) {
        component.inject(this);
    }
}
