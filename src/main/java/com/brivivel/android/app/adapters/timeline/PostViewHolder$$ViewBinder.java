/*
 * Extends the content row binder so a post row gets the shared content views plus its message text
 * and hidden overlay.
 */
package com.brivivel.android.app.adapters.timeline;

import android.view.View;

import butterknife.ButterKnife;

import com.brivivel.conf6sszen.R;

/**
 * Binds the post row's own views after super binds the shared content views.
 */
public class PostViewHolder$$ViewBinder<T extends PostViewHolder> extends ContentViewHolder$$ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    // Calling super first binds the shared content views; without it those fields would stay null.
    super.bind(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.text, "field 'mMessageTextView'");
    target.messageTextView = finder.castView(view, R.id.text, "field 'mMessageTextView'");
    target.hiddenLayout = finder.findRequiredView(source, R.id.hidden_layout, "field 'mHiddenLayout'");
  }

  @Override public void unbind(T target) {
    // unbind mirrors bind: super clears the shared fields, then the post's own two are cleared.
    super.unbind(target);

    target.messageTextView = null;
    target.hiddenLayout = null;
  }
}
