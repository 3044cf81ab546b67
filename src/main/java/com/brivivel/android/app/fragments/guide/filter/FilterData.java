package com.brivivel.android.app.fragments.guide.filter;

import android.os.Parcelable;

/**
 * The choices of a filter screen. It travels between the list and the filter screen in
 * arguments and result intents, so it is Parcelable.
 */
public interface FilterData extends Parcelable {

    /**
     * Drops every choice, so the filter lets all items through.
     */
    void clear();

    /**
     * True when nothing is chosen.
     */
    boolean isEmpty();
}
