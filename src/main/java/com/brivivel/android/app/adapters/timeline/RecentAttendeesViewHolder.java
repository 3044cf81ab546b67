/*
 * Shows the most recently joined attendees as a horizontal list inside one timeline row. The
 * constructor wires a horizontal layout manager, the inner AttendeesAdapter and a scroll listener
 * onto recyclerView, and bindView only replaces the adapter's list. Each inner row loads a name
 * and avatar. A tap on it opens that attendee's profile through the container's activity.
 */
package com.brivivel.android.app.adapters.timeline;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.brivivel.android.app.fragments.profiles.AttendeeProfileFragmentBuilder;
import com.brivivel.android.app.model.attendee.Attendee;
import com.brivivel.android.app.model.timeline.RecentAttendeesTimeLineItem;
import com.brivivel.android.app.model.timeline.TimeLineItem;
import com.brivivel.android.app.utils.AvatarUtils;
import com.brivivel.conf6sszen.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Row with the attendees who joined last, side by side; a tap opens one's profile. Pull to refresh
 * is off while the row is dragged sideways.
 */
public class RecentAttendeesViewHolder extends TimelineViewHolder {

    RecyclerView recyclerView;

    /**
     * There is one inner adapter per holder, kept across binds; bindView swaps its data instead of
     * creating a new adapter.
     */
    private final AttendeesAdapter mAttendeesAdapter = new AttendeesAdapter();

    public RecentAttendeesViewHolder(BaseSocialContentAdapter adapter, ViewGroup parent) {
        super(adapter, createView(LayoutInflater.from(parent.getContext()), parent));
        // recyclerView is read here right after super, so it must already be assigned once the
        // super constructor returns.
        recyclerView.setLayoutManager(new LinearLayoutManager(parent.getContext(), LinearLayoutManager.HORIZONTAL, false));
        recyclerView.setAdapter(mAttendeesAdapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView view, int newState) {
                // Any state that is not idle, dragging or settling, turns pull to refresh off, and
                // returning to SCROLL_STATE_IDLE turns it back on.
                adapter.getSocialAdapterContainer().disableSwipeToRefresh(newState != RecyclerView.SCROLL_STATE_IDLE);
            }
        });
    }

    private static View createView(LayoutInflater inflater, ViewGroup parent) {
        return inflater.inflate(R.layout.timeline_recent_attendees, inflateItemLayout(parent), true);
    }

    @Override
    protected void bindView(TimeLineItem item, Context context) {
        mAttendeesAdapter.setAttendees(((RecentAttendeesTimeLineItem) item).attendees);
    }

    /**
     * Builds the profile fragment from the attendee's id only and hands it to the activity's
     * switchContent.
     */
    final void openAttendee(Attendee attendee) {
        getBaseSocialContentAdapter().getSocialAdapterContainer().getBaseActivity()
                .switchContent(new AttendeeProfileFragmentBuilder(attendee.id).build());
    }

    private class AttendeesAdapter extends RecyclerView.Adapter<AttendeeHolder> {
        private List<Attendee> mAttendees = new ArrayList<>();

        void setAttendees(List<Attendee> attendees) {
            // The list is kept by reference, not copied. It must not be null, since getItemCount
            // calls size on it. notifyDataSetChanged redraws every inner row.
            mAttendees = attendees;
            notifyDataSetChanged();
        }

        @Override
        public AttendeeHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new AttendeeHolder(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.adapter_item_recent_attendee, parent, false));
        }

        @Override
        public void onBindViewHolder(AttendeeHolder holder, int position) {
            final Attendee attendee = mAttendees.get(position);
            final Context context = holder.itemView.getContext();
            holder.nameTextView.setText(attendee.getSafeName());
            AvatarUtils.loadAvatarForAttendee(context, attendee, holder.avatarImageView,
                    context.getResources().getDimensionPixelSize(R.dimen.avatar_size));
            // The listener is set on each bind so a recycled inner row opens the attendee it now
            // shows, not the one it showed before.
            holder.itemView.setOnClickListener(v -> openAttendee(attendee));
        }

        @Override
        public int getItemCount() {
            return mAttendees.size();
        }
    }

    private static class AttendeeHolder extends RecyclerView.ViewHolder {
        final ImageView avatarImageView;
        final TextView nameTextView;

        AttendeeHolder(View itemView) {
            super(itemView);
            // Views are looked up once per holder here rather than on each bind.
            avatarImageView = (ImageView) itemView.findViewById(R.id.photo_image_view);
            nameTextView = (TextView) itemView.findViewById(R.id.name_text_view);
        }
    }
}
