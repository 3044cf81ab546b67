/*
 * Lets a ListView show a RecyclerView adapter. The row count, view types and binding come from the
 * wrapped adapter, and each row view stores its view holder in a tag for reuse. Data changes reach
 * the list through an observer registered in the constructor.
 */
package com.brivivel.android.app.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.brivivel.android.app.adapters.base.AbstractCustomViewAdapter;
import com.brivivel.conf6sszen.R;

/**
 * Shows the rows of a RecyclerView adapter in a ListView: each row is made and bound by the
 * wrapped adapter, whose own click listeners handle the taps.
 */
public class AdapterAdapter<A extends RecyclerView.Adapter> extends AbstractCustomViewAdapter<Object> {

    private final A mAdapter;

    public AdapterAdapter(Context context, A adapter) {
        super(context, null);
        mAdapter = adapter;
        // Only whole-set and range-changed notifications refresh the list. Insert, remove and move
        // notifications from the wrapped adapter keep the observer's default no-op handling.
        mAdapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                notifyDataSetChanged();
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount) {
                notifyDataSetChanged();
            }
        });
    }

    @Override
    public int getCount() {
        return mAdapter.getItemCount();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself, boxed, because the wrapped adapter exposes no items.
        return position;
    }

    @SuppressWarnings("unchecked")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final int viewType = mAdapter.getItemViewType(position);
        RecyclerView.ViewHolder holder = convertView != null
                ? (RecyclerView.ViewHolder) convertView.getTag(R.id.adapter_view_holder)
                : null;
        // A recycled row is reused only when its stored holder has the same view type. For
        // example, a type-1 row handed back for a type-2 position gets a fresh holder and view.
        if (holder == null || holder.getItemViewType() != viewType) {
            holder = mAdapter.createViewHolder(parent, viewType);
            holder.itemView.setTag(R.id.adapter_view_holder, holder);
        }
        mAdapter.bindViewHolder(holder, position);
        return holder.itemView;
    }

    @Override
    protected View newView(LayoutInflater inflater, ViewGroup parent) {
        // getView above never calls this method or bindView, so both only throw.
        throw new UnsupportedOperationException("rows are made by the wrapped adapter");
    }

    @Override
    protected void bindView(View view, Object item) {
        throw new UnsupportedOperationException("rows are bound by the wrapped adapter");
    }
}
