/*
 * Binds the polls screen's views into a SessionPollsFragment. bind looks up the list, the
 * swipe-refresh layout and the progress layout by resource id, casts each one to its widget type
 * and stores it in the target's fields. It also reads the timeline margin dimension in pixels.
 * unbind clears the three view references.
 */
package com.brivivel.android.app.fragments.schedule;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;

import com.brivivel.android.app.widget.ProgressLayout;
import com.brivivel.conf6sszen.R;

public class SessionPollsFragment$$ViewBinder<T extends com.brivivel.android.app.fragments.schedule.SessionPollsFragment> implements ViewBinder<T> {
  @Override public void bind(final Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails if the layout lacks this id, and the quoted field text goes into that
    // failure message.
    view = finder.findRequiredView(source, R.id.recycler_view, "field 'mRecyclerView'");
    target.recyclerView = (RecyclerView) finder.castView(view, R.id.recycler_view, "field 'mRecyclerView'");
    view = finder.findRequiredView(source, R.id.swipe_layout, "field 'mSwipeLayout'");
    target.swipeLayout = (SwipeRefreshLayout) finder.castView(view, R.id.swipe_layout, "field 'mSwipeLayout'");
    view = finder.findRequiredView(source, R.id.progress_layout, "field 'mProgressLayout'");
    target.progressLayout = (ProgressLayout) finder.castView(view, R.id.progress_layout, "field 'mProgressLayout'");
    // timelineMargin is a primitive pixel value, so unbind leaves it as it is.
    target.timelineMargin = finder.getContext(source).getResources().getDimensionPixelSize(R.dimen.timeline_margin);
  }

  @Override public void unbind(T target) {
    target.recyclerView = null;
    target.swipeLayout = null;
    target.progressLayout = null;
  }
}
