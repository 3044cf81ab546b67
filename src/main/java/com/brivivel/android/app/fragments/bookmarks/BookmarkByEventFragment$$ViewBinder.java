/*
 * Finds the fragment's swipe layout, list and empty-state views in the given source and stores
 * them in its fields; unbind clears those fields again.
 */
package com.brivivel.android.app.fragments.bookmarks;

import android.view.View;

import butterknife.ButterKnife;

import com.brivivel.conf6sszen.R;

public class BookmarkByEventFragment$$ViewBinder<T extends BookmarkByEventFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails when the id is missing. castView converts the view to the field's
    // declared type, while the empty view is stored as a plain View.
    view = (View) finder.findRequiredView(source, R.id.swipe_layout, "field 'mSwipeRefreshLayout'");
    target.swipeRefreshLayout = finder.castView(view, R.id.swipe_layout, "field 'mSwipeRefreshLayout'");
    view = (View) finder.findRequiredView(source, R.id.recycler_view, "field 'mRecyclerView'");
    target.recyclerView = finder.castView(view, R.id.recycler_view, "field 'mRecyclerView'");
    view = (View) finder.findRequiredView(source, R.id.no_bookmarks, "field 'mEmptyView'");
    target.emptyView = view;
  }

  @Override public void unbind(T target) {
    target.swipeRefreshLayout = null;
    target.recyclerView = null;
    target.emptyView = null;
  }
}
