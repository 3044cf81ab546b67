/*
 * Binds seven view fields of an InteractiveMapFragment by id: map view, sliding panel and card,
 * booth list, booth name and number views, and the progress layout. unbind sets the same seven
 * back to null. It has no parent binder, unlike the about list binder, so it implements
 * ButterKnife.ViewBinder directly.
 */
package com.brivivel.android.app.fragments.guide;

import android.view.View;

import butterknife.ButterKnife;

import com.brivivel.conf6sszen.R;

public class InteractiveMapFragment$$ViewBinder<T extends InteractiveMapFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Every lookup is required. If the layout lacks any of these ids, bind fails at that view with
    // the quoted field name in the message, and the fields bound before it stay assigned.
    view = finder.findRequiredView(source, R.id.interactive_map_view, "field 'mapView'");
    target.mapView = finder.castView(view, R.id.interactive_map_view, "field 'mapView'");
    view = finder.findRequiredView(source, R.id.slidingup_layout, "field 'slidingPanel'");
    target.slidingPanel = finder.castView(view, R.id.slidingup_layout, "field 'slidingPanel'");
    view = finder.findRequiredView(source, R.id.scroll_panel, "field 'boothList'");
    target.boothList = finder.castView(view, R.id.scroll_panel, "field 'boothList'");
    view = finder.findRequiredView(source, R.id.booth_name, "field 'boothNameView'");
    target.boothNameView = finder.castView(view, R.id.booth_name, "field 'boothNameView'");
    view = finder.findRequiredView(source, R.id.booth_number, "field 'boothNumberView'");
    target.boothNumberView = finder.castView(view, R.id.booth_number, "field 'boothNumberView'");
    view = finder.findRequiredView(source, R.id.slidingup_panel, "field 'slidingCard'");
    target.slidingCard = finder.castView(view, R.id.slidingup_panel, "field 'slidingCard'");
    view = finder.findRequiredView(source, R.id.progress_layout, "field 'progressLayout'");
    target.progressLayout = finder.castView(view, R.id.progress_layout, "field 'progressLayout'");
  }

  /**
   * Nulling the fields drops the fragment's references to the views of the layout it was bound to.
   */
  @Override public void unbind(T target) {
    target.mapView = null;
    target.slidingPanel = null;
    target.boothList = null;
    target.boothNameView = null;
    target.boothNumberView = null;
    target.slidingCard = null;
    target.progressLayout = null;
  }
}
