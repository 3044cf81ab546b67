/*
 * The filter screen for the attendee list. newInstance stores the visible tags, each attendee's
 * tag ids and the current filter in the arguments, and onCreate reads them back.
 * refreshFilterState draws one checkable chip per tag. A click edits mFilterData in place and
 * refreshes the apply button, whose count getResultCount finds by testing every saved tag set.
 */
package com.brivivel.android.app.fragments.guide.filter;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckedTextView;

import com.brivivel.android.app.model.attendee.Attendee;
import com.brivivel.android.app.model.profile.tags.BadgeTag;
import com.brivivel.conf6sszen.R;

import org.apmem.tools.layouts.FlowLayout;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

/**
 * Filter screen of the attendee list: the tags of the listed attendees, any number of which can
 * be chosen. An attendee passes when it has one of the chosen tags.
 */
public class AttendeeFiltersFragment extends BaseFilterFragment<AttendeeFiltersFragment.AttendeeFilterData> {

    private static final String PARAM_TAGS = "AttendeeFiltersFragment.PARAM_TAGS";
    private static final String PARAM_ATTENDEE_TAGS = "AttendeeFiltersFragment.PARAM_ATTENDEE_TAGS";
    private static final String PARAM_FILTER = "AttendeeFiltersFragment.PARAM_FILTER";

    private ArrayList<BadgeTag> mTags;
    // the tag ids of each listed attendee, for the result count
    private ArrayList<HashSet<String>> mAttendeeTags;
    /**
     * This is filled in onCreate. The chips edit it in place, and getFilter returns it.
     */
    private AttendeeFilterData mFilterData;
    private FlowLayout mTagsLayout;

    @SuppressWarnings("unchecked")
    public static AttendeeFiltersFragment newInstance(ArrayList<BadgeTag> tags,
                                                      ArrayList<HashSet<String>> attendeeTags,
                                                      AttendeeFilterData filterData) {
        AttendeeFiltersFragment fragment = new AttendeeFiltersFragment();
        // Uses the bundle the fragment already has rather than a new one, so the arguments must
        // exist right after construction.
        Bundle args = fragment.getArguments();
        // Both lists go in as Serializable values and are cast back in onCreate without a check.
        args.putSerializable(PARAM_TAGS, tags);
        args.putSerializable(PARAM_ATTENDEE_TAGS, attendeeTags);
        args.putParcelable(PARAM_FILTER, filterData);
        return fragment;
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mTags = (ArrayList<BadgeTag>) getArguments().getSerializable(PARAM_TAGS);
        mAttendeeTags = (ArrayList<HashSet<String>>) getArguments().getSerializable(PARAM_ATTENDEE_TAGS);
        mFilterData = getArguments().getParcelable(PARAM_FILTER);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_attendee_filters;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // The layout is looked up before super.onViewCreated, so it is already there if the
        // superclass calls refreshFilterState from that call.
        mTagsLayout = (FlowLayout) view.findViewById(R.id.tags_layout);
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    protected void refreshFilterState() {
        // All chips are rebuilt from scratch, so calling this again never doubles them.
        mTagsLayout.removeAllViews();
        LayoutInflater inflater = LayoutInflater.from(mTagsLayout.getContext());
        for (BadgeTag tag : mTags) {
            CheckedTextView tagView = (CheckedTextView) inflater.inflate(
                    R.layout.widget_profile_interest, mTagsLayout, false);
            tagView.setText(tag.name);
            // A chip starts checked when its id is in the filter, for example the tag id the list
            // was opened with.
            tagView.setChecked(mFilterData.tagIds.contains(tag.id));
            tagView.setOnClickListener(v -> {
                // toggle flips the checked state first, and the set is then brought in line with
                // the new state.
                tagView.toggle();
                if (tagView.isChecked()) {
                    mFilterData.tagIds.add(tag.id);
                } else {
                    mFilterData.tagIds.remove(tag.id);
                }
                // The apply button is refreshed after every change, so its count follows the
                // current choice.
                updateApplyButton();
            });
            mTagsLayout.addView(tagView);
        }
    }

    @Override
    protected int getResultCount() {
        int count = 0;
        // Counts from the saved tag sets rather than the attendees, so a change needs no reload.
        // With nothing chosen, every set counts.
        for (Set<String> tagIds : mAttendeeTags) {
            if (mFilterData.check(tagIds)) {
                count++;
            }
        }
        return count;
    }

    @Override
    protected AttendeeFilterData getFilter() {
        return mFilterData;
    }

    /**
     * The ids of the chosen tags. Nothing chosen lets every attendee through.
     */
    public static class AttendeeFilterData implements FilterData {

        public static final Parcelable.Creator<AttendeeFilterData> CREATOR = new Parcelable.Creator<AttendeeFilterData>() {
            @Override
            public AttendeeFilterData createFromParcel(Parcel source) {
                AttendeeFilterData filterData = new AttendeeFilterData();
                // Reads back the list that writeToParcel wrote, so the two must stay in step.
                filterData.tagIds.addAll(source.createStringArrayList());
                return filterData;
            }

            @Override
            public AttendeeFilterData[] newArray(int size) {
                return new AttendeeFilterData[size];
            }
        };

        /**
         * A set, so choosing a tag twice keeps one entry. It is final, so clear empties it in
         * place.
         */
        public final Set<String> tagIds = new HashSet<>();

        /**
         * The tag ids of an attendee's badge.
         */
        public static HashSet<String> tagIdsOf(Attendee attendee) {
            final HashSet<String> ids = new HashSet<>();
            // Each link is checked, so an attendee with no badge, attrs or tags gets an empty set,
            // which matches only when nothing is chosen. Hidden tags are collected here too.
            if (attendee.badge != null && attendee.badge.attrs != null && attendee.badge.attrs.tags != null) {
                for (BadgeTag tag : attendee.badge.attrs.tags) {
                    ids.add(tag.id);
                }
            }
            return ids;
        }

        public boolean check(Attendee attendee) {
            return check(tagIdsOf(attendee));
        }

        boolean check(Set<String> attendeeTagIds) {
            // Choosing nothing means no narrowing. For example, {} against {a} passes, {x} against
            // {a, b} fails, and {a} against {a, b} passes.
            if (tagIds.isEmpty()) {
                return true;
            }
            for (String id : attendeeTagIds) {
                if (tagIds.contains(id)) {
                    return true;
                }
            }
            return false;
        }

        @Override
        public void clear() {
            tagIds.clear();
        }

        @Override
        public boolean isEmpty() {
            return tagIds.isEmpty();
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Written as a list, and the ids come out in whatever order the HashSet gives.
            dest.writeStringList(new ArrayList<>(tagIds));
        }
    }
}
