/*
 * Binds the three views of MapListFragment's layout into the fragment's fields by resource id, and
 * clears them again. bind looks each view up in source with findRequiredView, which fails when the
 * view is absent. It casts the recycler and swipe views to their field types and stores the
 * empty-content view uncast as a plain View. unbind sets the same three fields back to null.
 */
package com.brivivel.android.app.fragments.guide;

import android.view.View;

import butterknife.ButterKnife;

import com.brivivel.conf6sszen.R;

public class MapListFragment$$ViewBinder<T extends com.brivivel.android.app.fragments.guide.MapListFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.recycler_view, "field 'mRecyclerView'");
    target.recyclerView = finder.castView(view, R.id.recycler_view, "field 'mRecyclerView'");
    view = finder.findRequiredView(source, R.id.swipe_layout, "field 'mSwipeRefreshLayout'");
    target.swipeRefreshLayout = finder.castView(view, R.id.swipe_layout, "field 'mSwipeRefreshLayout'");
    view = finder.findRequiredView(source, R.id.no_content, "field 'mNoContentTextView'");
    target.noContentView = view;
  }

  @Override public void unbind(T target) {
    target.recyclerView = null;
    target.swipeRefreshLayout = null;
    target.noContentView = null;
  }
}
