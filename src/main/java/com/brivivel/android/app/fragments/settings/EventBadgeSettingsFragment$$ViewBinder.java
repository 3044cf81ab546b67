/*
 * Looks up the required progress layout view by its id in the source and stores it in the target
 * fragment's progressLayout field, and clears that field again on unbind.
 */
package com.brivivel.android.app.fragments.settings;

import android.view.View;

import butterknife.ButterKnife;

import com.brivivel.android.app.widget.ProgressLayout;
import com.brivivel.conf6sszen.R;

public class EventBadgeSettingsFragment$$ViewBinder<T extends com.brivivel.android.app.fragments.settings.EventBadgeSettingsFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.progress_layout, "field 'mProgressLayout'");
    target.progressLayout = finder.castView(view,
        R.id.progress_layout, "field 'mProgressLayout'");
  }

  @Override public void unbind(T target) {
    target.progressLayout = null;
  }
}
