/*
 * Finds the recent attendees row's RecyclerView by id, assigns it to the holder and clears it on
 * unbind. A missing or wrongly typed view fails at bind with the quoted description.
 */
package com.brivivel.android.app.adapters.timeline;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;

import com.brivivel.conf6sszen.R;

public class RecentAttendeesViewHolder$$ViewBinder<T extends RecentAttendeesViewHolder> implements ViewBinder<T> {
  @Override public void bind(final Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.recycler_view, "field 'mRecyclerView'");
    target.recyclerView = (RecyclerView) finder.castView(view, R.id.recycler_view, "field 'mRecyclerView'");
  }

  @Override public void unbind(T target) {
    target.recyclerView = null;
  }
}
