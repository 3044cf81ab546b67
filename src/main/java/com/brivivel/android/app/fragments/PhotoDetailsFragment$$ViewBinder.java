/*
 * Binds the PhotoDetailsFragment views found in an inflated source with ButterKnife's Finder, and
 * releases them again in unbind. bind resolves each id, casts typed views, and converts the avatar
 * dimension to pixels.
 */
package com.brivivel.android.app.fragments;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;

import com.brivivel.conf6sszen.R;

/**
 * Binds the photo pager and the owner's badge over it, and reads the avatar size.
 */
public class PhotoDetailsFragment$$ViewBinder<T extends PhotoDetailsFragment> implements ViewBinder<T> {
  @Override public void bind(final Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with an exception naming the field if the id is missing. The same
    // description is passed to castView so a type mismatch reports that field as well.
    view = finder.findRequiredView(source, R.id.pager, "field 'viewPager'");
    target.viewPager = (ViewPager) finder.castView(view, R.id.pager, "field 'viewPager'");
    view = finder.findRequiredView(source, R.id.photo_image_view, "field 'badgeAvatarImageView'");
    target.badgeAvatarImageView = (ImageView) finder.castView(view, R.id.photo_image_view, "field 'badgeAvatarImageView'");
    view = finder.findRequiredView(source, R.id.name_text_view, "field 'badgeNameTextView'");
    target.badgeNameTextView = (TextView) finder.castView(view, R.id.name_text_view, "field 'badgeNameTextView'");
    view = finder.findRequiredView(source, R.id.company_text_view, "field 'badgeCompanyTextView'");
    target.badgeCompanyTextView = (TextView) finder.castView(view, R.id.company_text_view, "field 'badgeCompanyTextView'");
    view = finder.findRequiredView(source, R.id.position_text_view, "field 'badgePositionTextView'");
    target.badgePositionTextView = (TextView) finder.castView(view, R.id.position_text_view, "field 'badgePositionTextView'");
    // These three stay plain View fields, so no cast is needed.
    target.badgeLayout = finder.findRequiredView(source, R.id.badge_layout, "field 'badgeLayout'");
    target.bookmarkButton = finder.findRequiredView(source, R.id.bookmark_button, "field 'bookmarkButton'");
    target.badgeContainer = finder.findRequiredView(source, R.id.badge_container, "field 'badgeContainer'");
    // getDimensionPixelSize turns the dimension into whole pixels for the current display density.
    target.avatarSize = finder.getContext(source).getResources().getDimensionPixelSize(R.dimen.avatar_size);
  }

  /**
   * Clears every view reference so the fragment no longer holds the destroyed hierarchy.
   * avatarSize is a primitive and keeps its value.
   */
  @Override public void unbind(T target) {
    target.viewPager = null;
    target.badgeAvatarImageView = null;
    target.badgeNameTextView = null;
    target.badgeCompanyTextView = null;
    target.badgePositionTextView = null;
    target.badgeLayout = null;
    target.bookmarkButton = null;
    target.badgeContainer = null;
  }
}
