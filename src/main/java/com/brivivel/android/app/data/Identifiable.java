/*
 * Exposes only the id string that Bookmarkable builds on.
 */
package com.brivivel.android.app.data;

/**
 * An item with a stable id, unique inside its feature.
 */
public interface Identifiable {

    String getId();
}
