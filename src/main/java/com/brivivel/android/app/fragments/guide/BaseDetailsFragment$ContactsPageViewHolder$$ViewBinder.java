/*
 * Binds the contacts page holder: three contact buttons go into typed fields, and five further
 * buttons are gathered into one list.
 */
package com.brivivel.android.app.fragments.guide;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;

import com.brivivel.android.app.widget.ProfileSocialButton;
import com.brivivel.conf6sszen.R;

public class BaseDetailsFragment$ContactsPageViewHolder$$ViewBinder<T extends BaseDetailsFragment.ContactsPageViewHolder> implements ViewBinder<T> {

    @Override
    public void bind(Finder finder, final T target, Object source) {
        View view;
        view = (View) finder.castView((View) finder.findRequiredView(source, R.id.phone_button, "field 'mPhoneButton'"), R.id.phone_button, "field 'mPhoneButton'");
        target.phoneButton = ((ProfileSocialButton) view);

        view = (View) finder.castView((View) finder.findRequiredView(source, R.id.email_button, "field 'mEmailButton'"), R.id.email_button, "field 'mEmailButton'");
        target.emailButton = ((ProfileSocialButton) view);

        view = (View) finder.castView((View) finder.findRequiredView(source, R.id.website_button, "field 'mWebsiteButton'"), R.id.website_button, "field 'mWebsiteButton'");
        target.websiteButton = ((ProfileSocialButton) view);

        // listOf keeps the order given. All five views are required even though the holder's
        // constructor only hides them, so the contacts layout must still contain each of these
        // ids.
        target.unusedViews = Finder.listOf(new View[]{(View) finder.findRequiredView(source, R.id.facebook_button, "field 'unusedViews'"),
                                                 (View) finder.findRequiredView(source, R.id.twitter_button, "field 'unusedViews'"),
                                                 (View) finder.findRequiredView(source, R.id.linked_in_button, "field 'unusedViews'"),
                                                 (View) finder.findRequiredView(source, R.id.google_plus_button, "field 'unusedViews'"),
                                                 (View) finder.findRequiredView(source, R.id.vcard_button, "field 'unusedViews'")});

    }

    @Override
    public void unbind(T target) {
        target.phoneButton = null;
        target.emailButton = null;
        target.websiteButton = null;
        target.unusedViews = null;
    }

}
