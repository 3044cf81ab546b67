/*
 * Flattens bookmark data into one row list for a RecyclerView: either bare groups, or each event
 * followed by its own groups. getItemViewType tells rows apart by their runtime class, and
 * onCreateViewHolder inflates the matching layout. onBindViewHolder fills an event header with its
 * name and an oval icon, or a group row with its name and count plus a tap handler. Taps on groups
 * go to the listener from setBookmarksClickListener, which is read when the tap happens.
 */
package com.brivivel.android.app.adapters.bookmarks;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.brivivel.android.app.utils.ImageUtils;
import com.brivivel.conf6sszen.R;

import java.util.ArrayList;
import java.util.List;

import rx.functions.Action1;

/**
 * Bookmark groups (feature name and count), either flat or under a header per event. Group rows
 * have view type 0 and event headers view type 1.
 */
public class BookmarksAdapter extends RecyclerView.Adapter<BookmarksAdapter.ViewHolder> {

    /**
     * Values returned by getItemViewType and read back in onCreateViewHolder to choose the layout.
     */
    static final int TYPE_GROUP = 0;
    static final int TYPE_EVENT = 1;

    /**
     * Marker compared with BookmarksEvent.iconUrl; on a match the icon URL given to the
     * constructor is loaded instead.
     */
    private static final String APP_ICON = "APP_ICON";

    private final Context mContext;
    private final String mAppIconUrl;

    /**
     * Events (BookmarksEvent) and groups (BookmarksItemGroup) in display order.
     */
    private final List<Object> mRows = new ArrayList<>();
    private Action1<BookmarksItemGroup> mBookmarksClickListener;

    public BookmarksAdapter(Context context, String appIconUrl) {
        mContext = context;
        mAppIconUrl = appIconUrl;
    }

    public void setBookmarksClickListener(Action1<BookmarksItemGroup> bookmarksClickListener) {
        // No redraw is needed: the click lambdas read this field when tapped, so a new listener
        // also applies to rows already bound.
        mBookmarksClickListener = bookmarksClickListener;
    }

    /**
     * The groups of a single event, without a header.
     */
    public void setItemGroups(List<BookmarksItemGroup> groups) {
        mRows.clear();
        // Replaces every row, so no event headers remain.
        mRows.addAll(groups);
        notifyDataSetChanged();
    }

    public void setBookmarkEvents(List<BookmarksEvent> events) {
        mRows.clear();
        // Example: event A with two groups and event B with one give rows A, A1, A2, B, B1: five
        // items with view types 1, 0, 0, 1, 0.
        for (BookmarksEvent event : events) {
            mRows.add(event);
            mRows.addAll(event.items);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return mRows.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Anything that is not a BookmarksEvent counts as a group, matching the cast in
        // onBindViewHolder.
        return mRows.get(position) instanceof BookmarksEvent ? TYPE_EVENT : TYPE_GROUP;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        final int layout = viewType == TYPE_EVENT ? R.layout.adapter_item_bookmarks_event : R.layout.adapter_item_bookmarks_group;
        return new ViewHolder(inflater.inflate(layout, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final Object row = mRows.get(position);
        if (row instanceof BookmarksEvent) {
            final BookmarksEvent event = (BookmarksEvent) row;
            holder.titleTextView.setText(event.name);
            // The same pixel size is used for width and height, giving a square target for the
            // oval icon.
            final int size = mContext.getResources().getDimensionPixelSize(R.dimen.bookmarks_event_icon_size);
            ImageUtils.ovalURI(APP_ICON.equals(event.iconUrl) ? mAppIconUrl : event.iconUrl, holder.iconImageView,
                    size, size, mContext.getResources().getDrawable(R.drawable.bookmarks_event_placeholder));
        } else {
            final BookmarksItemGroup group = (BookmarksItemGroup) row;
            holder.titleTextView.setText(group.featureName);
            holder.countTextView.setText(String.valueOf(group.count));
            // Set on every bind because a recycled holder may now show a different group.
            holder.itemView.setOnClickListener(v -> {
                if (mBookmarksClickListener != null) {
                    mBookmarksClickListener.call(group);
                }
            });
        }
    }

    /**
     * An event header (adapter_item_bookmarks_event: icon and name) or a group row
     * (adapter_item_bookmarks_group: feature name and count).
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView titleTextView;
        final ImageView iconImageView;
        final TextView countTextView;

        ViewHolder(View itemView) {
            super(itemView);
            // One holder class serves both layouts; each field is looked up by id in whichever
            // layout was inflated.
            titleTextView = (TextView) itemView.findViewById(R.id.title_text_view);
            iconImageView = (ImageView) itemView.findViewById(R.id.icon_image_view);
            countTextView = (TextView) itemView.findViewById(R.id.count_text_view);
        }
    }
}
