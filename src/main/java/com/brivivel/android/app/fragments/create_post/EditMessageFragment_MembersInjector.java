/*
 * Fills the injected fields of an EditMessageFragment. The BasePostFragment injector runs first,
 * then the timeline manager is taken from its provider. Both collaborators are passed in once,
 * through create or the constructor, and kept for every later injectMembers call.
 */
package com.brivivel.android.app.fragments.create_post;

import com.brivivel.android.app.providers.timeline.LocalTimelineManager;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Assigns the @Inject fields of EditMessageFragment, after its superclass's. Written by hand in the form Dagger generates.
 */
public final class EditMessageFragment_MembersInjector implements MembersInjector<EditMessageFragment> {
  private final MembersInjector<BasePostFragment> supertypeInjector;
  private final Provider<LocalTimelineManager> timelineManagerProvider;

  public EditMessageFragment_MembersInjector(MembersInjector<BasePostFragment> supertypeInjector, Provider<LocalTimelineManager> timelineManagerProvider) {
    // The asserts only run when the JVM has assertions enabled. Otherwise a null argument is
    // stored and fails later with a NullPointerException inside injectMembers.
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert timelineManagerProvider != null;
    this.timelineManagerProvider = timelineManagerProvider;
  }

  @Override
  public void injectMembers(EditMessageFragment instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    supertypeInjector.injectMembers(instance);
    instance.timelineManager = timelineManagerProvider.get();
  }

  public static MembersInjector<EditMessageFragment> create(MembersInjector<BasePostFragment> supertypeInjector, Provider<LocalTimelineManager> timelineManagerProvider) {
    return new EditMessageFragment_MembersInjector(supertypeInjector, timelineManagerProvider);
  }
}
