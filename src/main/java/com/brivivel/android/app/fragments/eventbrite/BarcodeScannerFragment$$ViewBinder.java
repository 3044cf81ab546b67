/*
 * Fills the scanner fragment's two view fields from the inflated layout and clears them again.
 * bind fails when either required view is missing, and unbind nulls both fields so the fragment
 * holds no views after teardown.
 */
package com.brivivel.android.app.fragments.eventbrite;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;

import com.brivivel.conf6sszen.R;

public class BarcodeScannerFragment$$ViewBinder<T extends com.brivivel.android.app.fragments.eventbrite.BarcodeScannerFragment> implements ViewBinder<T> {
  @Override public void bind(Finder finder, final T target, Object source) {
    View view;
    // The quoted text names the field in the error raised when the id is absent from the layout.
    view = finder.findRequiredView(source, R.id.scanner_view, "field 'mScannerView'");
    target.scannerView = finder.castView(view, R.id.scanner_view, "field 'mScannerView'");
    view = finder.findRequiredView(source, R.id.progress_layout, "field 'mProgressLayout'");
    target.progressLayout = finder.castView(view, R.id.progress_layout, "field 'mProgressLayout'");
  }

  @Override public void unbind(T target) {
    target.scannerView = null;
    target.progressLayout = null;
  }
}
