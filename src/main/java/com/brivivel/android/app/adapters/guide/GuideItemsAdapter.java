/*
 * Base for the guide lists: keeps one list in which String rows are section titles and T rows are
 * items, filled either flat or grouped. getItemViewType tells the two apart by type,
 * onCreateViewHolder inflates the header layout itself and asks the subclass for item holders, and
 * onBindViewHolder sets header titles or hands items to bindItem and adds a tap handler.
 * Subclasses build custom sections with clearRows and addSection, then redraw themselves.
 * bindBookmarkButton is shared with code that binds single rows outside an adapter.
 */
package com.brivivel.android.app.adapters.guide;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.brivivel.android.app.data.Bookmarkable;
import com.brivivel.android.app.utils.DataUtils;
import com.brivivel.android.app.widget.controller.BookmarkController;
import com.brivivel.conf6sszen.R;

import java.util.ArrayList;
import java.util.List;

import rx.functions.Action0;
import rx.functions.Action1;

/**
 * A list of guide items, flat or split into titled sections. Item rows have view type 0 and
 * section headers view type 1, which is what TwoWayDividerDecoration tells apart. Every item row
 * has a bookmark button.
 */
public abstract class GuideItemsAdapter<T extends Bookmarkable> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    static final int TYPE_ITEM = 0;
    static final int TYPE_HEADER = 1;

    /**
     * Protected so subclasses can reach resources and the bookmark state while binding.
     */
    protected final Context mContext;
    protected final BookmarkController mBookmarkController;

    /**
     * Section titles (String) and items (T) in display order.
     */
    private final List<Object> mRows = new ArrayList<>();
    /**
     * Read at tap time inside the row handler, so a null listener just ignores taps.
     */
    private Action1<T> mOnItemClickListener;

    /**
     * A null list leaves the adapter empty.
     */
    GuideItemsAdapter(Context context, BookmarkController bookmarkController, List<T> items) {
        mContext = context;
        mBookmarkController = bookmarkController;
        if (items != null) {
            mRows.addAll(items);
        }
    }

    /**
     * Inflates the layout of an item row.
     */
    protected abstract RecyclerView.ViewHolder createItemHolder(LayoutInflater inflater, ViewGroup parent);

    protected abstract void bindItem(RecyclerView.ViewHolder holder, T item);

    /**
     * No redraw: bound rows look this field up when tapped.
     */
    public void setOnItemClickListener(Action1<T> onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    /**
     * A flat list with no section headers.
     */
    public void setItems(List<T> items) {
        mRows.clear();
        mRows.addAll(items);
        notifyDataSetChanged();
    }

    /**
     * One section per group, titled with the group name.
     */
    public void setItems(DataUtils.SortedData<String, List<T>> sortedData) {
        // Example: groups ["A", "B"] with two items under A and one under B give rows "A", a1, a2,
        // "B", b1, with view types 1, 0, 0, 1, 0.
        mRows.clear();
        for (String group : sortedData.groups) {
            mRows.add(group);
            mRows.addAll(sortedData.data.get(group));
        }
        notifyDataSetChanged();
    }

    /**
     * Changes the rows without redrawing, so the caller must call notifyDataSetChanged after
     * building all sections.
     */
    protected void addSection(String title, List<T> items) {
        mRows.add(title);
        mRows.addAll(items);
    }

    /**
     * Also leaves the redraw to the caller.
     */
    protected void clearRows() {
        mRows.clear();
    }

    @Override
    public int getItemCount() {
        return mRows.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Only Strings are headers, so no item row may ever be a String.
        return mRows.get(position) instanceof String ? TYPE_HEADER : TYPE_ITEM;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        if (viewType == TYPE_HEADER) {
            return new HeaderViewHolder(inflater.inflate(R.layout.adapter_item_guide_section_header, parent, false));
        }
        return createItemHolder(inflater, parent);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The row decides the branch, and its view type chose the holder, so a header row always
        // meets a HeaderViewHolder here.
        Object row = mRows.get(position);
        if (row instanceof String) {
            ((HeaderViewHolder) holder).titleTextView.setText((String) row);
        } else {
            // The unchecked cast holds because the methods above put only Strings and T values
            // into mRows.
            final T item = (T) row;
            bindItem(holder, item);
            // Set on every bind because a recycled holder may now show a different item.
            holder.itemView.setOnClickListener(v -> {
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.call(item);
                }
            });
        }
    }

    /**
     * Shows whether the item is bookmarked; a tap toggles the bookmark and then runs
     * onBookmarkChanged.
     */
    static void bindBookmarkButton(View bookmarkButton, Bookmarkable item,
                                   BookmarkController bookmarkController, Action0 onBookmarkChanged) {
        // The selected state shows whether the item is bookmarked when the row is bound.
        bookmarkButton.setSelected(bookmarkController.isBookmarked(item));
        bookmarkButton.setOnClickListener(v -> {
            // Toggle first, then read the state back, so the button shows the actual result rather
            // than assuming the toggle flipped it.
            bookmarkController.toggleBookmark(item);
            v.setSelected(bookmarkController.isBookmarked(item));
            // Runs last, after both the bookmark and the button state have changed.
            onBookmarkChanged.call();
        });
    }

    static class HeaderViewHolder extends RecyclerView.ViewHolder {
        final TextView titleTextView;

        HeaderViewHolder(View itemView) {
            super(itemView);
            titleTextView = (TextView) itemView.findViewById(R.id.title_text_view);
        }
    }

    /**
     * The row of adapter_item_guide: an image, a title, a subtitle and the bookmark button.
     */
    public static class ItemViewHolder extends RecyclerView.ViewHolder {
        /**
         * Public so code outside the adapter can bind these views directly.
         */
        public final ImageView photoImageView;
        public final TextView titleTextView;
        public final TextView subtitleTextView;
        public final View bookmarkButton;

        public ItemViewHolder(View itemView) {
            super(itemView);
            photoImageView = (ImageView) itemView.findViewById(R.id.photo_image_view);
            titleTextView = (TextView) itemView.findViewById(R.id.title_text_view);
            subtitleTextView = (TextView) itemView.findViewById(R.id.subtitle_text_view);
            bookmarkButton = itemView.findViewById(R.id.bookmark_button);
        }
    }
}
