/*
 * Binds the second reset-password screen: it finds the progress layout, the reset code, new
 * password and repeat fields by id, and casts each to its field type. A missing id or a wrong view
 * type fails at bind with the quoted description. Clicks on the reset button go to the fragment's
 * onRequestResetCodeClick, and unbind nulls all four view fields.
 */
package com.brivivel.android.app.fragments.profile;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.brivivel.conf6sszen.R;

public class ResetPasswordStep2Fragment$$ViewBinder<T extends ResetPasswordStep2Fragment> implements ButterKnife.ViewBinder<T> {

  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    target.mProgressLayout = finder.castView((View) finder.findRequiredView(source, R.id.progress_layout, "field 'mProgressLayout'"), R.id.progress_layout, "field 'mProgressLayout'");
    target.resetCodeEditText = finder.castView((View) finder.findRequiredView(source, R.id.reset_code, "field 'resetCode'"), R.id.reset_code, "field 'resetCode'");
    target.newPasswordEditText = finder.castView((View) finder.findRequiredView(source, R.id.new_password, "field 'newPassword'"), R.id.new_password, "field 'newPassword'");
    target.repeatEditText = finder.castView((View) finder.findRequiredView(source, R.id.repeat, "field 'repeat'"), R.id.repeat, "field 'repeat'");
    View view = (View) finder.findRequiredView(source, R.id.reset_password, "method 'onRequestResetCodeClick'");
    // Debounced so that a quick double tap submits the reset only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onRequestResetCodeClick();
      }
    });
  }

  @Override public void unbind(T target) {
    target.mProgressLayout = null;
    target.resetCodeEditText = null;
    target.newPasswordEditText = null;
    target.repeatEditText = null;
  }
}
