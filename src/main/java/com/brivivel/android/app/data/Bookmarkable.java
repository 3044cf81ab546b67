/*
 * Adds to an item's id the FollowType that selects how the item is followed.
 */
package com.brivivel.android.app.data;

import com.brivivel.android.app.model.briefcase.FollowBriefcase.FollowType;

/**
 * An item that can be followed (bookmarked) through a FollowBriefcase of its type.
 */
public interface Bookmarkable extends Identifiable {

    FollowType getBookmarkType();
}
