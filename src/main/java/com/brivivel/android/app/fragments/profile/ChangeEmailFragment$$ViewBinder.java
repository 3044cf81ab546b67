/*
 * Connects the change-email screen's views to a ChangeEmailFragment. bind stores the progress
 * layout, current-password field and new-email field, and makes the change_password button call
 * onChangePasswordClicked. unbind nulls those three fields.
 */
package com.brivivel.android.app.fragments.profile;

import android.view.View;

import butterknife.ButterKnife;

import com.brivivel.conf6sszen.R;

public class ChangeEmailFragment$$ViewBinder<T extends ChangeEmailFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * findRequiredView fails when the id is missing, and the quoted text names the binding.
   */
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.progress_layout, "field 'mProgressLayout'");
    target.progressLayout = finder.castView(view, R.id.progress_layout, "field 'mProgressLayout'");
    view = finder.findRequiredView(source, R.id.current_password, "field 'currentPassword'");
    target.currentPasswordEditText = finder.castView(view, R.id.current_password, "field 'currentPassword'");
    view = finder.findRequiredView(source, R.id.new_email, "field 'newEmail'");
    target.newEmailEditText = finder.castView(view, R.id.new_email, "field 'newEmail'");
    // The button is found by the change_password id, but the handler it triggers submits the
    // e-mail change.
    view = finder.findRequiredView(source, R.id.change_password, "method 'onChangePasswordClicked'");
    view.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View clicked) {
        target.onChangePasswordClicked();
      }
    });
  }

  @Override
  public void unbind(T target) {
    // The click listener is left in place; only the fields are cleared.
    target.progressLayout = null;
    target.currentPasswordEditText = null;
    target.newEmailEditText = null;
  }
}
