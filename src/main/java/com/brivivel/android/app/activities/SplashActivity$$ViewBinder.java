/*
 * Connects SplashActivity's splash image and loading text fields to views in its layout, and
 * clears both fields again on unbind.
 */
package com.brivivel.android.app.activities;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;

import com.brivivel.conf6sszen.R;

public class SplashActivity$$ViewBinder<T extends com.brivivel.android.app.activities.SplashActivity> implements ViewBinder<T> {
  @Override
  public void bind(Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted field description when the id is absent, and castView
    // converts the found view to the field's type.
    view = finder.findRequiredView(source, R.id.splash_image_view, "field 'splashImageView'");
    target.splashImageView = finder.castView(view, R.id.splash_image_view, "field 'splashImageView'");
    view = finder.findRequiredView(source, R.id.loading_textview, "field 'loadingTextView'");
    target.loadingTextView = finder.castView(view, R.id.loading_textview, "field 'loadingTextView'");
  }

  @Override
  public void unbind(T target) {
    target.splashImageView = null;
    target.loadingTextView = null;
  }
}
