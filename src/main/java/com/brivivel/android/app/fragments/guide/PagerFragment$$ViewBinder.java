/*
 * Looks up the pager's three required views by resource id: the view pager, the progress layout
 * and the tab layout. It casts each one and stores it on the target fragment, and findRequiredView
 * fails if any of them is missing. Unlike the news binder there is no parent binder, and unbind
 * nulls the same three fields.
 */
package com.brivivel.android.app.fragments.guide;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;

import com.brivivel.android.app.widget.ProgressLayout;
import com.brivivel.conf6sszen.R;

public class PagerFragment$$ViewBinder<T extends com.brivivel.android.app.fragments.guide.PagerFragment> implements ViewBinder<T> {
  @Override public void bind(final Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.pager, "field 'mViewPager'");
    target.viewPager = (ViewPager) finder.castView(view, R.id.pager, "field 'mViewPager'");
    view = finder.findRequiredView(source, R.id.progress_layout, "field 'mProgressLayout'");
    target.progressLayout = (ProgressLayout) finder.castView(view, R.id.progress_layout, "field 'mProgressLayout'");
    view = finder.findRequiredView(source, R.id.tab_layout, "field 'mTabLayout'");
    target.tabLayout = (TabLayout) finder.castView(view, R.id.tab_layout, "field 'mTabLayout'");
  }

  @Override public void unbind(T target) {
    target.viewPager = null;
    target.progressLayout = null;
    target.tabLayout = null;
  }
}
