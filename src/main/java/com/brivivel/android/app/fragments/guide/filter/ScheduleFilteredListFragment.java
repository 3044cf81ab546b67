/*
 * Shows the sessions of one schedule feature as a filterable, time-ordered list on top of
 * BaseFilteredListFragment. The feature is looked up by featureId in the application config, the
 * sessions of all its days are flattened into one stream, and each session is kept or dropped by
 * the current ScheduleFilterData. Filtering is offered only when the feature's multiTrack setting
 * is on and the sessions use more than one known track. The sorted track list and StrippedSession
 * wrappers feed the filter fragment. Tapping a session opens its session fragment, and the options
 * menu always shows the filter item.
 */
package com.brivivel.android.app.fragments.guide.filter;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;

import com.brivivel.android.app.adapters.guide.schedule.SessionsRecyclerAdapter;
import com.brivivel.android.app.dagger.components.AppStageComponent;
import com.brivivel.android.app.fragments.schedule.SessionFragmentBuilder;
import com.brivivel.android.app.model.features.guide.ScheduleFeature;
import com.brivivel.android.app.model.features.items.SearchableItem;
import com.brivivel.android.app.model.features.items.Session;
import com.brivivel.android.app.model.features.items.Track;
import com.brivivel.android.app.utils.AppStageInjectable;
import com.brivivel.android.app.utils.Utils;
import com.brivivel.android.app.widget.controller.SessionReminderController;
import com.brivivel.android.app.widget.decorators.TwoWayDividerDecoration;
import com.brivivel.conf6sszen.R;
import com.hannesdorfmann.fragmentargs.annotation.Arg;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.inject.Inject;

import rx.Observable;

public class ScheduleFilteredListFragment
        extends BaseFilteredListFragment<ScheduleFiltersFragment.ScheduleFilterData, Session, ScheduleFeature>
        implements AppStageInjectable {

    @Inject SessionReminderController sessionReminderController;
    /**
     * Filled from the "paramFeatureID" argument by
     * ScheduleFilteredListFragmentBuilder.injectArguments.
     */
    @Arg(key = "paramFeatureID") String featureId;
    /**
     * Stays an empty filter unless a "filterData" argument is supplied; createDefaultFilter
     * returns this same instance.
     */
    @Arg(required = false) ScheduleFiltersFragment.ScheduleFilterData filterData = new ScheduleFiltersFragment.ScheduleFilterData();
    private SessionsRecyclerAdapter mAdapter;

    protected ScheduleFiltersFragment.ScheduleFilterData getScheduleFilterData() {
        return filterData;
    }

    @Override
    protected boolean isFilterAvailable(List<Session> origList, ScheduleFeature scheduleFeature) {
        return hasMultipleTracks(origList, scheduleFeature);
    }

    @Override
    protected ScheduleFiltersFragment.ScheduleFilterData createDefaultFilter() {
        return getScheduleFilterData();
    }

    @Override
    protected boolean filterItem(SearchableItem searchableItem, FilterData filterData) {
        return isSessionIncluded(((Session) searchableItem), ((ScheduleFiltersFragment.ScheduleFilterData) filterData));
    }

    @Override
    protected BaseFilterFragment getFilterFragment(List<Session> origList, ScheduleFeature scheduleFeature) {
        return createFilterFragment(origList, scheduleFeature);
    }

    @Override
    protected Observable<ScheduleFeature> getMetadataObservable() {
        // Fails the stream with IllegalStateException when featureId has no feature in the emitted
        // config; a feature of another type fails with ClassCastException instead, since RxJava
        // turns both into onError.
        return getBaseActivity()
                .getHoustonProvider()
                .getApplicationConfig()
                .map(appStageConfig -> {
                    ScheduleFeature scheduleFeature = (ScheduleFeature) appStageConfig.data.getFeatureById(featureId);
                    if (scheduleFeature == null) throw new IllegalStateException("Feature not found");
                    else return scheduleFeature;
                });
    }

    @Override
    protected Observable<Session> getItemsObservable(ScheduleFeature feature) {
        // Flattens every day's sessions into one stream; order here does not matter because
        // setItemsToAdapter sorts by time.
        return Observable.from(feature.days)
                .flatMap(day -> Observable.from(day.sessions));
    }

    protected boolean isSessionIncluded(Session session,
                                        ScheduleFiltersFragment.ScheduleFilterData scheduleFilterData) {
        return scheduleFilterData.check(session);
    }

    @Override
    protected void setItemsToAdapter(List items) {
        // Sorts the passed list in place, so the caller's list is reordered too, before the
        // adapter receives it.
        Collections.sort(items, ScheduleFeature.SESSION_TIME_SORT_COMPARATOR);
        mAdapter.setItems(items);
    }


    protected BaseFilterFragment createFilterFragment(List<Session> sessions, ScheduleFeature scheduleFeature) {
        // Each session is wrapped in a StrippedSession for the filter fragment rather than passing
        // the sessions themselves.
        final ArrayList<StrippedSession> strippedSessions = new ArrayList<>(sessions.size());
        for (Session session : sessions) {
            strippedSessions.add(new StrippedSession(session));
        }
        final List<Track> tracks = getUniqueTracks(sessions, scheduleFeature);
        // Tracks are copied into a fresh ArrayList, and the filter fragment starts from the filter
        // value currently held by filterSubject.
        return new ScheduleFiltersFragmentBuilder(strippedSessions, new ArrayList<>(tracks), filterSubject.getValue()).build();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this call onCreateOptionsMenu is never invoked, and the filter menu item would
        // not appear.
        setHasOptionsMenu(true);
        mAdapter = new SessionsRecyclerAdapter(getActivity(), sessionReminderController);
        mAdapter.setShowDayHeaders(true);
        mAdapter.setSessionClickListener((sessionItem, pos) -> {
            // The builder takes the session id as its required argument and the tapped session as
            // initialSession.
            SessionFragmentBuilder fragment = new SessionFragmentBuilder(sessionItem.id)
                    .initialSession(sessionItem);
            getBaseActivity().switchContent(fragment.build());
        });
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Drawable headerDivider = getResources().getDrawable(R.drawable.divider_guide_section_header);
        Drawable listDivider = getResources().getDrawable(R.drawable.divider_guide_list);
        TwoWayDividerDecoration decorator = new TwoWayDividerDecoration(
                headerDivider, listDivider, integer -> 0 != integer);
        mRecyclerView.addItemDecoration(decorator);
        mRecyclerView.setAdapter(mAdapter);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.filter_settings, menu);
        final MenuItem menuItem = menu.findItem(R.id.menu_filter);
        // Forces the filter entry to be visible whatever the menu resource declares.
        menuItem.setVisible(true);
    }

    /**
     * Checks that the multi-track setting is on and the sessions have more than one track.
     */
    protected boolean hasMultipleTracks(List<Session> origList, ScheduleFeature scheduleFeature) {
        // The setting is checked first, so the track scan in getUniqueTracks runs only when
        // multiTrack is on.
        return isFilterFeaturePresent(scheduleFeature)
                && getUniqueTracks(origList, scheduleFeature).size() > 1;
    }

    @Override
    protected boolean isFilterFeaturePresent(ScheduleFeature scheduleFeature) {
        // Reads scheduleFeature.settings.multiTrack through Utils.nullSafe, with false as the
        // fallback value.
        return Utils.nullSafe(() -> scheduleFeature.settings.multiTrack, false);
    }


    /**
     * Collects the distinct tracks that the sessions use and the config knows, sorted with
     * TRACKS_SORT_COMPARATOR. Unlike the group scan for places, one session can add several
     * tracks, and ids are not checked for emptiness. Example: sessions with tracks [t1], [t1, t2]
     * and [t9], where config knows t1 and t2, give [t1, t2]; t9 is dropped.
     */
    private ArrayList<Track> getUniqueTracks(List<Session> origList, ScheduleFeature scheduleFeature) {
        final Map<String, Track> indices = new HashMap<>(scheduleFeature.tracks.size());
        for (Track track : scheduleFeature.tracks) indices.put(track.id, track);
        // add a fakeTrack for sessions without track
        indices.put(Track.ID_NONE, Track.none(getBaseActivity()));

        final ArrayList<Track> tracks = new ArrayList<>();
        final Set<String> sessionTracks = new HashSet<>();
        // Adding only tracks that are present in session list
        // and existing in config.

        for (Session session : origList) {
            for (Track track : session.getTrackList(getBaseActivity())) {
                final String trackId = track.id;
                // A track is taken only the first time its id appears, so the first session's
                // Track object is the one kept.
                if (!sessionTracks.contains(trackId)
                        && indices.containsKey(trackId)) {
                    sessionTracks.add(trackId);
                    tracks.add(track);
                }
            }
        }
        Collections.sort(tracks, ScheduleFeature.TRACKS_SORT_COMPARATOR);
        return tracks;
    }


    @Override
    public void injectMembers(AppStageComponent stageComponent) {
        stageComponent.inject(this);
    }
}
