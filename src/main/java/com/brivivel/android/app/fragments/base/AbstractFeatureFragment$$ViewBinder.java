/*
 * Binds AbstractFeatureFragment's optional empty view each time its view is created, and clears it
 * on unbind so the fragment keeps no reference to a destroyed view.
 */
package com.brivivel.android.app.fragments.base;

import android.view.View;

import butterknife.ButterKnife;

import com.brivivel.conf6sszen.R;

public class AbstractFeatureFragment$$ViewBinder<T extends AbstractFeatureFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The empty view is optional; layouts without R.id.empty leave the field null.
    view = finder.findOptionalView(source, R.id.empty, null);
    target.emptyView = view;
  }

  @Override public void unbind(T target) {
    // Runs when BaseAppFragment unbinds in onDestroyView.
    target.emptyView = null;
  }
}
