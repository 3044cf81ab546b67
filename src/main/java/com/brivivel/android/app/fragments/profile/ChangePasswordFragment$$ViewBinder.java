/*
 * Connects the change-password screen's views to a ChangePasswordFragment. bind stores the
 * progress layout and the current-password, new-password and repeat fields, and makes the
 * change_password button call onChangePasswordClicked. unbind nulls those four fields.
 */
package com.brivivel.android.app.fragments.profile;

import android.view.View;

import butterknife.ButterKnife;

import com.brivivel.conf6sszen.R;

public class ChangePasswordFragment$$ViewBinder<T extends ChangePasswordFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * Each required lookup fails when its id is missing, and the quoted text names the binding.
   * target is final so the click listener can capture it.
   */
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.progress_layout, "field 'mProgressLayout'");
    target.progressLayout = finder.castView(view, R.id.progress_layout, "field 'mProgressLayout'");
    view = finder.findRequiredView(source, R.id.current_password, "field 'currentPassword'");
    target.currentPasswordEditText = finder.castView(view, R.id.current_password, "field 'currentPassword'");
    view = finder.findRequiredView(source, R.id.new_password, "field 'newPassword'");
    target.newPasswordEditText = finder.castView(view, R.id.new_password, "field 'newPassword'");
    view = finder.findRequiredView(source, R.id.repeat, "field 'repeat'");
    target.repeatEditText = finder.castView(view, R.id.repeat, "field 'repeat'");
    // The click listener keeps a reference to target even after unbind.
    view = finder.findRequiredView(source, R.id.change_password, "method 'onChangePasswordClicked'");
    view.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View clicked) {
        target.onChangePasswordClicked();
      }
    });
  }

  @Override
  public void unbind(T target) {
    // Only the four view fields are cleared.
    target.progressLayout = null;
    target.currentPasswordEditText = null;
    target.newPasswordEditText = null;
    target.repeatEditText = null;
  }
}
