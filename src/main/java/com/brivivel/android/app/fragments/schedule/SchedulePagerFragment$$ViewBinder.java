/*
 * Binds the schedule pager fragment's view fields to views found by id, casting the pager, tab
 * strip and FAB to their types, and wires the FAB click to openMySchedule. The finder fails with
 * the given description if a required view is missing. unbind nulls every field so the fragment
 * keeps no views after its layout is gone.
 */
package com.brivivel.android.app.fragments.schedule;

import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.brivivel.android.app.widget.SchedulePagerTabStripView;
import com.brivivel.conf6sszen.R;
import com.github.clans.fab.FloatingActionButton;

public class SchedulePagerFragment$$ViewBinder<T extends SchedulePagerFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.content, "field 'mContentView'");
    target.mContentView = view;
    view = (View) finder.findRequiredView(source, R.id.no_content, "field 'mNoContentView'");
    target.mNoContentView = view;
    view = (View) finder.findRequiredView(source, R.id.pager, "field 'mViewPager'");
    target.mViewPager = (ViewPager) finder.castView(view, R.id.pager, "field 'mViewPager'");
    view = (View) finder.findRequiredView(source, R.id.tabs, "field 'mTabs'");
    target.mTabs = (SchedulePagerTabStripView) finder.castView(view, R.id.tabs, "field 'mTabs'");
    // The description names both the field and the click method, so a missing fab view reports
    // both in the error.
    view = (View) finder.findRequiredView(source, R.id.fab, "field 'mFab' and method 'onMyScheduleFabClick'");
    target.mFab = (FloatingActionButton) finder.castView(view, R.id.fab, "field 'mFab'");
    // The listener goes on the found view itself; DebouncingOnClickListener ignores rapid repeat
    // clicks before calling doClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.openMySchedule();
      }
    });
  }

  @Override public void unbind(T target) {
    target.mContentView = null;
    target.mNoContentView = null;
    target.mViewPager = null;
    target.mTabs = null;
    target.mFab = null;
  }
}
