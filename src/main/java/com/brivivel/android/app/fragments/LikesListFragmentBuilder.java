/*
 * Packs the three LikesListFragment arguments into a Bundle and reads them back into the
 * fragment's fields under the same keys. A caller uses newLikesListFragment, or the constructor
 * followed by one of the build methods. The fragment side calls injectArguments to copy isPhoto,
 * likedIds and itemId into its fields.
 */
package com.brivivel.android.app.fragments;

import android.os.Bundle;

import java.util.ArrayList;

/**
 * Required arguments, in the callers' order: isPhoto, likedIds, itemId.
 */
public final class LikesListFragmentBuilder {
  private final Bundle mArguments = new Bundle();

  public LikesListFragmentBuilder(boolean isPhoto, ArrayList<String> likedIds, String itemId) {
    mArguments.putBoolean("isPhoto", isPhoto);
    mArguments.putStringArrayList("likedIds", likedIds);
    mArguments.putString("itemId", itemId);
  }

  public static LikesListFragment newLikesListFragment(boolean isPhoto, ArrayList<String> likedIds, String itemId) {
    return new LikesListFragmentBuilder(isPhoto, likedIds, itemId).build();
  }

  /**
   * Throws IllegalStateException if there is no Bundle or any key is absent. A key stored with a
   * null value still passes containsKey, so likedIds or itemId can come back null.
   */
  public static final void injectArguments(LikesListFragment fragment) {
    Bundle args = fragment.getArguments();
    if (args == null) {
      throw new IllegalStateException("No arguments set");
    }
    if (!args.containsKey("isPhoto")) {
      throw new IllegalStateException("required argument isPhoto is not set");
    }
    fragment.isPhoto = args.getBoolean("isPhoto");
    if (!args.containsKey("likedIds")) {
      throw new IllegalStateException("required argument likedIds is not set");
    }
    fragment.likedIds = args.getStringArrayList("likedIds");
    if (!args.containsKey("itemId")) {
      throw new IllegalStateException("required argument itemId is not set");
    }
    fragment.itemId = args.getString("itemId");
  }

  public LikesListFragment build() {
    LikesListFragment fragment = new LikesListFragment();
    fragment.setArguments(mArguments);
    return fragment;
  }

  /**
   * Attaches the same arguments to a caller-made subclass instance and returns it typed as that
   * subclass.
   */
  public <F extends LikesListFragment> F build(F fragment) {
    fragment.setArguments(mArguments);
    return fragment;
  }
}
