/*
 * Sets MentionsFragment's ReactiveDataFacade under Dagger's MembersInjector contract. create
 * builds one injector; each injectMembers call lets the BaseFragment injector fill the inherited
 * fields, then reads the facade from its provider.
 */
package com.brivivel.android.app.fragments;

import com.brivivel.android.app.fragments.base.BaseFragment;
import com.brivivel.android.app.providers.ReactiveDataFacade;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Assigns the @Inject fields of MentionsFragment, after its superclass's. Written by hand in the form Dagger generates.
 */
public final class MentionsFragment_MembersInjector implements MembersInjector<MentionsFragment> {
  private final MembersInjector<BaseFragment> supertypeInjector;
  private final Provider<ReactiveDataFacade> dataFacadeProvider;

  /**
   * The asserts are active only when assertions are enabled; if they are off, a null argument
   * shows up as a NullPointerException at injection time.
   */
  public MentionsFragment_MembersInjector(MembersInjector<BaseFragment> supertypeInjector, Provider<ReactiveDataFacade> dataFacadeProvider) {
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert dataFacadeProvider != null;
    this.dataFacadeProvider = dataFacadeProvider;
  }

  @Override
  public void injectMembers(MentionsFragment instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Inherited fields go first, then the field this class declares.
    supertypeInjector.injectMembers(instance);
    instance.dataFacade = dataFacadeProvider.get();
  }

  public static MembersInjector<MentionsFragment> create(MembersInjector<BaseFragment> supertypeInjector, Provider<ReactiveDataFacade> dataFacadeProvider) {
    return new MentionsFragment_MembersInjector(supertypeInjector, dataFacadeProvider);
  }
}
