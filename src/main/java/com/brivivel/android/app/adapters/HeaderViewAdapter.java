/*
 * Wraps a RecyclerView adapter and places a list of header views before its rows. Positions below
 * the header count belong to the headers. All other positions are shifted down by that count
 * before they reach the wrapped adapter, and the wrapped adapter's change notifications are
 * shifted up the same way on their way out. Negative view types are reserved for headers, so the
 * wrapped adapter must use only view types of zero or more.
 */
package com.brivivel.android.app.adapters;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * Shows fixed header views above the rows of another adapter. Header i has the view type and the
 * id -1 - i; the wrapped adapter's positions, types and ids follow unchanged, its positions moved
 * down by the number of headers.
 */
public class HeaderViewAdapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Held by reference. The header count is read from it on every call, including inside the
     * observer.
     */
    private final List<View> mHeaders;
    private final RecyclerView.Adapter<VH> mAdapter;

    public HeaderViewAdapter(List<View> headers, RecyclerView.Adapter<VH> adapter) {
        mHeaders = headers;
        mAdapter = adapter;
        // setHasStableIds must be called before this adapter is attached to a RecyclerView, which
        // is why the wrapped adapter's setting is copied here in the constructor.
        setHasStableIds(adapter.hasStableIds());

        // Forwards each change of the wrapped adapter with its positions moved down by the header
        // count. For example, with 2 headers an insert at wrapped position 0 is reported at
        // position 2.
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                notifyDataSetChanged();
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount) {
                notifyItemRangeChanged(positionStart + mHeaders.size(), itemCount);
            }

            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                notifyItemRangeInserted(positionStart + mHeaders.size(), itemCount);
            }

            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                notifyItemRangeRemoved(positionStart + mHeaders.size(), itemCount);
            }

            @Override
            public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
                // A moved range is reported one item at a time, and each item keeps its offset
                // within the range.
                for (int i = 0; i < itemCount; i++) {
                    notifyItemMoved(fromPosition + mHeaders.size() + i, toPosition + mHeaders.size() + i);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mHeaders.size() + mAdapter.getItemCount();
    }

    @Override
    public int getItemViewType(int position) {
        // Example: with 3 headers, positions 0, 1 and 2 get types -1, -2 and -3, and position 3
        // asks the wrapped adapter for its position 0.
        return position < mHeaders.size()
                ? -1 - position
                : mAdapter.getItemViewType(position - mHeaders.size());
    }

    @Override
    public long getItemId(int position) {
        return position < mHeaders.size()
                ? -1 - position
                : mAdapter.getItemId(position - mHeaders.size());
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType < 0) {
            // Inverts the type mapping, so type -3 gives header index 2.
            View header = mHeaders.get(-1 - viewType);
            // a header view has one holder; a new one takes it over
            if (header.getParent() instanceof ViewGroup) {
                ((ViewGroup) header.getParent()).removeView(header);
            }
            return new HeaderHolder(header);
        }
        return mAdapter.onCreateViewHolder(parent, viewType);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (!(holder instanceof HeaderHolder)) {
            // Headers have nothing to bind. Wrapped rows receive their position minus the header
            // count.
            mAdapter.onBindViewHolder((VH) holder, position - mHeaders.size());
        }
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        // Recycle, attach and detach callbacks are forwarded only for the wrapped adapter's
        // holders, which is what the cast to VH relies on.
        if (!(holder instanceof HeaderHolder)) {
            mAdapter.onViewRecycled((VH) holder);
        }
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        if (!(holder instanceof HeaderHolder)) {
            mAdapter.onViewAttachedToWindow((VH) holder);
        }
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onViewDetachedFromWindow(RecyclerView.ViewHolder holder) {
        if (!(holder instanceof HeaderHolder)) {
            mAdapter.onViewDetachedFromWindow((VH) holder);
        }
    }

    /**
     * Marks a holder as a header, so the bind and lifecycle methods can skip it.
     */
    private static class HeaderHolder extends RecyclerView.ViewHolder {
        HeaderHolder(View itemView) {
            super(itemView);
        }
    }
}
