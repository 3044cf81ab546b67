/*
 * Fills three view fields of the fragment from its layout and clears them again. bind looks up
 * each id in source as a required view, casts it to the field's type and stores it on target.
 * unbind sets the same three fields back to null so the fragment keeps no reference to the views.
 */
package com.brivivel.android.app.fragments.guide;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.ButterKnife;

import com.brivivel.android.app.widget.ProgressLayout;
import com.brivivel.conf6sszen.R;

public class InteractiveMapFeatureFragment$$ViewBinder<T extends InteractiveMapFeatureFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The quoted field name is only used in the message ButterKnife raises when the id is missing
    // or the view has another type.
    view = (View) finder.findRequiredView(source, R.id.pager, "field 'mViewPager'");
    target.mViewPager = (ViewPager) finder.castView(view, R.id.pager, "field 'mViewPager'");
    view = (View) finder.findRequiredView(source, R.id.progress_layout, "field 'mProgressLayout'");
    target.mProgressLayout = (ProgressLayout) finder.castView(view, R.id.progress_layout, "field 'mProgressLayout'");
    view = (View) finder.findRequiredView(source, R.id.tab_layout, "field 'mTabLayout'");
    target.mTabLayout = (TabLayout) finder.castView(view, R.id.tab_layout, "field 'mTabLayout'");
  }

  @Override public void unbind(T target) {
    target.mViewPager = null;
    target.mProgressLayout = null;
    target.mTabLayout = null;
  }
}
