/*
 * Packs ChatFragment's two required arguments into a Bundle and later unpacks them. The
 * constructor or newChatFragment writes both values, build attaches the bundle, and
 * injectArguments copies them back into the fragment's fields.
 */
package com.brivivel.android.app.fragments;

import android.os.Bundle;

import com.brivivel.android.app.model.profile.Badge;

/**
 * Required arguments, in the caller's order: userId (the signed-in user's id) and the
 * opponent's badge, stored as Serializable.
 */
public final class ChatFragmentBuilder {
  private final Bundle mArguments = new Bundle();

  public ChatFragmentBuilder(String userId, Badge badge) {
    mArguments.putString("userId", userId);
    mArguments.putSerializable("badge", badge);
  }

  public static ChatFragment newChatFragment(String userId, Badge badge) {
    return new ChatFragmentBuilder(userId, badge).build();
  }

  /**
   * Only a missing key throws. Because the check uses containsKey, a key stored with a null value
   * passes and sets the field to null.
   */
  public static final void injectArguments(ChatFragment fragment) {
    Bundle args = fragment.getArguments();
    if (args == null) {
      throw new IllegalStateException("No arguments set");
    }
    if (!args.containsKey("userId")) {
      throw new IllegalStateException("required argument userId is not set");
    }
    fragment.userId = args.getString("userId");
    if (!args.containsKey("badge")) {
      throw new IllegalStateException("required argument badge is not set");
    }
    // The stored value is cast back to Badge; any other Serializable under this key would fail
    // with ClassCastException.
    fragment.badge = (Badge) args.getSerializable("badge");
  }

  public ChatFragment build() {
    ChatFragment fragment = new ChatFragment();
    fragment.setArguments(mArguments);
    return fragment;
  }

  /**
   * Lets a caller supply a ChatFragment subclass. The builder's single Bundle object is passed on
   * every call, so two fragments built from one builder receive the same arguments object.
   */
  public <F extends ChatFragment> F build(F fragment) {
    fragment.setArguments(mArguments);
    return fragment;
  }
}
