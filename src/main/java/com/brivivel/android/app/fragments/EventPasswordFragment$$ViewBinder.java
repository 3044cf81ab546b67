/*
 * Wires EventPasswordFragment to its view: bind finds the required access_code field and check_in
 * button in source, stores the field as accessCodeInput and sends debounced button clicks to
 * onCheckInClick, and unbind clears accessCodeInput when the view goes away.
 */
package com.brivivel.android.app.fragments;

import android.view.View;
import android.widget.EditText;

import com.brivivel.conf6sszen.R;

public class EventPasswordFragment$$ViewBinder<T extends com.brivivel.android.app.fragments.EventPasswordFragment> implements butterknife.ButterKnife.ViewBinder<T> {
  @Override public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
    target.accessCodeInput = (EditText) finder.castView((View) finder.findRequiredView(source, R.id.access_code, "field 'accessCode'"), R.id.access_code, "field 'accessCode'");
    ((View) finder.findRequiredView(source, R.id.check_in, "method 'onCheckInClick'")).setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View view
        ) {
          target.onCheckInClick();
        }
      });
  }

  @Override public void unbind(T target) {
    target.accessCodeInput = null;
  }
}
