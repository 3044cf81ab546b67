/*
 * Connects a ProfileInformationFragment to its layout. bind looks up five views by id in the
 * source, casts each one to its field's type and stores it on the target. It then reads the avatar
 * size in pixels from resources. unbind drops the view references again.
 */
package com.brivivel.android.app.fragments.profiles;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;

import com.brivivel.conf6sszen.R;

public class ProfileInformationFragment$$ViewBinder<T extends ProfileInformationFragment> implements ViewBinder<T> {
  @Override public void bind(final Finder finder, final T target, Object source) {
    View view;
    // A required lookup fails when the source has no view with this id, and the quoted description
    // is used in that failure message.
    view = finder.findRequiredView(source, R.id.photo_image_view, "field 'mPhotoImageView'");
    target.photoImageView = finder.castView(view, R.id.photo_image_view, "field 'mPhotoImageView'");
    view = finder.findRequiredView(source, R.id.name_text_view, "field 'mNameTextView'");
    target.nameTextView = finder.castView(view, R.id.name_text_view, "field 'mNameTextView'");
    view = finder.findRequiredView(source, R.id.position_text_view, "field 'mPositionTextView'");
    target.positionTextView = finder.castView(view, R.id.position_text_view, "field 'mPositionTextView'");
    view = finder.findRequiredView(source, R.id.company_text_view, "field 'mCompanyTextView'");
    target.companyTextView = finder.castView(view, R.id.company_text_view, "field 'mCompanyTextView'");
    view = finder.findRequiredView(source, R.id.message_text_view, "field 'mMessageTextView'");
    target.messageTextView = finder.castView(view, R.id.message_text_view, "field 'mMessageTextView'");
    // The size is resolved through the source's context, so the target gets pixels for the current
    // screen density. unbind leaves this int in place.
    target.avatarSize = finder.getContext(source).getResources().getDimensionPixelSize(R.dimen.header_avatar_size);
  }

  @Override public void unbind(T target) {
    target.photoImageView = null;
    target.nameTextView = null;
    target.positionTextView = null;
    target.companyTextView = null;
    target.messageTextView = null;
  }
}
