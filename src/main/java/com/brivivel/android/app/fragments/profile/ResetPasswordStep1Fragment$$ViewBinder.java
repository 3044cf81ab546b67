/*
 * Looks up the email field and progress layout in the inflated layout, casting each to its field
 * type, and routes clicks on the request button to onRequestResetCodeClick; unbind nulls the same
 * two fields so the fragment keeps no view references.
 */
package com.brivivel.android.app.fragments.profile;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.brivivel.conf6sszen.R;

public class ResetPasswordStep1Fragment$$ViewBinder<T extends ResetPasswordStep1Fragment> implements ButterKnife.ViewBinder<T> {

  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    target.mEmailEditText = finder.castView((View) finder.findRequiredView(source, R.id.email_edit_text, "field 'mEmailEditText'"), R.id.email_edit_text, "field 'mEmailEditText'");
    target.mProgressLayout = finder.castView((View) finder.findRequiredView(source, R.id.progress_layout, "field 'mProgressLayout'"), R.id.progress_layout, "field 'mProgressLayout'");
    View view = (View) finder.findRequiredView(source, R.id.request_reset_code, "method 'onRequestResetCodeClick'");
    // The debouncing listener ignores a second click that arrives before it re-enables itself, so
    // a quick double tap sends one reset request.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onRequestResetCodeClick();
      }
    });
  }

  @Override public void unbind(T target) {
    target.mEmailEditText = null;
    target.mProgressLayout = null;
  }
}
