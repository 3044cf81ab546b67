/*
 * Looks up BasePostFragment's views by id in the source and assigns them to its package-private
 * fields; unbind sets those fields back to null.
 */
package com.brivivel.android.app.fragments.create_post;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;

import com.brivivel.android.app.widget.ProgressLayout;
import com.brivivel.conf6sszen.R;

/**
 * Binds the text field, the photo preview, the progress layout and the three share boxes, in the
 * order twitter, facebook, linkedin.
 */
public class BasePostFragment$$ViewBinder<T extends BasePostFragment> implements ViewBinder<T> {
  /**
   * findRequiredView fails when an id is missing from the layout, and castView checks the view's
   * type, so a layout that drops or changes one of these views fails here at bind time.
   */
  @Override public void bind(final Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.messageEditText, "field 'messageEditText'");
    target.messageEditText = (EditText) finder.castView(view, R.id.messageEditText, "field 'messageEditText'");
    view = finder.findRequiredView(source, R.id.photo, "field 'photoView'");
    target.photoView = (ImageView) finder.castView(view, R.id.photo, "field 'photoView'");
    view = finder.findRequiredView(source, R.id.progress_layout, "field 'progressLayout'");
    target.progressLayout = (ProgressLayout) finder.castView(view, R.id.progress_layout, "field 'progressLayout'");
    // The three boxes are looked up without castView, so only a plain Java cast checks that they
    // are CheckBoxes.
    target.socialCheckBoxes = Finder.listOf(
        (CheckBox) finder.findRequiredView(source, R.id.twitter_checkbox, "field 'socialCheckBoxes'"),
        (CheckBox) finder.findRequiredView(source, R.id.facebook_checkbox, "field 'socialCheckBoxes'"),
        (CheckBox) finder.findRequiredView(source, R.id.linked_in_checkbox, "field 'socialCheckBoxes'"));
  }

  @Override public void unbind(T target) {
    // Cleared so the fragment keeps no views once its view is gone. bind must run again before
    // these fields are used.
    target.messageEditText = null;
    target.photoView = null;
    target.progressLayout = null;
    target.socialCheckBoxes = null;
  }
}
