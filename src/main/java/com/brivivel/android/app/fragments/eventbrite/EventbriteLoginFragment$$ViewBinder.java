/*
 * Wires the login fragment's views: two edit texts, a buy-tickets button, and a list of views tied
 * to the camera. It also adds click listeners that call buyTickets, startBarcodeScanner and login.
 * unbind clears the fields but leaves the listeners on the views.
 */
package com.brivivel.android.app.fragments.eventbrite;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;
import butterknife.internal.DebouncingOnClickListener;

import com.brivivel.conf6sszen.R;

public class EventbriteLoginFragment$$ViewBinder<T extends com.brivivel.android.app.fragments.eventbrite.EventbriteLoginFragment> implements ViewBinder<T> {
  @Override public void bind(Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.email_edit_text, "field 'mEmailEditText'");
    target.emailEditText = finder.castView(view, R.id.email_edit_text, "field 'mEmailEditText'");
    view = finder.findRequiredView(source, R.id.order_id_edit_text, "field 'mOrderIdEditText'");
    target.orderIdEditText = finder.castView(view, R.id.order_id_edit_text, "field 'mOrderIdEditText'");
    view = finder.findRequiredView(source, R.id.buy_tickets_button, "field 'buyTicketsButton' and method 'buyTickets'");
    target.buyTicketsButton = view;
    // DebouncingOnClickListener ignores rapid repeated clicks, so a double tap runs the action
    // once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.buyTickets();
      }
    });
    view = finder.findRequiredView(source, R.id.scan_button, "method 'scan'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.startBarcodeScanner();
      }
    });
    view = finder.findRequiredView(source, R.id.login_button, "method 'login'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.login();
      }
    });
    // The scan button is looked up again here, so it both starts the scanner and is shown or
    // hidden together with the R.id.or view according to camera support.
    target.cameraViews = Finder.listOf(new View[] {
        finder.findRequiredView(source, R.id.scan_button, "field 'mCameraViews'"),
        finder.findRequiredView(source, R.id.or, "field 'mCameraViews'")
    });
  }

  @Override public void unbind(T target) {
    target.emailEditText = null;
    target.orderIdEditText = null;
    target.buyTicketsButton = null;
    target.cameraViews = null;
  }
}
