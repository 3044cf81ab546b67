/*
 * bind looks up each view by id in the source and casts it to the field's type. unbind sets every
 * field back to null, so the holder no longer references the row's views.
 */
package com.brivivel.android.app.adapters.timeline;

import android.view.View;
import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;

import com.brivivel.conf6sszen.R;

/**
 * Binds the owner's badge and the time, which every content row has, and the like, reply and more
 * buttons, which photo group rows lack.
 */
public class ContentViewHolder$$ViewBinder<T extends ContentViewHolder> implements ViewBinder<T> {
  @Override public void bind(final Finder finder, final T target, Object source) {
    View view;
    // A required view makes binding fail with the quoted field name when the layout lacks its id,
    // so every content layout needs badge_layout, photo_image_view, name_text_view and
    // time_text_view.
    target.badgeLayout = finder.findRequiredView(source, R.id.badge_layout, "field 'mBadgeLayout'");
    view = finder.findRequiredView(source, R.id.photo_image_view, "field 'mAvatarImageView'");
    target.avatarImageView = finder.castView(view, R.id.photo_image_view, "field 'mAvatarImageView'");
    view = finder.findRequiredView(source, R.id.name_text_view, "field 'mNameTextView'");
    target.nameTextView = finder.castView(view, R.id.name_text_view, "field 'mNameTextView'");
    view = finder.findRequiredView(source, R.id.time_text_view, "field 'mTimeTextView'");
    target.timeTextView = finder.castView(view, R.id.time_text_view, "field 'mTimeTextView'");
    // An optional lookup returns null when the id is missing, which leaves the button field null;
    // ContentViewHolder checks likeButton for null before binding the actions.
    view = finder.findOptionalView(source, R.id.likeButton, null);
    target.likeButton = finder.castView(view, R.id.likeButton, "field 'mLikeButton'");
    view = finder.findOptionalView(source, R.id.replyButton, null);
    target.replyButton = finder.castView(view, R.id.replyButton, "field 'mReplyButton'");
    view = finder.findOptionalView(source, R.id.moreButton, null);
    target.moreButton = finder.castView(view, R.id.moreButton, "field 'mMoreButton'");
  }

  @Override public void unbind(T target) {
    target.badgeLayout = null;
    target.avatarImageView = null;
    target.nameTextView = null;
    target.timeTextView = null;
    target.likeButton = null;
    target.replyButton = null;
    target.moreButton = null;
  }
}
