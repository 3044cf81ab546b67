/*
 * Connects a ProfileTagsFragment to its layout. bind finds the location and bio text views, the
 * tags flow layout and the address layout by id, casts each one to its field's type and stores it.
 * unbind sets all four fields back to null.
 */
package com.brivivel.android.app.fragments.profiles;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;

import com.brivivel.conf6sszen.R;

public class ProfileTagsFragment$$ViewBinder<T extends ProfileTagsFragment> implements ViewBinder<T> {
  @Override public void bind(final Finder finder, final T target, Object source) {
    View view;
    // Each required lookup fails when the layout lacks the id, and the quoted field name appears
    // in the failure message.
    view = finder.findRequiredView(source, R.id.location_text_view, "field 'mLocationTextView'");
    target.locationTextView = finder.castView(view, R.id.location_text_view, "field 'mLocationTextView'");
    view = finder.findRequiredView(source, R.id.bio_text_view, "field 'mBioTextView'");
    target.bioTextView = finder.castView(view, R.id.bio_text_view, "field 'mBioTextView'");
    view = finder.findRequiredView(source, R.id.tags_layout, "field 'mTagsLayout'");
    target.tagsLayout = finder.castView(view, R.id.tags_layout, "field 'mTagsLayout'");
    view = finder.findRequiredView(source, R.id.address_layout, "field 'mAddressLayout'");
    target.addressLayout = finder.castView(view, R.id.address_layout, "field 'mAddressLayout'");
  }

  @Override public void unbind(T target) {
    target.locationTextView = null;
    target.bioTextView = null;
    target.tagsLayout = null;
    target.addressLayout = null;
  }
}
