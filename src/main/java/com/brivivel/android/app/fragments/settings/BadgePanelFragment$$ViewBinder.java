/*
 * Connects a BadgePanelFragment to its inflated layout. bind looks up each view by resource id in
 * source, casts it to the target field's type and stores it. unbind clears every field bind set,
 * so the fragment keeps no references to views of a discarded layout. The quoted strings only name
 * the field in the error raised when a required view is missing or has the wrong type.
 */
package com.brivivel.android.app.fragments.settings;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;

import com.brivivel.conf6sszen.R;

/**
 * T may be any subclass of BadgePanelFragment, so the same binder serves subclasses that inherit
 * these fields.
 */
public class BadgePanelFragment$$ViewBinder<T extends BadgePanelFragment> implements ViewBinder<T> {
  @Override public void bind(final Finder finder, final T target, Object source) {
    // Reused as scratch for every lookup; only rootContainer keeps the last value it holds.
    View view;
    // findRequiredView fails when the id is absent from source, so the layout must contain every
    // id listed here. castView then casts to the field's declared type, which is inferred from the
    // assignment.
    view = finder.findRequiredView(source, R.id.profile_name_input, "field 'nameInput'");
    target.nameInput = finder.castView(view, R.id.profile_name_input, "field 'nameInput'");
    view = finder.findRequiredView(source, R.id.company_input, "field 'companyInput'");
    target.companyInput = finder.castView(view, R.id.company_input, "field 'companyInput'");
    view = finder.findRequiredView(source, R.id.position_input, "field 'positionInput'");
    target.positionInput = finder.castView(view, R.id.position_input, "field 'positionInput'");
    view = finder.findRequiredView(source, R.id.phone_input, "field 'phoneInput'");
    target.phoneInput = finder.castView(view, R.id.phone_input, "field 'phoneInput'");
    view = finder.findRequiredView(source, R.id.email_input, "field 'emailInput'");
    target.emailInput = finder.castView(view, R.id.email_input, "field 'emailInput'");
    view = finder.findRequiredView(source, R.id.website_input, "field 'websiteInput'");
    target.websiteInput = finder.castView(view, R.id.website_input, "field 'websiteInput'");
    view = finder.findRequiredView(source, R.id.address_input, "field 'addressInput'");
    target.addressInput = finder.castView(view, R.id.address_input, "field 'addressInput'");
    view = finder.findRequiredView(source, R.id.bio_input, "field 'bioInput'");
    target.bioInput = finder.castView(view, R.id.bio_input, "field 'bioInput'");
    view = finder.findRequiredView(source, R.id.profile_photo_view, "field 'photoView'");
    target.photoView = finder.castView(view, R.id.profile_photo_view, "field 'photoView'");
    view = finder.findRequiredView(source, R.id.tags_container, "field 'tagsContainer'");
    target.tagsContainer = finder.castView(view, R.id.tags_container, "field 'tagsContainer'");
    view = finder.findRequiredView(source, R.id.preview_image, "field 'previewImageView'");
    target.previewImageView = finder.castView(view, R.id.preview_image, "field 'previewImageView'");
    view = finder.findRequiredView(source, R.id.tags_hint, "field 'tagsHintView'");
    target.tagsHintView = finder.castView(view, R.id.tags_hint, "field 'tagsHintView'");
    view = finder.findRequiredView(source, R.id.profile_title_view, "field 'titleView'");
    target.titleView = finder.castView(view, R.id.profile_title_view, "field 'titleView'");
    // A list holding the single view with id tags_group. The explicit <View> keeps the element
    // type View instead of a narrower inferred type.
    target.tagsGroupViews = Finder.listOf(
        finder.<View>findRequiredView(source, R.id.tags_group, "field 'tagsGroupViews'"));
    // rootContainer is typed View, so the found view is stored without castView.
    view = finder.findRequiredView(source, R.id.root_container, "field 'rootContainer'");
    target.rootContainer = view;
  }

  /**
   * Nulls each field bind assigned, including the list, so none of them outlives the layout.
   */
  @Override public void unbind(T target) {
    target.nameInput = null;
    target.companyInput = null;
    target.positionInput = null;
    target.phoneInput = null;
    target.emailInput = null;
    target.websiteInput = null;
    target.addressInput = null;
    target.bioInput = null;
    target.photoView = null;
    target.tagsContainer = null;
    target.previewImageView = null;
    target.tagsHintView = null;
    target.titleView = null;
    target.tagsGroupViews = null;
    target.rootContainer = null;
  }
}
