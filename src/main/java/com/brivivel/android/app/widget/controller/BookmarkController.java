/*
 * Keeps an in-memory map from followed item id to this event's follow briefcase, filled from the
 * briefcase store on construction and on each updateBookmarks. isBookmarked reads only the map.
 * toggleBookmark changes the map entry, reports the favourite and saves the briefcase. All three
 * methods are synchronized on the controller, so a reload never interleaves with a toggle.
 */
package com.brivivel.android.app.widget.controller;

import com.brivivel.android.app.dagger.AppStageScope;
import com.brivivel.android.app.dagger.annotations.BriefcaseEventId;
import com.brivivel.android.app.data.Bookmarkable;
import com.brivivel.android.app.keen.KeenHelper;
import com.brivivel.android.app.model.briefcase.FollowBriefcase;
import com.brivivel.android.app.model.timeline.Hidden;
import com.brivivel.android.app.persistance.BriefcaseHelper;

import java.util.HashMap;
import java.util.Map;

import javax.inject.Inject;

/**
 * Bookmarks (follow briefcases) of the guide items and attendees of one event. The state is read
 * from the briefcases by updateBookmarks; a toggle saves the briefcase, which also sends it to the
 * server.
 */
@AppStageScope
public class BookmarkController {

    private final BriefcaseHelper mBriefcaseHelper;
    private final KeenHelper mKeenHelper;
    private final String mBriefcaseEventId;

    // follow briefcases of this event by the id of the followed item
    private final Map<String, FollowBriefcase> mBookmarks = new HashMap<>();

    @Inject
    public BookmarkController(BriefcaseHelper briefcaseHelper, KeenHelper keenHelper,
                              @BriefcaseEventId String briefcaseEventId) {
        mBriefcaseHelper = briefcaseHelper;
        mKeenHelper = keenHelper;
        mBriefcaseEventId = briefcaseEventId;
        updateBookmarks();
    }

    /**
     * Reads the bookmarks again, so changes made elsewhere (another screen, a sync) show.
     */
    public synchronized void updateBookmarks() {
        mBookmarks.clear();
        for (FollowBriefcase briefcase : mBriefcaseHelper.getBriefcasesByType(FollowBriefcase.class)) {
            // Briefcases of other events and those without attrs, which carry the target id, are
            // skipped; if two point at one target, the later one wins.
            if (mBriefcaseEventId.equals(briefcase.getEvent()) && briefcase.attrs != null) {
                mBookmarks.put(briefcase.attrs.targetId, briefcase);
            }
        }
    }

    public synchronized boolean isBookmarked(Bookmarkable item) {
        final FollowBriefcase briefcase = mBookmarks.get(item.getId());
        // A hidden briefcase means a removed bookmark, not a missing one.
        return briefcase != null && !briefcase.isBriefcaseHidden();
    }

    /**
     * Bookmarks the item, or removes its bookmark. A removed bookmark stays as a hidden briefcase,
     * so the removal reaches the server too.
     */
    public synchronized void toggleBookmark(Bookmarkable item) {
        FollowBriefcase briefcase = mBookmarks.get(item.getId());
        if (briefcase == null) {
            // On the first bookmark of an item, the new briefcase enters the map at once, so
            // isBookmarked sees it before any reload.
            briefcase = new FollowBriefcase(mBriefcaseEventId, item);
            mBookmarks.put(item.getId(), briefcase);
        } else {
            if (briefcase.hidden == null) {
                briefcase.hidden = new Hidden();
            }
            // Flips between shown and hidden, so the same briefcase is reused for every later
            // toggle.
            briefcase.hidden.status = !briefcase.hidden.status;
            // Seconds since the epoch.
            briefcase.timestamp = System.currentTimeMillis() / 1000;
        }
        if (!briefcase.hidden.status) {
            // The second argument is always 0 for a bookmark.
            mKeenHelper.reportFavorite(item.getBookmarkType().name(), 0);
        }
        mBriefcaseHelper.saveLocal(briefcase);
    }
}
