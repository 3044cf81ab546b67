/*
 * Binds the personal schedule screen's views onto a MyScheduleFragment: bind finds the required
 * recycler_view and empty views in the source and assigns them to the target, and unbind sets both
 * fields back to null.
 */
package com.brivivel.android.app.fragments.schedule;

import android.view.View;

import butterknife.ButterKnife;

import com.brivivel.conf6sszen.R;

public class MyScheduleFragment$$ViewBinder<T extends com.brivivel.android.app.fragments.schedule.MyScheduleFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.recycler_view, "field 'mRecyclerView'");
    target.recyclerView = finder.castView(view, R.id.recycler_view, "field 'mRecyclerView'");
    target.emptyView = finder.findRequiredView(source, R.id.empty, "field 'mEmpty'");
  }

  @Override public void unbind(T target) {
    target.recyclerView = null;
    target.emptyView = null;
  }
}
