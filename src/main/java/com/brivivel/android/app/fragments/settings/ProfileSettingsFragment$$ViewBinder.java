/*
 * Binds the settings fragment's views. bind looks up each view in source, stores the three
 * switches and the logout view in the target's fields, and gives the logout, privacy-policy and
 * terms views click listeners that call the matching target method. unbind clears only those four
 * fields, and the listeners stay on the views.
 */
package com.brivivel.android.app.fragments.settings;

import android.support.v7.widget.SwitchCompat;
import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;
import butterknife.internal.DebouncingOnClickListener;

import com.brivivel.conf6sszen.R;

public class ProfileSettingsFragment$$ViewBinder<T extends ProfileSettingsFragment> implements ViewBinder<T> {
  @Override
  public void bind(final Finder finder, final T target, Object source) {
    View view;
    target.privateMessagesSwitch = (SwitchCompat) finder.castView((View) finder.findRequiredView(source, R.id.private_messages_switch, "field 'privateMessagesSwitch'"), R.id.private_messages_switch, "field 'privateMessagesSwitch'");
    target.pushNotificationsSwitch = (SwitchCompat) finder.castView((View) finder.findRequiredView(source, R.id.push_notifications_switch, "field 'pushNotificationsSwitch'"), R.id.push_notifications_switch, "field 'pushNotificationsSwitch'");
    target.soundsSwitch = (SwitchCompat) finder.castView((View) finder.findRequiredView(source, R.id.sounds_switch, "field 'soundsSwitch'"), R.id.sounds_switch, "field 'soundsSwitch'");
    // One lookup serves both the mLogout field and its listener, and the description names both
    // uses so a missing view is reported against each.
    view = finder.findRequiredView(source, R.id.logout, "field 'mLogout' and method 'onLogoutClick'");
    target.mLogout = view;
    // DebouncingOnClickListener stops a quick double tap from running the handler twice, for
    // example opening two logout dialogs.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onLogoutClick();
      }
    });
    // The policy and terms views get listeners but are never stored, so unbind has no field to
    // clear for them.
    view = finder.findRequiredView(source, R.id.private_policy, "method 'openPrivatePolicy'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.openPrivatePolicy();
      }
    });
    view = finder.findRequiredView(source, R.id.terms_of_services, "method 'openTermsOfServices'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.openTermsOfServices();
      }
    });
  }

  @Override
  public void unbind(T target) {
    target.privateMessagesSwitch = null;
    target.pushNotificationsSwitch = null;
    target.soundsSwitch = null;
    target.mLogout = null;
  }
}
