package com.brivivel.android.app.activities;

import com.brivivel.android.app.activities.base.BaseAppActivity;
import com.brivivel.android.app.providers.ReminderHelper;
import com.brivivel.android.app.providers.datasets.FeedbackSettingsReactiveDataset;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Assigns the @Inject fields of GuideActivity, after its superclass's. Written by hand in the form Dagger generates.
 */
public final class GuideActivity_MembersInjector implements MembersInjector<GuideActivity> {
  /**
   * Injects a GuideActivity in two stages. First the BaseAppActivity injector fills the inherited
   * fields, then reminderHelper and feedbackSettings are taken from their providers. Each
   * injectMembers call asks the providers again, so whether two screens share an instance depends
   * on how the component binds them.
   */
  private final MembersInjector<BaseAppActivity> supertypeInjector;
  private final Provider<ReminderHelper> reminderHelperProvider;
  private final Provider<FeedbackSettingsReactiveDataset> feedbackSettingsProvider;

  public GuideActivity_MembersInjector(MembersInjector<BaseAppActivity> supertypeInjector, Provider<ReminderHelper> reminderHelperProvider, Provider<FeedbackSettingsReactiveDataset> feedbackSettingsProvider) {
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert reminderHelperProvider != null;
    this.reminderHelperProvider = reminderHelperProvider;
    assert feedbackSettingsProvider != null;
    this.feedbackSettingsProvider = feedbackSettingsProvider;
  }

  @Override
  public void injectMembers(GuideActivity instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The supertype runs first so inherited fields are in place before this class's own. A
    // provider that throws leaves the fields after it unset.
    supertypeInjector.injectMembers(instance);
    instance.reminderHelper = reminderHelperProvider.get();
    instance.feedbackSettings = feedbackSettingsProvider.get();
  }

  public static MembersInjector<GuideActivity> create(MembersInjector<BaseAppActivity> supertypeInjector, Provider<ReminderHelper> reminderHelperProvider, Provider<FeedbackSettingsReactiveDataset> feedbackSettingsProvider) {
    return new GuideActivity_MembersInjector(supertypeInjector, reminderHelperProvider, feedbackSettingsProvider);
  }
}
