/*
 * The attendee list screen, filled in on top of BaseFilteredListFragment. It supplies the attendee
 * stream, the rows worth keeping, a per-row filter test, a filter screen built from the badge
 * tags, and the final name-sorted list for the adapter. The filter starts from the filterData
 * argument. The AppStageComponent sets dataFacade and bookmarkController through injectMembers.
 */
package com.brivivel.android.app.fragments.guide.filter;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;

import com.brivivel.android.app.adapters.AttendeeAdapter;
import com.brivivel.android.app.dagger.components.AppStageComponent;
import com.brivivel.android.app.fragments.profiles.AttendeeProfileFragmentBuilder;
import com.brivivel.android.app.model.attendee.Attendee;
import com.brivivel.android.app.model.features.items.SearchableItem;
import com.brivivel.android.app.model.profile.tags.BadgeTag;
import com.brivivel.android.app.providers.ReactiveDataFacade;
import com.brivivel.android.app.utils.AppStageInjectable;
import com.brivivel.android.app.utils.Utils;
import com.brivivel.android.app.widget.controller.BookmarkController;
import com.brivivel.android.app.widget.decorators.TwoWayDividerDecoration;
import com.brivivel.conf6sszen.R;
import com.hannesdorfmann.fragmentargs.annotation.Arg;
import com.hannesdorfmann.fragmentargs.annotation.FragmentWithArgs;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

import rx.Observable;

/**
 * The attendees, searchable and narrowed by the tags on their badges. Opened with a tag id, the
 * list starts filtered by that tag.
 */
@FragmentWithArgs
public class AttendeeFilteredListFragment
        extends BaseFilteredListFragment<AttendeeFiltersFragment.AttendeeFilterData, Attendee, List<Attendee>>
        implements AppStageInjectable {

    @Inject ReactiveDataFacade dataFacade;
    @Inject BookmarkController bookmarkController;

    /**
     * This argument is optional. Without it the field keeps this empty filter, which lets every
     * attendee through.
     */
    @Arg(required = false)
    AttendeeFiltersFragment.AttendeeFilterData filterData = new AttendeeFiltersFragment.AttendeeFilterData();

    private AttendeeAdapter mAdapter;

    /**
     * Wraps the single tag id in a filter, so the list opens already narrowed to attendees
     * carrying that tag.
     */
    public static AttendeeFilteredListFragment newInstance(String tagId) {
        AttendeeFiltersFragment.AttendeeFilterData filterData = new AttendeeFiltersFragment.AttendeeFilterData();
        filterData.tagIds.add(tagId);
        return new AttendeeFilteredListFragmentBuilder()
                .filterData(filterData)
                .build();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mAdapter = new AttendeeAdapter(getActivity(), bookmarkController);
        // Rows are taken as Attendee; a click replaces the content with that attendee's profile,
        // looked up by id.
        mAdapter.setOnItemClickListener(item ->
                getBaseActivity().switchContent(
                        AttendeeProfileFragmentBuilder.newAttendeeProfileFragment(((Attendee) item).id)));
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        bookmarkController.updateBookmarks();
        mRecyclerView.addItemDecoration(new TwoWayDividerDecoration(
                getResources().getDrawable(R.drawable.divider_guide_section_header),
                getResources().getDrawable(R.drawable.divider_guide_list),
                false, LinearLayoutManager.VERTICAL));
        mRecyclerView.setAdapter(mAdapter);
    }

    @Override
    protected Observable<List<Attendee>> getMetadataObservable() {
        return dataFacade.getAttendeeAllUpdates();
    }

    @Override
    protected Observable<Attendee> getItemsObservable(List<Attendee> attendees) {
        // Drops banned attendees and those whose safe name is empty, so they never reach the
        // adapter or its name sort.
        return Observable.from(attendees)
                .filter(attendee -> !TextUtils.isEmpty(attendee.getSafeName()) && !attendee.isBanned());
    }

    @Override
    protected boolean isFilterAvailable(List<Attendee> attendees, List<Attendee> metadata) {
        // The filter is offered only when at least one visible tag is found. Attendees whose
        // badges carry only hidden tags add nothing.
        return !getTags(attendees).isEmpty();
    }

    @Override
    protected AttendeeFiltersFragment.AttendeeFilterData createDefaultFilter() {
        // Returns the field itself, not a copy, so edits to the returned filter also change
        // filterData.
        return filterData;
    }

    @Override
    protected boolean filterItem(SearchableItem item, FilterData filter) {
        return ((AttendeeFiltersFragment.AttendeeFilterData) filter).check((Attendee) item);
    }

    @Override
    protected BaseFilterFragment getFilterFragment(List<Attendee> attendees, List<Attendee> metadata) {
        // Builds one tag set per attendee, in the same order, so the filter screen can count
        // matches without the attendee objects.
        final ArrayList<HashSet<String>> attendeeTags = new ArrayList<>(attendees.size());
        for (Attendee attendee : attendees) {
            attendeeTags.add(AttendeeFiltersFragment.AttendeeFilterData.tagIdsOf(attendee));
        }
        // Passes the filter now held in filterSubject, so the filter screen opens with the choices
        // already made.
        return AttendeeFiltersFragment.newInstance(getTags(attendees), attendeeTags, filterSubject.getValue());
    }

    @Override
    protected void setItemsToAdapter(List<Attendee> items) {
        // The sort works on a copy and leaves the incoming list's order alone. Names compare
        // without case, so "alice" comes before "Bob".
        final List<Attendee> sorted = new ArrayList<>(items);
        Collections.sort(sorted, (a1, a2) -> a1.getSafeName().compareToIgnoreCase(a2.getSafeName()));
        mAdapter.setItems(sorted);
    }

    /**
     * Each tag found on the attendees' badges once, sorted by name.
     */
    private ArrayList<BadgeTag> getTags(List<Attendee> attendees) {
        // Tags are keyed by id. The first tag seen with an id wins, and later tags with the same
        // id are ignored even if their names differ.
        final Map<String, BadgeTag> tags = new LinkedHashMap<>();
        for (Attendee attendee : attendees) {
            final List<BadgeTag> badgeTags = Utils.nullSafe(() -> attendee.badge.attrs.tags);
            if (badgeTags != null) {
                for (BadgeTag tag : badgeTags) {
                    // A tag is left out when it has a hidden value whose status is true; a null
                    // hidden counts as visible.
                    if (!tags.containsKey(tag.id) && (tag.hidden == null || !tag.hidden.status)) {
                        tags.put(tag.id, tag);
                    }
                }
            }
        }
        final ArrayList<BadgeTag> result = new ArrayList<>(tags.values());
        // The order comes from BadgeTag's own compareTo, not from the order in which tags were
        // first seen.
        Collections.sort(result);
        return result;
    }

    @Override
    public String getTitle(Context context) {
        return context.getString(R.string.people);
    }

    @Override
    public void injectMembers(AppStageComponent component) {
        // Fills dataFacade and bookmarkController. This has to happen before onCreate, which hands
        // bookmarkController to the adapter.
        component.inject(this);
    }
}
