/*
 * Fills ChatFragment's injected fields, running the BaseFragment injector first so the inherited
 * fields are set before the chat-specific ones. Six providers arrive through create or the
 * constructor and are kept in final fields. Each injectMembers call reads every provider once, in
 * the order the fields are declared. The event id string and the single-event flag are whatever
 * the building component's providers return; this class does not choose them.
 */
package com.brivivel.android.app.fragments;

import com.brivivel.android.app.fragments.base.BaseFragment;
import com.brivivel.android.app.providers.ChatController;
import com.brivivel.android.app.providers.ReactiveDataFacade;
import com.brivivel.android.app.utils.AppMetadataHelper;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Assigns the @Inject fields of ChatFragment, after its superclass's. Written by hand in the form Dagger generates.
 */
public final class ChatFragment_MembersInjector implements MembersInjector<ChatFragment> {
  private final MembersInjector<BaseFragment> supertypeInjector;
  private final Provider<String> eventIdProvider;
  private final Provider<Boolean> singleEventProvider;
  private final Provider<ReactiveDataFacade> dataFacadeProvider;
  private final Provider<ChatController> chatControllerProvider;
  private final Provider<AppMetadataHelper> metadataHelperProvider;

  public ChatFragment_MembersInjector(MembersInjector<BaseFragment> supertypeInjector, Provider<String> eventIdProvider, Provider<Boolean> singleEventProvider, Provider<ReactiveDataFacade> dataFacadeProvider, Provider<ChatController> chatControllerProvider, Provider<AppMetadataHelper> metadataHelperProvider) {
    // Null providers are caught here only when assertions are enabled; otherwise the failure
    // surfaces at injection time.
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert eventIdProvider != null;
    this.eventIdProvider = eventIdProvider;
    assert singleEventProvider != null;
    this.singleEventProvider = singleEventProvider;
    assert dataFacadeProvider != null;
    this.dataFacadeProvider = dataFacadeProvider;
    assert chatControllerProvider != null;
    this.chatControllerProvider = chatControllerProvider;
    assert metadataHelperProvider != null;
    this.metadataHelperProvider = metadataHelperProvider;
  }

  @Override
  public void injectMembers(ChatFragment instance) {
    // A null fragment throws before the supertype injector or any provider runs.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Superclass fields go first. If this call throws, none of the chat fields below are assigned.
    supertypeInjector.injectMembers(instance);
    instance.eventId = eventIdProvider.get();
    instance.singleEvent = singleEventProvider.get();
    instance.dataFacade = dataFacadeProvider.get();
    instance.chatController = chatControllerProvider.get();
    instance.metadataHelper = metadataHelperProvider.get();
  }

  /**
   * Argument order must match the constructor exactly. The two scalar providers differ in type, so
   * a swap between them would not compile.
   */
  public static MembersInjector<ChatFragment> create(MembersInjector<BaseFragment> supertypeInjector, Provider<String> eventIdProvider, Provider<Boolean> singleEventProvider, Provider<ReactiveDataFacade> dataFacadeProvider, Provider<ChatController> chatControllerProvider, Provider<AppMetadataHelper> metadataHelperProvider) {
    return new ChatFragment_MembersInjector(supertypeInjector, eventIdProvider, singleEventProvider, dataFacadeProvider, chatControllerProvider, metadataHelperProvider);
  }
}
