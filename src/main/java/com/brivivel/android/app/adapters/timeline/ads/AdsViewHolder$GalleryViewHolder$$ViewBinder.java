/*
 * Binds the gallery ad body's ViewPager by id into the gallery holder and clears it on unbind, so
 * the holder no longer keeps the pager.
 */
package com.brivivel.android.app.adapters.timeline.ads;

import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;

import com.brivivel.conf6sszen.R;

public class AdsViewHolder$GalleryViewHolder$$ViewBinder<T extends AdsViewHolder.GalleryViewHolder> implements ViewBinder<T> {
  @Override public void bind(final Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.pager, "field 'mPager'");
    target.mPager = (ViewPager) finder.castView(view, R.id.pager, "field 'mPager'");
  }

  @Override public void unbind(T target) {
    target.mPager = null;
  }
}
