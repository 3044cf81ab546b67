/*
 * Butter Knife binder that looks up ModalActivity's toolbar and content frame by id, casts them
 * and stores them in the activity's package-private fields; unbind clears both fields. It only
 * works after the layout holding R.id.toolbar and R.id.content_frame has been set.
 */
package com.brivivel.android.app.activities;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;

import com.brivivel.conf6sszen.R;

public class ModalActivity$$ViewBinder<T extends ModalActivity> implements ViewBinder<T> {
  @Override
  public void bind(Finder finder, T target, Object source) {
    View view;
    // findRequiredView throws when the id is missing, and the description string goes into its
    // error message.
    view = (View) finder.findRequiredView(source, R.id.toolbar, "field 'mToolbar'");
    target.mToolbar = (Toolbar) finder.castView(view, R.id.toolbar, "field 'mToolbar'");
    view = (View) finder.findRequiredView(source, R.id.content_frame, "field 'mContentFrame'");
    target.mContentFrame = (FrameLayout) finder.castView(view, R.id.content_frame, "field 'mContentFrame'");
  }

  @Override
  public void unbind(T target) {
    target.mToolbar = null;
    target.mContentFrame = null;
  }
}
