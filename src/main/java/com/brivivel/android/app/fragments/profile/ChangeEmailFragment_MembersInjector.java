/*
 * Injects ChangeEmailFragment by running the BaseFragment injector on it first and then setting
 * socialProvider and reactiveDataFacade from their providers. create builds the injector from the
 * same three arguments the constructor takes.
 */
package com.brivivel.android.app.fragments.profile;

import com.brivivel.android.app.fragments.base.BaseFragment;
import com.brivivel.android.app.providers.ReactiveDataFacade;
import com.brivivel.android.app.providers.SocialProvider;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Assigns the @Inject fields of ChangeEmailFragment, after its superclass's. Written by hand in the form Dagger generates.
 */
public final class ChangeEmailFragment_MembersInjector implements MembersInjector<ChangeEmailFragment> {
  private final MembersInjector<BaseFragment> supertypeInjector;
  private final Provider<SocialProvider> socialProviderProvider;
  private final Provider<ReactiveDataFacade> reactiveDataFacadeProvider;

  public ChangeEmailFragment_MembersInjector(MembersInjector<BaseFragment> supertypeInjector, Provider<SocialProvider> socialProviderProvider, Provider<ReactiveDataFacade> reactiveDataFacadeProvider) {
    // These asserts do nothing unless Java assertions are enabled, in which case a null argument
    // fails here instead of at injection time.
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert socialProviderProvider != null;
    this.socialProviderProvider = socialProviderProvider;
    assert reactiveDataFacadeProvider != null;
    this.reactiveDataFacadeProvider = reactiveDataFacadeProvider;
  }

  @Override
  public void injectMembers(ChangeEmailFragment instance) {
    // A null fragment throws before the superclass injector runs.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The BaseFragment fields are filled before the fields declared in ChangeEmailFragment.
    supertypeInjector.injectMembers(instance);
    instance.socialProvider = socialProviderProvider.get();
    instance.reactiveDataFacade = reactiveDataFacadeProvider.get();
  }

  public static MembersInjector<ChangeEmailFragment> create(MembersInjector<BaseFragment> supertypeInjector, Provider<SocialProvider> socialProviderProvider, Provider<ReactiveDataFacade> reactiveDataFacadeProvider) {
    return new ChangeEmailFragment_MembersInjector(supertypeInjector, socialProviderProvider, reactiveDataFacadeProvider);
  }
}
