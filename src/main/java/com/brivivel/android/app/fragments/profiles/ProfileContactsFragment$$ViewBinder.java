/*
 * Binds the views of a ProfileContactsFragment from the given source: one layout field, eight
 * button fields, and fieldViews, a list of the same eight buttons. bind looks up each id through
 * the ButterKnife Finder, which throws when an id is missing, and unbind clears every field again.
 */
package com.brivivel.android.app.fragments.profiles;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;

import com.brivivel.conf6sszen.R;

public class ProfileContactsFragment$$ViewBinder<T extends ProfileContactsFragment> implements ViewBinder<T> {
  @Override public void bind(final Finder finder, final T target, Object source) {
    View view;
    // The description string goes into the error findRequiredView raises when the id is missing.
    // castView casts to the type of the field it is assigned to.
    view = finder.findRequiredView(source, R.id.flow, "field 'flowLayout'");
    target.flowLayout = finder.castView(view, R.id.flow, "field 'flowLayout'");
    view = finder.findRequiredView(source, R.id.b_facebook, "field 'facebookButton'");
    target.facebookButton = finder.castView(view, R.id.b_facebook, "field 'facebookButton'");
    view = finder.findRequiredView(source, R.id.b_twitter, "field 'twitterButton'");
    target.twitterButton = finder.castView(view, R.id.b_twitter, "field 'twitterButton'");
    view = finder.findRequiredView(source, R.id.b_linkedin, "field 'linkedinButton'");
    target.linkedinButton = finder.castView(view, R.id.b_linkedin, "field 'linkedinButton'");
    view = finder.findRequiredView(source, R.id.b_google, "field 'googleButton'");
    target.googleButton = finder.castView(view, R.id.b_google, "field 'googleButton'");
    view = finder.findRequiredView(source, R.id.b_phone, "field 'phoneButton'");
    target.phoneButton = finder.castView(view, R.id.b_phone, "field 'phoneButton'");
    view = finder.findRequiredView(source, R.id.b_email, "field 'emailButton'");
    target.emailButton = finder.castView(view, R.id.b_email, "field 'emailButton'");
    view = finder.findRequiredView(source, R.id.b_website, "field 'websiteButton'");
    target.websiteButton = finder.castView(view, R.id.b_website, "field 'websiteButton'");
    view = finder.findRequiredView(source, R.id.b_save_contact, "field 'saveContactButton'");
    target.saveContactButton = finder.castView(view, R.id.b_save_contact, "field 'saveContactButton'");
    // fieldViews holds the very same eight button views as the single fields, in the same order,
    // looked up a second time; flowLayout is not in it. A change to the set of buttons must be
    // made in both places.
    target.fieldViews = Finder.listOf(
        finder.<View>findRequiredView(source, R.id.b_facebook, "field 'fieldViews'"),
        finder.<View>findRequiredView(source, R.id.b_twitter, "field 'fieldViews'"),
        finder.<View>findRequiredView(source, R.id.b_linkedin, "field 'fieldViews'"),
        finder.<View>findRequiredView(source, R.id.b_google, "field 'fieldViews'"),
        finder.<View>findRequiredView(source, R.id.b_phone, "field 'fieldViews'"),
        finder.<View>findRequiredView(source, R.id.b_email, "field 'fieldViews'"),
        finder.<View>findRequiredView(source, R.id.b_website, "field 'fieldViews'"),
        finder.<View>findRequiredView(source, R.id.b_save_contact, "field 'fieldViews'"));
  }

  @Override public void unbind(T target) {
    // Only the fields are cleared and the views themselves are left as they are, so a later bind
    // can fill the fields again.
    target.flowLayout = null;
    target.facebookButton = null;
    target.twitterButton = null;
    target.linkedinButton = null;
    target.googleButton = null;
    target.phoneButton = null;
    target.emailButton = null;
    target.websiteButton = null;
    target.saveContactButton = null;
    target.fieldViews = null;
  }
}
