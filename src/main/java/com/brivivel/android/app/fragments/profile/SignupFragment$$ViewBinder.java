/*
 * Binds the sign-up screen: it finds the progress layout, email, password, repeat-password and
 * info text views by id and casts each to its field type. If any one is missing or of the wrong
 * class, bind fails with the quoted description. Clicks on the sign-up button go through a
 * debouncing listener to submitForm, which validates the form and submits it. unbind nulls the
 * five view fields.
 */
package com.brivivel.android.app.fragments.profile;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.brivivel.conf6sszen.R;

public class SignupFragment$$ViewBinder<T extends SignupFragment> implements ButterKnife.ViewBinder<T> {

  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    target.mProgressLayout = finder.castView((View) finder.findRequiredView(source, R.id.progress_layout, "field 'mProgressLayout'"), R.id.progress_layout, "field 'mProgressLayout'");
    target.mEmailEditText = finder.castView((View) finder.findRequiredView(source, R.id.email_edit_text, "field 'mEmailEditText'"), R.id.email_edit_text, "field 'mEmailEditText'");
    target.mPasswordEditText = finder.castView((View) finder.findRequiredView(source, R.id.password_edit_text, "field 'mPasswordEditText'"), R.id.password_edit_text, "field 'mPasswordEditText'");
    target.mPasswordRepeatEditText = finder.castView((View) finder.findRequiredView(source, R.id.password_repeat_edit_text, "field 'mPasswordRepeatEditText'"), R.id.password_repeat_edit_text, "field 'mPasswordRepeatEditText'");
    target.signUpInfoTextView = finder.castView((View) finder.findRequiredView(source, R.id.sign_up_info_text_view, "field 'signUpInfoTextView'"), R.id.sign_up_info_text_view, "field 'signUpInfoTextView'");
    View view = (View) finder.findRequiredView(source, R.id.sign_up_button, "method 'onSignupButtonClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        // The click calls submitForm, and debouncing keeps a double tap from submitting the form
        // twice.
        target.submitForm();
      }
    });
  }

  @Override public void unbind(T target) {
    target.mProgressLayout = null;
    target.mEmailEditText = null;
    target.mPasswordEditText = null;
    target.mPasswordRepeatEditText = null;
    target.signUpInfoTextView = null;
  }
}
