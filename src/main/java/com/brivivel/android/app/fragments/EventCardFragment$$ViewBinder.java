/*
 * Connects the event card layout's views to the fields of an EventCardFragment. bind looks up each
 * view by id in the given source, casts it to the field's type and stores it. unbind sets the same
 * eight fields back to null. Every lookup is required, so bind fails if the inflated layout lacks
 * any of these ids.
 */
package com.brivivel.android.app.fragments;

import android.view.View;

import butterknife.ButterKnife;

import com.brivivel.conf6sszen.R;

public class EventCardFragment$$ViewBinder<T extends EventCardFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.rich_text_view, "field 'description'");
    target.description = finder.castView(view, R.id.rich_text_view, "field 'description'");
    view = finder.findRequiredView(source, R.id.location, "field 'location'");
    target.location = finder.castView(view, R.id.location, "field 'location'");
    view = finder.findRequiredView(source, R.id.venue, "field 'venue'");
    target.venue = finder.castView(view, R.id.venue, "field 'venue'");
    view = finder.findRequiredView(source, R.id.check_in_button, "field 'mCheckInButton'");
    target.mCheckInButton = finder.castView(view, R.id.check_in_button, "field 'mCheckInButton'");
    view = finder.findRequiredView(source, R.id.buy_tickets, "field 'mBuyTicketsButton'");
    // The buy-tickets field is declared as a plain View, so the found view is stored without a
    // cast.
    target.mBuyTicketsButton = view;
    view = finder.findRequiredView(source, R.id.header_view, "field 'mHeaderView'");
    target.mHeaderView = finder.castView(view, R.id.header_view, "field 'mHeaderView'");
    view = finder.findRequiredView(source, R.id.map_view, "field 'mapView'");
    target.mapView = finder.castView(view, R.id.map_view, "field 'mapView'");
    view = finder.findRequiredView(source, R.id.progress_layout, "field 'mProgressLayout'");
    target.mProgressLayout = finder.castView(view, R.id.progress_layout, "field 'mProgressLayout'");
  }

  /**
   * Clears each reference that bind set, so the fragment stops pointing at the views after
   * unbinding.
   */
  @Override public void unbind(T target) {
    target.description = null;
    target.location = null;
    target.venue = null;
    target.mCheckInButton = null;
    target.mBuyTicketsButton = null;
    target.mHeaderView = null;
    target.mapView = null;
    target.mProgressLayout = null;
  }
}
