/*
 * search combines the latest app config with the latest attendee list and, whenever either emits,
 * rebuilds a MergeAdapter from scratch through buildAdapter. buildAdapter filters the people and
 * each supported feature's items through matches, and wraps every non-empty result in that
 * feature's RecyclerView adapter with a click handler that reports the section title and the item.
 * For each section it then adds a header view followed by a RecyclerListAdapter. Features are
 * visited in the order given by PriorityComparator.
 */
package com.brivivel.android.app.utils;

import android.support.v7.widget.RecyclerView;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.brivivel.android.app.activities.base.BaseAppActivity;
import com.brivivel.android.app.adapters.AttendeeAdapter;
import com.brivivel.android.app.adapters.guide.ExhibitorsAdapter;
import com.brivivel.android.app.adapters.guide.PlacesAdapter;
import com.brivivel.android.app.adapters.guide.SpeakersAdapter;
import com.brivivel.android.app.adapters.guide.SponsorsAdapter;
import com.brivivel.android.app.adapters.guide.schedule.PersonalScheduleAdapter;
import com.brivivel.android.app.model.attendee.Attendee;
import com.brivivel.android.app.model.config.AppStageConfig;
import com.brivivel.android.app.model.features.base.Feature;
import com.brivivel.android.app.model.features.guide.MapFeature;
import com.brivivel.android.app.model.features.guide.ScheduleFeature;
import com.brivivel.android.app.model.features.guide.list.ExhibitorsFeature;
import com.brivivel.android.app.model.features.guide.list.SpeakersFeature;
import com.brivivel.android.app.model.features.guide.list.SponsorsFeature;
import com.brivivel.android.app.model.features.items.SearchableItem;
import com.brivivel.android.app.providers.ReactiveDataFacade;
import com.brivivel.android.app.utils.rx.RxUtils;
import com.brivivel.android.app.widget.controller.BookmarkController;
import com.brivivel.android.app.widget.controller.SessionReminderController;
import com.brivivel.conf6sszen.R;
import com.commonsware.cwac.merge.MergeAdapter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import rx.Observable;
import rx.functions.Action2;

/**
 * Searches the whole guide of the current config (sessions, speakers, sponsors, exhibitors,
 * places) and the people of the event. The answer is one list: a titled section per feature with
 * matches, the people first, each row drawn by the feature's own adapter.
 */
public class SearchEngine {

    private final BaseAppActivity mActivity;
    private final ReactiveDataFacade mReactiveDataFacade;
    private final BookmarkController mBookmarkController;
    private final SessionReminderController mSessionReminderController;
    /**
     * Gets the section title (the feature name) and the tapped item.
     */
    private Action2<String, Object> mOnSearchableObjectClickListener;

    public SearchEngine(BaseAppActivity activity, ReactiveDataFacade reactiveDataFacade,
                        BookmarkController bookmarkController,
                        SessionReminderController sessionReminderController) {
        mActivity = activity;
        mReactiveDataFacade = reactiveDataFacade;
        mBookmarkController = bookmarkController;
        mSessionReminderController = sessionReminderController;
    }

    public void setOnSearchableObjectClickListener(Action2<String, Object> listener) {
        // The listener is read when a row is tapped, not when the adapter is built, so setting it
        // after search still affects lists already shown. A null listener means taps are ignored.
        mOnSearchableObjectClickListener = listener;
    }

    /**
     * Emits a new list whenever the config or the people change. The people count only once
     * they are loaded; an error while loading them leaves them out.
     */
    public Observable<ListAdapter> search(String query) {
        // Without startWith, combineLatest would emit nothing until the first attendee list
        // arrived. onErrorReturn ends the attendee stream after an error, so later attendee
        // updates are not seen.
        Observable<List<Attendee>> attendees = mReactiveDataFacade.getAttendeeAllUpdates()
                .onErrorReturn(throwable -> Collections.<Attendee>emptyList())
                .startWith(Collections.<Attendee>emptyList());
        // Null configs are filtered out. Every remaining config or people update builds a
        // completely new adapter, and nothing is reused between emissions.
        return Observable.combineLatest(mActivity.getHoustonProvider().getApplicationConfig().filter(RxUtils.notNull), attendees,
                (config, people) -> buildAdapter(query, config, people));
    }

    private ListAdapter buildAdapter(String query, AppStageConfig config, List<Attendee> people) {
        List<Pair<String, RecyclerView.Adapter>> sections = new ArrayList<>();

        // People always come first, ahead of every feature section, under the people string as
        // their title.
        List<Attendee> matchingPeople = matches(query, people);
        if (!matchingPeople.isEmpty()) {
            String title = mActivity.getString(R.string.people);
            AttendeeAdapter adapter = new AttendeeAdapter(mActivity, mBookmarkController, matchingPeople);
            adapter.setOnItemClickListener(item -> onClick(title, item));
            sections.add(Pair.create(title, adapter));
        }

        List<Feature> features = Utils.filterNotNull(new ArrayList<>(Utils.emptyIfNull(config.data.features)));
        // Features are ranked by their manual priority, because the no-argument comparator uses
        // the manual sorting.
        Collections.sort(features, new DataUtils.PriorityComparator());
        for (Feature feature : features) {
            RecyclerView.Adapter adapter = null;
            // The feature name serves as both the section header and the tag passed to the click
            // listener. The lambdas capture it, which is why it is an effectively final local.
            String title = feature.name;
            // Only these five feature types are searched; any other feature type adds no section.
            if (feature instanceof ScheduleFeature) {
                List sessions = matches(query, ((ScheduleFeature) feature).getBookmarkableItems());
                if (!sessions.isEmpty()) {
                    PersonalScheduleAdapter scheduleAdapter = new PersonalScheduleAdapter(mActivity, mSessionReminderController);
                    // Headers are turned off because the merged list already shows one header per
                    // feature section.
                    scheduleAdapter.setShowHeaders(false);
                    // The position argument is dropped, so listeners only receive the title and
                    // the session.
                    scheduleAdapter.setSessionClickListener((session, position) -> onClick(title, session));
                    scheduleAdapter.setItems(sessions);
                    adapter = scheduleAdapter;
                }
            } else if (feature instanceof SpeakersFeature) {
                List speakers = matches(query, ((SpeakersFeature) feature).getItems());
                if (!speakers.isEmpty()) {
                    SpeakersAdapter speakersAdapter = new SpeakersAdapter(mActivity, mBookmarkController, speakers);
                    speakersAdapter.setOnItemClickListener(item -> onClick(title, item));
                    adapter = speakersAdapter;
                }
            } else if (feature instanceof SponsorsFeature) {
                List sponsors = matches(query, ((SponsorsFeature) feature).getItems());
                if (!sponsors.isEmpty()) {
                    SponsorsAdapter sponsorsAdapter = new SponsorsAdapter(mActivity, mBookmarkController, sponsors);
                    sponsorsAdapter.setOnItemClickListener(item -> onClick(title, item));
                    adapter = sponsorsAdapter;
                }
            } else if (feature instanceof ExhibitorsFeature) {
                List exhibitors = matches(query, ((ExhibitorsFeature) feature).getItems());
                if (!exhibitors.isEmpty()) {
                    ExhibitorsAdapter exhibitorsAdapter = new ExhibitorsAdapter(mActivity, mBookmarkController, exhibitors);
                    exhibitorsAdapter.setOnItemClickListener(item -> onClick(title, item));
                    adapter = exhibitorsAdapter;
                }
            } else if (feature instanceof MapFeature) {
                List places = matches(query, ((MapFeature) feature).getItems());
                if (!places.isEmpty()) {
                    PlacesAdapter placesAdapter = new PlacesAdapter(mActivity, mBookmarkController, places);
                    placesAdapter.setOnItemClickListener(item -> onClick(title, item));
                    adapter = placesAdapter;
                }
            }
            if (adapter != null) {
                sections.add(Pair.create(title, adapter));
            }
        }

        // No section at all gives an empty list, so the list view shows its empty view.
        if (sections.isEmpty()) {
            return null;
        }
        // Each section becomes a header view followed by its rows. Passing false to addView marks
        // the header as disabled, so it cannot be tapped.
        MergeAdapter mergeAdapter = new MergeAdapter();
        LayoutInflater inflater = LayoutInflater.from(mActivity);
        for (Pair<String, RecyclerView.Adapter> section : sections) {
            // The header is inflated without a parent, so layout parameters from the XML root are
            // not applied.
            View header = inflater.inflate(R.layout.adapter_item_guide_section_header, null, false);
            ((TextView) header.findViewById(R.id.title_text_view)).setText(section.first);
            mergeAdapter.addView(header, false);
            mergeAdapter.addAdapter(new RecyclerListAdapter(section.second));
        }
        return mergeAdapter;
    }

    private void onClick(String tag, Object item) {
        if (mOnSearchableObjectClickListener != null) {
            mOnSearchableObjectClickListener.call(tag, item);
        }
    }

    /**
     * Null items are skipped and a null list counts as empty. Utils.match decides for each item
     * whether it matches the query.
     */
    private static <T extends SearchableItem> List<T> matches(String query, List<T> items) {
        List<T> result = new ArrayList<>();
        for (T item : Utils.emptyIfNull(items)) {
            if (item != null && Utils.match(query, item)) {
                result.add(item);
            }
        }
        return result;
    }

    /**
     * Shows the rows of a RecyclerView adapter in a list view: each row is created and bound by
     * the wrapped adapter, with its own click handling.
     */
    private static class RecyclerListAdapter extends BaseAdapter {

        private final RecyclerView.Adapter mAdapter;

        RecyclerListAdapter(RecyclerView.Adapter adapter) {
            mAdapter = adapter;
        }

        @Override
        public int getCount() {
            // The row count and row views come from the wrapped adapter. getItem returns null, so
            // clicks have to go through the wrapped adapter's own listeners.
            return mAdapter.getItemCount();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            // Positions double as ids, so ids are not stable across rebuilt lists.
            return position;
        }

        @SuppressWarnings("unchecked")
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Each call creates and binds a holder through createViewHolder and bindViewHolder, so
            // the wrapped adapter's own binding and click setup run just as they would inside a
            // RecyclerView.
            RecyclerView.ViewHolder holder = mAdapter.createViewHolder(parent, mAdapter.getItemViewType(position));
            mAdapter.bindViewHolder(holder, position);
            return holder.itemView;
        }
    }
}
