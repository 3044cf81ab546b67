/*
 * Lets a feature expose the items that can be bookmarked.
 */
package com.brivivel.android.app.model.features;

import java.util.List;

/**
 * A feature whose items can be bookmarked. Every item has an id.
 */
public interface BookmarkableFeature<T> {

    List<T> getBookmarkableItems();
}
