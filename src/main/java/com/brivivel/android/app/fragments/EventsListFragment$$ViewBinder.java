/*
 * Connects EventsListFragment to its inflated layout. bind finds the required list, swipe_layout,
 * progress_layout and empty_text views in source, casts each one to its widget type and assigns it
 * to the matching fragment field. unbind nulls all four fields so the fragment keeps no references
 * to a destroyed view hierarchy. No listeners are set here, because the fragment wires item clicks
 * and refresh itself.
 */
package com.brivivel.android.app.fragments;

import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.TextView;

import com.brivivel.android.app.widget.ProgressLayout;
import com.brivivel.conf6sszen.R;
import com.github.ksoichiro.android.observablescrollview.ObservableListView;

public class EventsListFragment$$ViewBinder<T extends com.brivivel.android.app.fragments.EventsListFragment> implements butterknife.ButterKnife.ViewBinder<T> {
  @Override public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
    target.listView = (ObservableListView) finder.castView((View) finder.findRequiredView(source, R.id.list, "field 'list'"), R.id.list, "field 'list'");
    target.swipeRefreshLayout = (SwipeRefreshLayout) finder.castView((View) finder.findRequiredView(source, R.id.swipe_layout, "field 'mSwipeRefreshLayout'"), R.id.swipe_layout, "field 'mSwipeRefreshLayout'");
    target.progressLayout = (ProgressLayout) finder.castView((View) finder.findRequiredView(source, R.id.progress_layout, "field 'mProgressLayout'"), R.id.progress_layout, "field 'mProgressLayout'");
    target.emptyTextView = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.empty_text, "field 'mEmptyTextView'"), R.id.empty_text, "field 'mEmptyTextView'");
  }

  @Override public void unbind(T target) {
    target.listView = null;
    target.swipeRefreshLayout = null;
    target.progressLayout = null;
    target.emptyTextView = null;
  }
}
