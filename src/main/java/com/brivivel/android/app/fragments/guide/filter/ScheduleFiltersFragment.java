/*
 * The schedule's filter screen. The @Arg fields hold the sessions, the tracks to offer and the
 * filter to edit. onViewCreated sets up a track list whose rows show a coloured dot and a check
 * read from filterData. A click goes to onTrackClick, which toggles the track id, redraws the list
 * and refreshes the apply button. getResultCount re-tests every session with
 * ScheduleFilterData.check.
 */
package com.brivivel.android.app.fragments.guide.filter;

import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;

import com.brivivel.android.app.model.features.items.Session;
import com.brivivel.android.app.model.features.items.Track;
import com.brivivel.android.app.utils.Utils;
import com.brivivel.android.app.widget.decorators.TwoWayDividerDecoration;
import com.brivivel.conf6sszen.R;
import com.hannesdorfmann.fragmentargs.annotation.Arg;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

/**
 * Filter screen listing the tracks in use, each with its colour; the chosen track ids are kept in
 * filterData.filteredTracks. Apply shows how many sessions the choice lets through.
 */
public class ScheduleFiltersFragment extends BaseFilterFragment<ScheduleFiltersFragment.ScheduleFilterData> {

    /**
     * getResultCount tests each of these against the current filter.
     */
    @Arg ArrayList<StrippedSession> sessions;
    @Arg ArrayList<Track> tracks;
    @Arg ScheduleFilterData filterData;

    /**
     * Set by the view binder, so it can only be used between bind and unbind.
     */
    RecyclerView recyclerView;

    @Override
    protected ScheduleFilterData getFilter() {
        return filterData;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_schedule_filters;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // The list is set up before super.onViewCreated, so the adapter exists if the superclass
        // calls refreshFilterState from that call.
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.addItemDecoration(
                new TwoWayDividerDecoration(
                        getResources().getDrawable(R.drawable.divider_guide_section_header),
                        getResources().getDrawable(R.drawable.divider_guide_list),
                        false,
                        LinearLayoutManager.VERTICAL));
        recyclerView.setAdapter(new TracksAdapter());
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    protected void refreshFilterState() {
        // Redraws every row, and each row re-reads its check from filterData.
        recyclerView.getAdapter().notifyDataSetChanged();
    }

    @Override
    protected int getResultCount() {
        // With nothing chosen every session counts, so the result equals the number of sessions.
        int count = 0;
        for (StrippedSession session : sessions) {
            if (filterData.check(session)) {
                count++;
            }
        }
        return count;
    }

    void onTrackClick(Track track) {
        // remove returns false when the id was not chosen, so one call toggles: a chosen id is
        // dropped, any other is added.
        if (!filterData.filteredTracks.remove(track.id)) {
            filterData.filteredTracks.add(track.id);
        }
        recyclerView.getAdapter().notifyDataSetChanged();
        updateApplyButton();
    }

    private class TracksAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.adapter_item_track_filter, parent, false);
            return new RecyclerView.ViewHolder(view) { };
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // Rows follow the order of the tracks argument, position by position.
            final Track track = tracks.get(position);
            final CheckedTextView textView = (CheckedTextView) holder.itemView;
            textView.setText(track.title);
            textView.setChecked(filterData.filteredTracks.contains(track.id));

            // A new oval is made on every bind, filled with the track's colour, and drawn as the
            // dot left of the title.
            ShapeDrawable oval = new ShapeDrawable(new OvalShape());
            oval.getPaint().setColor(track.parseColor());
            oval.getPaint().setAntiAlias(true);
            // 10dp each way, converted to pixels for the screen's density.
            oval.setIntrinsicWidth(Utils.dipToPixels(textView.getContext(), 10));
            oval.setIntrinsicHeight(Utils.dipToPixels(textView.getContext(), 10));
            textView.setCompoundDrawablesWithIntrinsicBounds(oval, null, null, null);

            // The listener is replaced on every bind, so a recycled row always toggles the track
            // it now shows.
            textView.setOnClickListener(v -> onTrackClick(track));
        }

        @Override
        public int getItemCount() {
            return tracks.size();
        }
    }

    /**
     * The ids of the chosen tracks ("id_none" for sessions without a track). Nothing chosen lets
     * every session through.
     */
    public static class ScheduleFilterData implements FilterData {

        public static final Parcelable.Creator<ScheduleFilterData> CREATOR = new Parcelable.Creator<ScheduleFilterData>() {
            @Override
            public ScheduleFilterData createFromParcel(Parcel source) {
                ScheduleFilterData filterData = new ScheduleFilterData();
                filterData.filteredTracks.addAll(source.createStringArrayList());
                return filterData;
            }

            @Override
            public ScheduleFilterData[] newArray(int size) {
                return new ScheduleFilterData[size];
            }
        };

        public final Set<String> filteredTracks = new HashSet<>();

        public boolean check(Session session) {
            // Converts the full session first, then applies the same test that the counts use.
            return check(new StrippedSession(session));
        }

        public boolean check(StrippedSession session) {
            // An empty choice lets every session through, even one without tracks.
            if (isEmpty()) {
                return true;
            }
            // A session passes when any of its track ids is chosen. For example, tracks {t1, t2}
            // pass against {t2} and fail against {t3}.
            for (String track : session.tracks) {
                if (filteredTracks.contains(track)) {
                    return true;
                }
            }
            return false;
        }

        @Override
        public void clear() {
            filteredTracks.clear();
        }

        @Override
        public boolean isEmpty() {
            return filteredTracks.isEmpty();
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // The set travels as a list, and createFromParcel reads it back into a fresh set.
            dest.writeStringList(new ArrayList<>(filteredTracks));
        }
    }
}
