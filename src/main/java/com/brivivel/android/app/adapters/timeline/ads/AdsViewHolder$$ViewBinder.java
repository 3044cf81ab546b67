/*
 * Assigns the ad row's views to the AdsViewHolder fields by id and loads one drawable from the
 * row's resources. Typed fields go through castView, while the sponsor layout and the more button
 * are kept as plain View references. unbind nulls the ten view fields in the order they were
 * bound.
 */
package com.brivivel.android.app.adapters.timeline.ads;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;

import com.brivivel.android.app.widget.FlatButton;
import com.brivivel.conf6sszen.R;
import com.makeramen.roundedimageview.RoundedImageView;

/**
 * Binds the ad row's header, caption, time, action button and the container of its body, and
 * loads the error drawable.
 */
public class AdsViewHolder$$ViewBinder<T extends AdsViewHolder> implements ViewBinder<T> {
  @Override public void bind(final Finder finder, final T target, Object source) {
    View view;
    // Each lookup fails at bind with the quoted description if the id is absent, and castView does
    // the same if the view is of another type.
    view = finder.findRequiredView(source, R.id.photo_image_view, "field 'mTargetImageView'");
    target.mTargetImageView = (RoundedImageView) finder.castView(view, R.id.photo_image_view, "field 'mTargetImageView'");
    view = finder.findRequiredView(source, R.id.text1, "field 'mTargetName'");
    target.mTargetName = (TextView) finder.castView(view, R.id.text1, "field 'mTargetName'");
    view = finder.findRequiredView(source, R.id.text2, "field 'mTargetSubtitleTextView'");
    target.mTargetSubtitleTextView = (TextView) finder.castView(view, R.id.text2, "field 'mTargetSubtitleTextView'");
    view = finder.findRequiredView(source, R.id.text3, "field 'mTargetSubsubtitleTextView'");
    target.mTargetSubsubtitleTextView = (TextView) finder.castView(view, R.id.text3, "field 'mTargetSubsubtitleTextView'");
    // There is no cast here: the holder needs this view only as a View, so any view type at this
    // id works.
    target.mSponsorLayout = finder.findRequiredView(source, R.id.sponsor_layout, "field 'mSponsorLayout'");
    view = finder.findRequiredView(source, R.id.caption_text_view, "field 'mCaptionTextView'");
    target.mCaptionTextView = (TextView) finder.castView(view, R.id.caption_text_view, "field 'mCaptionTextView'");
    target.mMoreButton = finder.findRequiredView(source, R.id.moreButton, "field 'mMoreButton'");
    view = finder.findRequiredView(source, R.id.time_text_view, "field 'mTimeTextView'");
    target.mTimeTextView = (TextView) finder.castView(view, R.id.time_text_view, "field 'mTimeTextView'");
    view = finder.findRequiredView(source, R.id.button, "field 'mButton'");
    target.mButton = (FlatButton) finder.castView(view, R.id.button, "field 'mButton'");
    view = finder.findRequiredView(source, R.id.sponsor_content_container, "field 'mSponsoredContainer'");
    target.mSponsoredContainer = (FrameLayout) finder.castView(view, R.id.sponsor_content_container, "field 'mSponsoredContainer'");
    // The error drawable is loaded through the finder's context for source, so it comes from that
    // context's resources. unbind clears only view fields and leaves this one set.
    target.errorDrawable = finder.getContext(source).getResources().getDrawable(R.drawable.timeline_photo_error);
  }

  /**
   * The fields are cleared so the holder drops its view references after unbinding.
   */
  @Override public void unbind(T target) {
    target.mTargetImageView = null;
    target.mTargetName = null;
    target.mTargetSubtitleTextView = null;
    target.mTargetSubsubtitleTextView = null;
    target.mSponsorLayout = null;
    target.mCaptionTextView = null;
    target.mMoreButton = null;
    target.mTimeTextView = null;
    target.mButton = null;
    target.mSponsoredContainer = null;
  }
}
