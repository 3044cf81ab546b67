/*
 * Binds AboutListFragment's recyclerView to the R.id.recycler_view view after the parent binder
 * has bound the inherited fields, and clears it again on unbind.
 */
package com.brivivel.android.app.fragments.guide;

import android.view.View;

import butterknife.ButterKnife;

import com.brivivel.android.app.fragments.base.AbstractFeatureFragment$$ViewBinder;
import com.brivivel.conf6sszen.R;

public class AboutListFragment$$ViewBinder<T extends AboutListFragment> extends AbstractFeatureFragment$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);
    View view;
    // findRequiredView fails, naming the quoted field, when the layout lacks this id.
    view = finder.findRequiredView(source, R.id.recycler_view, "field 'recyclerView'");
    target.recyclerView = finder.castView(view, R.id.recycler_view, "field 'recyclerView'");
  }

  @Override public void unbind(T target) {
    super.unbind(target);
    target.recyclerView = null;
  }
}
