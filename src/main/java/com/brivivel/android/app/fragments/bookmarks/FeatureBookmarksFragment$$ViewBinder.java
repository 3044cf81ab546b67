/*
 * Binds the bookmarks fragment's list, empty placeholder and swipe-refresh container from its
 * inflated layout by resource ID, and clears those references on unbind.
 */
package com.brivivel.android.app.fragments.bookmarks;

import android.view.View;

import butterknife.ButterKnife;

import com.brivivel.conf6sszen.R;

public class FeatureBookmarksFragment$$ViewBinder<T extends FeatureBookmarksFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each lookup is required, so binding fails if the layout lacks any of these IDs.
    view = finder.findRequiredView(source, R.id.recycler_view, "field 'mRecyclerView'");
    target.recyclerView = finder.castView(view, R.id.recycler_view, "field 'mRecyclerView'");
    view = finder.findRequiredView(source, R.id.empty, "field 'mEmptyView'");
    // The empty view is assigned as a plain View without casting.
    target.emptyView = view;
    view = finder.findRequiredView(source, R.id.swipe_layout, "field 'mSwipeRefreshLayout'");
    target.swipeRefreshLayout = finder.castView(view, R.id.swipe_layout, "field 'mSwipeRefreshLayout'");
  }

  /**
   * Clearing the references lets the fragment drop views after its view is destroyed.
   */
  @Override public void unbind(T target) {
    target.recyclerView = null;
    target.emptyView = null;
    target.swipeRefreshLayout = null;
  }
}
