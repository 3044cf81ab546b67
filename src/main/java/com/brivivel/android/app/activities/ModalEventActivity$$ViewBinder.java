/*
 * Butter Knife binder that stores ModalEventActivity's toolbar padding view and toolbar in its
 * package-private fields, and clears both on unbind. Both ids must be present in the layout set
 * before binding.
 */
package com.brivivel.android.app.activities;

import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;

import com.brivivel.conf6sszen.R;

public class ModalEventActivity$$ViewBinder<T extends ModalEventActivity> implements ViewBinder<T> {
  @Override
  public void bind(Finder finder, T target, Object source) {
    View view;
    // The padding view is stored as a plain View, so no cast is needed.
    view = (View) finder.findRequiredView(source, R.id.toolbar_padding_view, "field 'mToolbarPaddingView'");
    target.toolbarPaddingView = view;
    // findRequiredView throws when the id is missing; the cast then checks that the view is a
    // Toolbar.
    view = (View) finder.findRequiredView(source, R.id.activity_toolbar, "field 'mActivityToolbar'");
    target.activityToolbar = (Toolbar) finder.castView(view, R.id.activity_toolbar, "field 'mActivityToolbar'");
  }

  @Override
  public void unbind(T target) {
    target.toolbarPaddingView = null;
    target.activityToolbar = null;
  }
}
