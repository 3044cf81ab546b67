/*
 * Binds the view with id recycler_view from the source to the target's recyclerView field, after
 * the parent binder has bound its own fields, and clears that field again on unbind.
 */
package com.brivivel.android.app.fragments.guide;

import android.view.View;

import butterknife.ButterKnife;

import com.brivivel.android.app.fragments.base.AbstractFeatureFragment$$ViewBinder;
import com.brivivel.conf6sszen.R;

public class ExhibitorsFragment$$ViewBinder<T extends ExhibitorsFragment> extends AbstractFeatureFragment$$ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, T target, Object source) {
    super.bind(finder, target, source);
    View view;
    view = finder.castView((View) finder.findRequiredView(source, R.id.recycler_view, "field 'mRecyclerView'"), R.id.recycler_view, "field 'mRecyclerView'");
    target.recyclerView = (android.support.v7.widget.RecyclerView) view;
  }

  @Override public void unbind(T target) {
    super.unbind(target);
    // The field is cleared after the parent unbind, so the target keeps no reference to the list
    // view.
    target.recyclerView = null;
  }
}
