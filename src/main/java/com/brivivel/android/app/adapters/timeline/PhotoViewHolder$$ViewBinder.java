/*
 * Binds the photo-specific views of a photo timeline row onto a PhotoViewHolder, after the parent
 * binder has bound the shared content views, and clears them on unbind. Each view is looked up by
 * resource id as required, so a layout without any of them fails at bind time.
 */
package com.brivivel.android.app.adapters.timeline;

import android.view.View;

import butterknife.ButterKnife;

import com.brivivel.conf6sszen.R;

public class PhotoViewHolder$$ViewBinder<T extends PhotoViewHolder> extends ContentViewHolder$$ViewBinder<T> {
  @Override 
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.text, "field 'mMessageTextView'");
    target.messageTextView = finder.castView(view, R.id.text, "field 'mMessageTextView'");
    view = finder.findRequiredView(source, R.id.photo, "field 'mImageView'");
    target.imageView = finder.castView(view, R.id.photo, "field 'mImageView'");
    target.hiddenLayout = finder.findRequiredView(source, R.id.hidden_layout, "field 'mHiddenLayout'");
    // Loaded from the context's resources rather than found in the view tree, and unbind leaves it
    // in place.
    target.errorDrawable = finder.getContext(source).getResources().getDrawable(R.drawable.timeline_photo_error);
  }

  @Override public void unbind(T target) {
    super.unbind(target);

    target.messageTextView = null;
    target.imageView = null;
    target.hiddenLayout = null;
  }
}
