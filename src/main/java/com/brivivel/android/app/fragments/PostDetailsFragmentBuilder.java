/*
 * Carries the two required PostDetailsFragment arguments, isPhoto and itemId, in a Bundle.
 * injectArguments copies them back into the fragment's fields.
 */
package com.brivivel.android.app.fragments;

import android.os.Bundle;

/**
 * Required arguments: isPhoto, itemId.
 */
public final class PostDetailsFragmentBuilder {
  private final Bundle mArguments = new Bundle();

  public PostDetailsFragmentBuilder(boolean isPhoto, String itemId) {
    mArguments.putBoolean("isPhoto", isPhoto);
    mArguments.putString("itemId", itemId);
  }

  public static PostDetailsFragment newPostDetailsFragment(boolean isPhoto, String itemId) {
    return new PostDetailsFragmentBuilder(isPhoto, itemId).build();
  }

  /**
   * Checks are ordered: missing Bundle, then isPhoto, then itemId, and the first failure throws
   * IllegalStateException. An itemId stored as null passes containsKey and yields a null field.
   */
  public static final void injectArguments(PostDetailsFragment fragment) {
    Bundle args = fragment.getArguments();
    if (args == null) {
      throw new IllegalStateException("No arguments set");
    }
    if (!args.containsKey("isPhoto")) {
      throw new IllegalStateException("required argument isPhoto is not set");
    }
    fragment.isPhoto = args.getBoolean("isPhoto");
    if (!args.containsKey("itemId")) {
      throw new IllegalStateException("required argument itemId is not set");
    }
    fragment.itemId = args.getString("itemId");
  }

  public PostDetailsFragment build() {
    PostDetailsFragment fragment = new PostDetailsFragment();
    fragment.setArguments(mArguments);
    return fragment;
  }

  public <F extends PostDetailsFragment> F build(F fragment) {
    fragment.setArguments(mArguments);
    return fragment;
  }
}
