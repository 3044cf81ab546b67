/*
 * Connects the sponsor list fragment's recycler view field to the inflated layout after the base
 * binder has bound its own views, and clears that field again on unbind.
 */
package com.brivivel.android.app.fragments.guide;

import android.view.View;

import butterknife.ButterKnife;

import com.brivivel.android.app.fragments.base.AbstractFeatureFragment$$ViewBinder;
import com.brivivel.conf6sszen.R;

public class SponsorsFragment$$ViewBinder<T extends SponsorsFragment> extends AbstractFeatureFragment$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.recycler_view, "field 'mRecyclerView'");
    target.recyclerView = finder.castView(view, R.id.recycler_view, "field 'mRecyclerView'");
  }

  @Override public void unbind(T target) {
    super.unbind(target);

    // Dropping the reference lets the old view hierarchy be released while the fragment instance
    // stays alive.
    target.recyclerView = null;
  }
}
