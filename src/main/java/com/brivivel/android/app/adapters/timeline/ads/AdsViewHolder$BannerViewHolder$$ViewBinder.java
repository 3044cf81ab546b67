/*
 * Binds the banner ad body's image view by id into the banner holder and clears it on unbind. A
 * missing id or a wrong view type fails at bind with the quoted description.
 */
package com.brivivel.android.app.adapters.timeline.ads;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;

import com.brivivel.android.app.widget.BannerImageView;
import com.brivivel.conf6sszen.R;

public class AdsViewHolder$BannerViewHolder$$ViewBinder<T extends AdsViewHolder.BannerViewHolder> implements ViewBinder<T> {
  @Override public void bind(final Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.banner_image_view, "field 'mBannerImageView'");
    target.mBannerImageView = (BannerImageView) finder.castView(view, R.id.banner_image_view, "field 'mBannerImageView'");
  }

  @Override public void unbind(T target) {
    target.mBannerImageView = null;
  }
}
