/*
 * Connects views in the fragment's inflated layout to AdsGalleryFragment's fields by resource id,
 * and disconnects them again. bind asks the ButterKnife Finder for each required view in source,
 * casts it to the field's type and stores it on the target. unbind nulls the same eight fields so
 * the fragment stops holding the view hierarchy. bind needs a source whose layout already contains
 * every id it asks for.
 */
package com.brivivel.android.app.fragments;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.brivivel.conf6sszen.R;
import com.makeramen.roundedimageview.RoundedImageView;

@SuppressWarnings("unchecked")
public class AdsGalleryFragment$$ViewBinder<T extends com.brivivel.android.app.fragments.AdsGalleryFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails when the id is missing from source, and the quoted description goes
    // into that error. castView then checks the view against the field's type before the plain
    // cast on the next line.
    view = finder.castView((View) finder.findRequiredView(source, R.id.pager, "field 'mViewPager'"), R.id.pager, "field 'mViewPager'");
    target.pager = (ViewPager) view;
    view = finder.castView((View) finder.findRequiredView(source, R.id.image_controls_layout, "field 'mControlsViewGroup'"), R.id.image_controls_layout, "field 'mControlsViewGroup'");
    target.controlsLayout = (ViewGroup) view;
    view = finder.castView((View) finder.findRequiredView(source, R.id.photo_image_view, "field 'mTargetImageView'"), R.id.photo_image_view, "field 'mTargetImageView'");
    target.targetImageView = (RoundedImageView) view;
    view = finder.castView((View) finder.findRequiredView(source, R.id.text1, "field 'mTargetName'"), R.id.text1, "field 'mTargetName'");
    target.targetNameView = (TextView) view;
    view = finder.castView((View) finder.findRequiredView(source, R.id.text2, "field 'mTargetSubtitleTextView'"), R.id.text2, "field 'mTargetSubtitleTextView'");
    target.targetSubtitleView = (TextView) view;
    view = finder.castView((View) finder.findRequiredView(source, R.id.text3, "field 'mTargetSubsubtitleTextView'"), R.id.text3, "field 'mTargetSubsubtitleTextView'");
    target.targetSubsubtitleView = (TextView) view;
    view = finder.castView((View) finder.findRequiredView(source, R.id.ads_button, "field 'mAdsButton'"), R.id.ads_button, "field 'mAdsButton'");
    target.adsButton = (TextView) view;
    // targetView is typed as a plain View, so this lookup needs no castView step.
    view = finder.findRequiredView(source, R.id.target_layout, "field 'mTargetView'");
    target.targetView = view;
  }

  /**
   * After this runs, any fragment code that touches these fields before the next bind will see
   * null.
   */
  @Override public void unbind(T target) {
    target.pager = null;
    target.controlsLayout = null;
    target.targetImageView = null;
    target.targetNameView = null;
    target.targetSubtitleView = null;
    target.targetSubsubtitleView = null;
    target.adsButton = null;
    target.targetView = null;
  }
}
