/*
 * Binds and unbinds the recycler view of a MapFiltersFragment. The base filter binder handles its
 * own views first, then recycler_view is looked up and assigned to target.recyclerView.
 */
package com.brivivel.android.app.fragments.guide;

import android.view.View;

import butterknife.ButterKnife;

import com.brivivel.android.app.fragments.guide.filter.BaseFilterFragment$$ViewBinder;
import com.brivivel.conf6sszen.R;

public class MapFiltersFragment$$ViewBinder<T extends MapFiltersFragment> extends BaseFilterFragment$$ViewBinder<T> {

  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);


    View view;
    view = finder.findRequiredView(source, R.id.recycler_view, "field 'mRecyclerView'");
    target.recyclerView = finder.castView(view, R.id.recycler_view, "field 'mRecyclerView'");
  }

  @Override public void unbind(T target) {
    super.unbind(target);

    // This runs after the superclass unbind, so the fragment no longer holds the list view.
    target.recyclerView = null;
  }
}
