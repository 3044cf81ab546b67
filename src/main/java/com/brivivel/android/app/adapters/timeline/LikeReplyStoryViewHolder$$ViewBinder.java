/*
 * Binds a LikeReplyStoryViewHolder to its layout. bind looks up the content and time text views by
 * id, casts them and stores them on the holder, then loads the like and comment drawables from the
 * source's resources. unbind clears the two view references.
 */
package com.brivivel.android.app.adapters.timeline;

import android.content.res.Resources;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;

import com.brivivel.conf6sszen.R;

public class LikeReplyStoryViewHolder$$ViewBinder<T extends LikeReplyStoryViewHolder> implements ViewBinder<T> {
  @Override public void bind(final Finder finder, final T target, Object source) {
    View view;
    view = finder.castView((View) finder.findRequiredView(source, R.id.text, "field 'mContentTextView'"), R.id.text, "field 'mContentTextView'");
    target.contentTextView = (TextView) view;

    view = finder.castView((View) finder.findRequiredView(source, R.id.time_text_view, "field 'mTimeTextView'"), R.id.time_text_view, "field 'mTimeTextView'");
    target.timeTextView = (TextView) view;

    Resources res = finder.getContext(source).getResources();

    // These drawables become the compound icon that setBadgeNameOnTextView puts to the left of the
    // story text.
    target.likeIcon = res.getDrawable(R.drawable.ic_heart_active);
    target.commentIcon = res.getDrawable(R.drawable.ic_comments_active);
  }

  @Override public void unbind(T target) {
    target.contentTextView = null;
    target.timeTextView = null;
  }
}
