/*
 * Connects GuideDashboardFragment's view pager, header and page indicator fields to the views with
 * matching ids in the inflated layout, and sets all three back to null in unbind.
 */
package com.brivivel.android.app.fragments.guide;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;

import com.brivivel.conf6sszen.R;

public class GuideDashboardFragment$$ViewBinder<T extends GuideDashboardFragment> implements ViewBinder<T> {
  @Override public void bind(Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted description if the id is absent, so all three views
    // must exist in the layout; castView converts each to the field's declared type.
    view = (View) finder.findRequiredView(source, R.id.view_pager, "field 'mViewPager'");
    target.viewPager = finder.castView(view, R.id.view_pager, "field 'mViewPager'");
    view = (View) finder.findRequiredView(source, R.id.header_view, "field 'mHeaderView'");
    target.headerView = finder.castView(view, R.id.header_view, "field 'mHeaderView'");
    view = (View) finder.findRequiredView(source, R.id.pager_indicator, "field 'mCirclePageIndicator'");
    target.pageIndicator = finder.castView(view, R.id.pager_indicator, "field 'mCirclePageIndicator'");
  }

  @Override public void unbind(T target) {
    target.viewPager = null;
    target.headerView = null;
    target.pageIndicator = null;
  }
}
