/*
 * Base holder for every timeline row. It keeps the owning adapter so subclasses can reach its
 * shared helpers, binds annotated views with ButterKnife during construction, and declares
 * bindView, which the adapter calls with each item and a context.
 */
package com.brivivel.android.app.adapters.timeline;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

import com.brivivel.android.app.model.timeline.TimeLineItem;
import com.brivivel.conf6sszen.R;

public abstract class TimelineViewHolder extends RecyclerView.ViewHolder {

    protected final BaseSocialContentAdapter adapter;

    protected TimelineViewHolder(BaseSocialContentAdapter adapter, View itemView) {
        super(itemView);
        this.adapter = adapter;
        // Binding runs in this constructor, before subclass field initializers. A subclass field
        // that has an initializer would overwrite the bound value.
        ButterKnife.bind(this, itemView);
    }

    protected abstract void bindView(TimeLineItem timeLineItem, Context context);

    /**
     * Inflated without attaching to parent; parent only supplies layout params, so the caller must
     * add the result itself.
     */
    protected static ViewGroup inflateItemLayout(ViewGroup parent) {
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        return (ViewGroup) layoutInflater.inflate(R.layout.timeline_item_layout, parent, false);
    }

    public BaseSocialContentAdapter getBaseSocialContentAdapter() {
        return adapter;
    }
}
