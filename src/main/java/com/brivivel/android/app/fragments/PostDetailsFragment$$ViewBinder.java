/*
 * Binds the PostDetailsFragment views through ButterKnife's Finder, wires the send button and the
 * comment field to fragment methods, and reads three resources. The list, empty view, progress bar
 * and comment bar are required. The header views are looked up as optional and stay null in
 * layouts that lack them. unbind releases every view reference.
 */
package com.brivivel.android.app.fragments;

import android.content.res.Resources;
import android.support.v7.widget.AppCompatImageView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;
import butterknife.internal.DebouncingOnClickListener;

import com.brivivel.android.app.widget.AvatarsCirclesView;
import com.brivivel.conf6sszen.R;

/**
 * Binds the thread list and the comment bar, which are required, and the views of the post header,
 * which only text posts have. The send button calls comment(); text changes in the comment field
 * call onCommentTextChanged.
 */
public class PostDetailsFragment$$ViewBinder<T extends PostDetailsFragment> implements ViewBinder<T> {
  /**
   * The target parameter is final so the anonymous listeners below can call back into the
   * fragment.
   */
  @Override public void bind(final Finder finder, final T target, Object source) {
    View view;
    // Required lookups throw, with the quoted field name in the message, if the inflated layout
    // has no such id.
    view = finder.findRequiredView(source, R.id.list, "field 'listView'");
    target.listView = (ListView) finder.castView(view, R.id.list, "field 'listView'");
    target.emptyView = finder.findRequiredView(source, R.id.empty, "field 'emptyView'");
    target.progressBar = finder.findRequiredView(source, R.id.progress, "field 'progressBar'");
    // The description names both the field and the method, so a missing view reports both
    // bindings.
    view = finder.findRequiredView(source, R.id.sendButton, "field 'sendButton' and method 'comment'");
    target.sendButton = (AppCompatImageView) finder.castView(view, R.id.sendButton, "field 'sendButton'");
    // DebouncingOnClickListener drops taps that arrive in quick succession, so a rapid double tap
    // sends comment() once rather than twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.comment();
      }
    });
    view = finder.findRequiredView(source, R.id.messageEditText, "field 'commentEditText' and method 'onCommentTextChanged'");
    target.commentEditText = (EditText) finder.castView(view, R.id.messageEditText, "field 'commentEditText'");
    ((TextView) view).addTextChangedListener(new TextWatcher() {
      // Only onTextChanged is forwarded, with the full current text; the start, before and count
      // values are dropped. The two other TextWatcher callbacks are required by the interface and
      // do nothing here.
      @Override public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
        target.onCommentTextChanged(p0);
      }

      // Empty because the fragment reacts only to the new text.
      @Override public void beforeTextChanged(CharSequence p0, int p1, int p2, int p3) {
      }

      @Override public void afterTextChanged(Editable p0) {
      }
    });
    view = finder.findRequiredView(source, R.id.add_comment_layout, "field 'addCommentLayout'");
    target.addCommentLayout = (ViewGroup) finder.castView(view, R.id.add_comment_layout, "field 'addCommentLayout'");

    // findOptionalView returns null when the id is absent, and the null description suppresses the
    // missing-view error. Each of these fields can therefore be null, and code that uses them has
    // to check.
    view = finder.findOptionalView(source, R.id.post_time_text_view, null);
    target.postTimeTextView = (TextView) finder.castView(view, R.id.post_time_text_view, "field 'postTimeTextView'");
    view = finder.findOptionalView(source, R.id.message_text_view, null);
    target.messageTextView = (TextView) finder.castView(view, R.id.message_text_view, "field 'messageTextView'");
    view = finder.findOptionalView(source, R.id.likeBadgesLayout, null);
    target.likeBadges = (AvatarsCirclesView) finder.castView(view, R.id.likeBadgesLayout, "field 'likeBadges'");
    view = finder.findOptionalView(source, R.id.likeButton, null);
    target.likeButton = (CheckedTextView) finder.castView(view, R.id.likeButton, "field 'likeButton'");
    // Like bookmarkButton below, this is kept as a plain View, so it is assigned without castView.
    target.badgeLayout = finder.findOptionalView(source, R.id.badge_layout, null);
    view = finder.findOptionalView(source, R.id.photo_image_view, null);
    target.badgeIconImageView = (ImageView) finder.castView(view, R.id.photo_image_view, "field 'badgeIconImageView'");
    target.bookmarkButton = finder.findOptionalView(source, R.id.bookmark_button, null);
    view = finder.findOptionalView(source, R.id.comments_count, null);
    target.commentsCount = (TextView) finder.castView(view, R.id.comments_count, "field 'commentsCount'");
    view = finder.findOptionalView(source, R.id.name_text_view, null);
    target.badgeNameTextView = (TextView) finder.castView(view, R.id.name_text_view, "field 'badgeNameTextView'");
    view = finder.findOptionalView(source, R.id.company_text_view, null);
    target.badgeCompanyTextView = (TextView) finder.castView(view, R.id.company_text_view, "field 'badgeCompanyTextView'");
    view = finder.findOptionalView(source, R.id.position_text_view, null);
    target.badgePositionTextView = (TextView) finder.castView(view, R.id.position_text_view, "field 'badgePositionTextView'");

    // Resources come from the context of the bound source, so they match its theme and
    // configuration.
    Resources res = finder.getContext(source).getResources();
    target.sendIcon = res.getDrawable(R.drawable.ic_send);
    // A ColorStateList lets the send button take a different tint per state, such as enabled or
    // disabled.
    target.sendButtonColors = res.getColorStateList(R.color.color_list_chat_send_button);
    // Converted to whole pixels for the current display density.
    target.marginSmall = res.getDimensionPixelSize(R.dimen.margin_small);
  }

  /**
   * The resources read in bind are left on the fragment; only view references are cleared.
   */
  @Override public void unbind(T target) {
    target.listView = null;
    target.emptyView = null;
    target.progressBar = null;
    target.sendButton = null;
    target.commentEditText = null;
    target.addCommentLayout = null;
    target.postTimeTextView = null;
    target.messageTextView = null;
    target.likeBadges = null;
    target.likeButton = null;
    target.badgeLayout = null;
    target.badgeIconImageView = null;
    target.bookmarkButton = null;
    target.commentsCount = null;
    target.badgeNameTextView = null;
    target.badgeCompanyTextView = null;
    target.badgePositionTextView = null;
  }
}
