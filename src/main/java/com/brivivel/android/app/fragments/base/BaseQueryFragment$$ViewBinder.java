/*
 * Binds BaseQueryFragment's progress layout, list and refresh layout from the inflated layout, and
 * nulls all three on unbind so no destroyed view is kept.
 */
package com.brivivel.android.app.fragments.base;

import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.brivivel.android.app.widget.ProgressLayout;
import com.brivivel.conf6sszen.R;

public class BaseQueryFragment$$ViewBinder<T extends BaseQueryFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The progress layout is required. A layout without this id makes binding fail, naming the
    // field in the message.
    view = finder.findRequiredView(source, R.id.progress_layout, "field 'progressLayout'");
    target.progressLayout = finder.castView(view, R.id.progress_layout, "field 'progressLayout'");
    // The list and the refresh layout are optional: a page that shows an image has neither.
    view = finder.findOptionalView(source, R.id.list, null);
    // When the optional view is missing, castView is given null and the field stays null.
    target.listView = finder.castView(view, R.id.list, "field 'listView'");
    view = finder.findOptionalView(source, R.id.swipe_layout, null);
    target.swipeRefreshLayout = finder.castView(view, R.id.swipe_layout, "field 'swipeRefreshLayout'");
  }

  @Override public void unbind(T target) {
    // Runs from ButterKnife.unbind in BaseAppFragment's onDestroyView.
    target.progressLayout = null;
    target.listView = null;
    target.swipeRefreshLayout = null;
  }
}
