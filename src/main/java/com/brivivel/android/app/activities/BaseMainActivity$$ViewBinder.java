/*
 * Binds the no-internet-connection view from the layout into BaseMainActivity and clears that
 * reference on unbind; findRequiredView fails if the id is absent from the layout.
 */
package com.brivivel.android.app.activities;

import android.view.View;

import butterknife.ButterKnife;

import com.brivivel.conf6sszen.R;

public class BaseMainActivity$$ViewBinder<T extends BaseMainActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.no_internet_connection, "field 'mNoInternetConnectionView'");
    target.noInternetConnectionView = view;
  }

  @Override public void unbind(T target) {
    target.noInternetConnectionView = null;
  }
}
