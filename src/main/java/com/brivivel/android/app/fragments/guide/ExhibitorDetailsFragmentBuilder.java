/*
 * Puts an exhibitor into a Bundle under the key "exhibitor" and sets that Bundle on a new or a
 * given ExhibitorDetailsFragment. injectArguments reads the exhibitor back and throws
 * IllegalStateException when the arguments or the key are missing.
 */
package com.brivivel.android.app.fragments.guide;

import android.os.Bundle;

import com.brivivel.android.app.model.features.items.Exhibitor;

public final class ExhibitorDetailsFragmentBuilder {
  private final Bundle mArguments = new Bundle();

  public ExhibitorDetailsFragmentBuilder(Exhibitor exhibitor) {
    mArguments.putParcelable("exhibitor", exhibitor);
  }

  public static ExhibitorDetailsFragment newExhibitorDetailsFragment(Exhibitor exhibitor) {
    return new ExhibitorDetailsFragmentBuilder(exhibitor).build();
  }

  public static final void injectArguments(ExhibitorDetailsFragment fragment) {
    Bundle args = fragment.getArguments();
    if (args == null) {
      throw new IllegalStateException("No arguments set");
    }
    if (!args.containsKey("exhibitor")) {
      throw new IllegalStateException("required argument exhibitor is not set");
    }
    fragment.exhibitor = (Exhibitor) args.getParcelable("exhibitor");
  }

  public ExhibitorDetailsFragment build() {
    ExhibitorDetailsFragment fragment = new ExhibitorDetailsFragment();
    fragment.setArguments(mArguments);
    return fragment;
  }

  /**
   * Both build methods set this builder's same Bundle instance, so fragments built by one builder
   * share their arguments.
   */
  public <F extends ExhibitorDetailsFragment> F build(F fragment) {
    fragment.setArguments(mArguments);
    return fragment;
  }
}
