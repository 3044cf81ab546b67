/*
 * Binds the social panel's views from an inflated layout into the fragment's fields and releases
 * them again. bind looks up each view by id, failing if one is missing, and gathers the five
 * connection switches into one list; unbind nulls the same fields so the fragment keeps no views
 * after its view is gone.
 */
package com.brivivel.android.app.fragments.settings;

import android.view.View;

import butterknife.ButterKnife;

import com.brivivel.conf6sszen.R;

public class SocialPanelFragment$$ViewBinder<T extends com.brivivel.android.app.fragments.settings.SocialPanelFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * The switch list is filled in the order email, twitter, facebook, google, linkedin; the
   * fragment indexes it by position, so this order must match its visibility array and network
   * order.
   */
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    ((T) target).progressBar = (android.widget.ProgressBar) finder.castView((View) finder.findRequiredView(source, R.id.progress_bar, "field 'mProgressBar'"), R.id.progress_bar, "field 'mProgressBar'");
    ((T) target).accountsTitleTextView = (android.widget.TextView) finder.castView((View) finder.findRequiredView(source, R.id.accounts_title_text_view, "field 'accountsTitleTextView'"), R.id.accounts_title_text_view, "field 'accountsTitleTextView'");
    ((T) target).buttonsLayout = (android.view.ViewGroup) finder.castView((View) finder.findRequiredView(source, R.id.social_panel_container, "field 'mButtonsLayout'"), R.id.social_panel_container, "field 'mButtonsLayout'");
    ((T) target).socialSwitches = ButterKnife.Finder.listOf(new com.brivivel.android.app.widget.SocialSwitch[]{(com.brivivel.android.app.widget.SocialSwitch) (View) finder.findRequiredView(source, R.id.email_switch, "field 'mSocialSwitches'"), (com.brivivel.android.app.widget.SocialSwitch) (View) finder.findRequiredView(source, R.id.twitter_switch, "field 'mSocialSwitches'"), (com.brivivel.android.app.widget.SocialSwitch) (View) finder.findRequiredView(source, R.id.facebook_switch, "field 'mSocialSwitches'"), (com.brivivel.android.app.widget.SocialSwitch) (View) finder.findRequiredView(source, R.id.google_switch, "field 'mSocialSwitches'"), (com.brivivel.android.app.widget.SocialSwitch) (View) finder.findRequiredView(source, R.id.linkedin_switch, "field 'mSocialSwitches'")});
  }

  /**
   * Each field set in bind is nulled here, so a field added to bind needs a matching line.
   */
  @Override
  public void unbind(T target) {
    target.progressBar = null;
    target.accountsTitleTextView = null;
    target.buttonsLayout = null;
    target.socialSwitches = null;
  }
}
