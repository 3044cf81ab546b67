/*
 * Binds the about-screen views into a PoweredByBrivivelFragment and clears them on unbind. The
 * demo request, email and call views are stored as plain View fields, and each has its click wired
 * to the matching handler on the target. The app id view is cast to the field's type and has no
 * listener. unbind nulls all four fields, but the click listeners stay on the views and still
 * reference the target.
 */
package com.brivivel.android.app.fragments;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;

import com.brivivel.conf6sszen.R;

public class PoweredByBrivivelFragment$$ViewBinder<T extends com.brivivel.android.app.fragments.PoweredByBrivivelFragment> implements ViewBinder<T> {
  @Override public void bind(final Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.request_a_demo_button, "field 'mRequestADemoButton' and method 'onRequestADemoClick'");
    // No cast is needed here because the field's type is View itself.
    target.requestADemoButton = view;
    ((View) view).setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(final View p0) {
        target.onRequestADemoClick();
      }
    });
    view = finder.findRequiredView(source, R.id.contact_us_email_container, "field 'mContactUsEmailContainer' and method 'onContactUsViaEmailClick'");
    target.contactUsEmailContainer = view;
    ((View) view).setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(final View p0) {
        target.onContactUsViaEmailClick();
      }
    });
    view = finder.findRequiredView(source, R.id.contact_us_call_container, "field 'mContactUsCallContainer' and method 'onContactUsViaCallClick'");
    target.contactUsCallContainer = view;
    ((View) view).setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(final View p0) {
        target.onContactUsViaCallClick();
      }
    });
    view = finder.findRequiredView(source, R.id.app_id, "field 'mAppIDView'");
    // castView converts the found view to the field's TextView type, and ButterKnife reports the
    // description string if the types do not match.
    target.appIdView = finder.castView(view, R.id.app_id, "field 'mAppIDView'");
  }
  @Override public void unbind(final T target) {
    target.requestADemoButton = null;
    target.contactUsEmailContainer = null;
    target.contactUsCallContainer = null;
    target.appIdView = null;
  }
}
