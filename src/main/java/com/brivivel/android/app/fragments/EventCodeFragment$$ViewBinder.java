/*
 * Wires EventCodeFragment to its inflated view: bind finds the required enter_code field and
 * find_event button in source, stores the field as codeInput and sends debounced button clicks to
 * onFindEventClick, and unbind clears codeInput so no view is held after teardown.
 */
package com.brivivel.android.app.fragments;

import android.view.View;
import android.widget.EditText;

import com.brivivel.conf6sszen.R;

public class EventCodeFragment$$ViewBinder<T extends com.brivivel.android.app.fragments.EventCodeFragment> implements butterknife.ButterKnife.ViewBinder<T> {
  @Override public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
    target.codeInput = (EditText) finder.castView((View) finder.findRequiredView(source, R.id.enter_code, "field 'mEnterCode'"), R.id.enter_code, "field 'mEnterCode'");
    ((View) finder.findRequiredView(source, R.id.find_event, "method 'onFindEventClick'")).setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View view
        ) {
          target.onFindEventClick();
        }
      });
  }

  @Override public void unbind(T target) {
    target.codeInput = null;
  }
}
