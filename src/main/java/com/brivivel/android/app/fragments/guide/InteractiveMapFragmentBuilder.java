/*
 * Builds an InteractiveMapFragment with its argument Bundle and later copies those arguments back
 * into the fragment's fields. The constructor stores the required map, the optional setters add
 * their entries, and build attaches the Bundle. injectArguments, called on the fragment, then
 * reads the same keys back.
 */
package com.brivivel.android.app.fragments.guide;

import android.os.Bundle;
import android.os.Parcelable;

import com.brivivel.android.app.model.features.items.Booth;
import com.brivivel.android.app.model.features.items.InteractiveMap;

/**
 * Required argument: interactiveMap. fixedBooth and focusedItem are optional ("show on map").
 */
public final class InteractiveMapFragmentBuilder {
  private final Bundle mArguments = new Bundle();

  public InteractiveMapFragmentBuilder(InteractiveMap interactiveMap) {
    mArguments.putParcelable("interactiveMap", interactiveMap);
  }

  public static InteractiveMapFragment newInteractiveMapFragment(InteractiveMap interactiveMap) {
    return new InteractiveMapFragmentBuilder(interactiveMap).build();
  }

  public InteractiveMapFragmentBuilder fixedBooth(Booth fixedBooth) {
    mArguments.putParcelable("fixedBooth", fixedBooth);
    return this;
  }

  public InteractiveMapFragmentBuilder focusedItem(Parcelable focusedItem) {
    mArguments.putParcelable("focusedItem", focusedItem);
    return this;
  }

  /**
   * Throws IllegalStateException when there are no arguments or no map entry. An optional key that
   * is absent leaves its field unchanged, while one stored as null sets the field to null.
   */
  public static final void injectArguments(InteractiveMapFragment fragment) {
    Bundle args = fragment.getArguments();
    if (args == null) {
      throw new IllegalStateException("No arguments set");
    }
    if (!args.containsKey("interactiveMap")) {
      throw new IllegalStateException("required argument interactiveMap is not set");
    }
    fragment.interactiveMap = (InteractiveMap) args.getParcelable("interactiveMap");
    if (args.containsKey("fixedBooth")) {
      fragment.fixedBooth = (Booth) args.getParcelable("fixedBooth");
    }
    if (args.containsKey("focusedItem")) {
      fragment.focusedItem = args.getParcelable("focusedItem");
    }
  }

  public InteractiveMapFragment build() {
    InteractiveMapFragment fragment = new InteractiveMapFragment();
    fragment.setArguments(mArguments);
    return fragment;
  }

  /**
   * Attaches the same arguments to a subclass instance the caller created.
   */
  public <F extends InteractiveMapFragment> F build(F fragment) {
    fragment.setArguments(mArguments);
    return fragment;
  }
}
