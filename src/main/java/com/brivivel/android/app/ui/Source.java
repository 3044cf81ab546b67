/*
 * A plain two-value enum with no state; callers branch on it.
 */
package com.brivivel.android.app.ui;

/**
 * Where a content switch was asked from. A drawer activity replaces its own content for the left
 * menu; every other source opens the fragment on a new screen.
 */
public enum Source {
    LEFT_MENU,
    FRAGMENT
}
