/*
 * Connects the add-email screen's views to an AddEmailFragment. bind looks up the e-mail,
 * password, repeat-password and progress views by id, casts each one and stores it in the
 * fragment's fields. It also makes the add button call attemptAddEmail. unbind sets those four
 * fields back to null. bind has to run before the fragment reads any of its view fields.
 */
package com.brivivel.android.app.fragments.profile;

import android.view.View;

import butterknife.ButterKnife;

import com.brivivel.conf6sszen.R;

public class AddEmailFragment$$ViewBinder<T extends AddEmailFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * Each findRequiredView call fails if its id is absent from source, and the quoted text names
   * the binding in that failure. target is final so the anonymous listener below can capture it.
   */
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.email_edit_text, "field 'mEmailEditText'");
    target.emailEditText = finder.castView(view, R.id.email_edit_text, "field 'mEmailEditText'");
    view = finder.findRequiredView(source, R.id.password_edit_text, "field 'mPasswordEditText'");
    target.passwordEditText = finder.castView(view, R.id.password_edit_text, "field 'mPasswordEditText'");
    view = finder.findRequiredView(source, R.id.password_repeat_edit_text, "field 'mPasswordRepeatEditText'");
    target.passwordRepeatEditText = finder.castView(view, R.id.password_repeat_edit_text, "field 'mPasswordRepeatEditText'");
    view = finder.findRequiredView(source, R.id.progress_layout, "field 'mProgressLayout'");
    target.progressLayout = finder.castView(view, R.id.progress_layout, "field 'mProgressLayout'");
    view = finder.findRequiredView(source, R.id.add_email_button, "method 'onAddEmailClick'");
    // The listener holds the target, so a click after unbind still calls attemptAddEmail.
    view.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View clicked) {
        target.attemptAddEmail();
      }
    });
  }

  /**
   * Only the field references are cleared; the click listener set in bind is left on the button.
   */
  @Override
  public void unbind(T target) {
    target.emailEditText = null;
    target.passwordEditText = null;
    target.passwordRepeatEditText = null;
    target.progressLayout = null;
  }
}
