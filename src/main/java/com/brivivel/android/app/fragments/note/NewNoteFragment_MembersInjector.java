/*
 * Injects NewNoteFragment by first running the injector for BaseFragment on it and then setting
 * briefcaseEventId and reactiveDataFacade from their providers. create is the static factory.
 */
package com.brivivel.android.app.fragments.note;

import com.brivivel.android.app.fragments.base.BaseFragment;
import com.brivivel.android.app.providers.ReactiveDataFacade;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Assigns the @Inject fields of NewNoteFragment, after its superclass's. Written by hand in the form Dagger generates.
 */
public final class NewNoteFragment_MembersInjector implements MembersInjector<NewNoteFragment> {
  private final MembersInjector<BaseFragment> supertypeInjector;
  private final Provider<String> briefcaseEventIdProvider;
  private final Provider<ReactiveDataFacade> reactiveDataFacadeProvider;

  public NewNoteFragment_MembersInjector(MembersInjector<BaseFragment> supertypeInjector, Provider<String> briefcaseEventIdProvider, Provider<ReactiveDataFacade> reactiveDataFacadeProvider) {
    // Asserts are checked only when Java assertions are enabled, so a null argument can otherwise
    // get through.
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert briefcaseEventIdProvider != null;
    this.briefcaseEventIdProvider = briefcaseEventIdProvider;
    assert reactiveDataFacadeProvider != null;
    this.reactiveDataFacadeProvider = reactiveDataFacadeProvider;
  }

  @Override
  public void injectMembers(NewNoteFragment instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Superclass fields are set first, then this class's own fields.
    supertypeInjector.injectMembers(instance);
    // Each injection asks the providers again, so the values depend on their scoping.
    instance.briefcaseEventId = briefcaseEventIdProvider.get();
    instance.reactiveDataFacade = reactiveDataFacadeProvider.get();
  }

  public static MembersInjector<NewNoteFragment> create(MembersInjector<BaseFragment> supertypeInjector, Provider<String> briefcaseEventIdProvider, Provider<ReactiveDataFacade> reactiveDataFacadeProvider) {
    return new NewNoteFragment_MembersInjector(supertypeInjector, briefcaseEventIdProvider, reactiveDataFacadeProvider);
  }
}
