/*
 * Fills a LoginFragment's view fields from its inflated layout and clears them again. bind looks
 * up four required views by id and casts each into the matching field on the target, then wires
 * the sign_up_button click to the target's attemptLogin. unbind nulls those four fields but leaves
 * the click listener on the view. The quoted description string names the field or method in the
 * error that ButterKnife raises when a required view is missing from source.
 */
package com.brivivel.android.app.fragments;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;

import com.brivivel.conf6sszen.R;

public class LoginFragment$$ViewBinder<T extends com.brivivel.android.app.fragments.LoginFragment> implements ViewBinder<T> {
  @Override public void bind(final Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.progress_layout, "field 'mProgressLayout'");
    target.progressLayout = finder.castView(view, R.id.progress_layout, "field 'mProgressLayout'");
    view = finder.findRequiredView(source, R.id.email_edit_text, "field 'emailEditText'");
    target.emailEditText = finder.castView(view, R.id.email_edit_text, "field 'emailEditText'");
    view = finder.findRequiredView(source, R.id.password_edit_text, "field 'passwordEditText'");
    target.passwordEditText = finder.castView(view, R.id.password_edit_text, "field 'passwordEditText'");
    view = finder.findRequiredView(source, R.id.forgot_password_text_view, "field 'forgotPasswordTextView'");
    target.forgotPasswordTextView = finder.castView(view, R.id.forgot_password_text_view, "field 'forgotPasswordTextView'");
    // This button is not stored in a field; the target is reached only through its click listener.
    view = finder.findRequiredView(source, R.id.sign_up_button, "method 'signin'");
    ((View) view).setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(final View p0) {
        target.attemptLogin();
      }
    });
  }
  @Override public void unbind(final T target) {
    target.progressLayout = null;
    target.emailEditText = null;
    target.passwordEditText = null;
    target.forgotPasswordTextView = null;
  }
}
