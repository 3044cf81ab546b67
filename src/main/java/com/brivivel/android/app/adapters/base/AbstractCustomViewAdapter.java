/*
 * Base for list adapters that keep their own copy of the items and leave row views to subclasses:
 * newView creates a row and bindView fills it. getView reuses the recycled view when there is one,
 * binds the item at that position, and, when a listener is set, attaches a click that reports that
 * item.
 */
package com.brivivel.android.app.adapters.base;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

import rx.functions.Action1;

/**
 * A list adapter whose rows are views made by the subclass: newView inflates a row and bindView
 * fills it with an item. When an item click listener is set, a tap on a row reports its item
 * (otherwise the list's own item click handling applies).
 */
public abstract class AbstractCustomViewAdapter<T> extends BaseAdapter {

    protected final Context mContext;
    private final List<T> mItems = new ArrayList<>();
    /**
     * Typed Object so one listener can serve any item type.
     */
    private Action1<Object> mOnItemClickListener;

    protected AbstractCustomViewAdapter(Context context, List<T> items) {
        mContext = context;
        if (items != null) {
            mItems.addAll(items);
        }
    }

    protected abstract View newView(LayoutInflater inflater, ViewGroup parent);

    protected abstract void bindView(View view, T item);

    public void setOnItemClickListener(Action1<Object> onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
        // Redraws so rows already on screen are bound again and get the click attached.
        notifyDataSetChanged();
    }

    /**
     * Copies the given items, so later changes to the caller's list are not seen; null empties the
     * adapter.
     */
    public void swap(List<T> items) {
        mItems.clear();
        if (items != null) {
            mItems.addAll(items);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mItems.size();
    }

    @Override
    public T getItem(int position) {
        return mItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final View view = convertView != null
                ? convertView
                : newView(LayoutInflater.from(mContext), parent);
        final T item = getItem(position);
        bindView(view, item);
        if (mOnItemClickListener != null) {
            // The lambda captures the item bound now, so a tap reports the item this view was last
            // bound to.
            view.setOnClickListener(v -> mOnItemClickListener.call(item));
        }
        return view;
    }
}
