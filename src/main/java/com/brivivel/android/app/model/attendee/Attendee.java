/*
 * Holds an attendee read from JSON and adapts it to bookmarking, tagging and search.
 * getBookmarkType files bookmarks as attendee follows. searchBy offers the badge name, company and
 * position as search terms, and getSafeName gives a display name that is never null.
 */
package com.brivivel.android.app.model.attendee;

import com.brivivel.android.app.data.Bookmarkable;
import com.brivivel.android.app.model.briefcase.FollowBriefcase.FollowType;
import com.brivivel.android.app.model.briefcase.notes.Taggable;
import com.brivivel.android.app.model.features.items.SearchableItem;
import com.brivivel.android.app.model.profile.Badge;
import com.brivivel.android.app.model.profile.Profile;
import com.fasterxml.jackson.annotation.JsonIgnore;

import java.util.ArrayList;
import java.util.List;

/**
 * An attendee of the event: the badge shown for them and their profile's public part. rev grows
 * with every change and is the cursor of attendee.all.
 */
public class Attendee implements Bookmarkable, Taggable, SearchableItem {

    public String id;
    public String rev;
    public Badge badge;
    public Profile profile;
    public boolean isBanned;
    /**
     * Starts as a fresh instance with tags shown, so it is non-null unless it is later replaced
     * with null.
     */
    public AccessPoliciesInfo accessPoliciesInfo = new AccessPoliciesInfo();

    @Override
    public String getId() {
        return id;
    }

    @JsonIgnore
    public boolean isBanned() {
        return isBanned;
    }

    /**
     * The badge name, or "" when there is none.
     */
    public String getSafeName() {
        // Any of badge, attrs or name may be missing; each case yields "" so callers can display
        // or compare the result without null checks.
        if (badge == null || badge.attrs == null || badge.attrs.name == null) {
            return "";
        }
        return badge.attrs.name;
    }

    @Override
    public FollowType getBookmarkType() {
        return FollowType.attendee;
    }

    @Override
    public List<String> searchBy() {
        // With no badge data the result is an empty list. Otherwise it holds three entries in
        // fixed order, and any of them may be null.
        List<String> result = new ArrayList<>();
        if (badge != null && badge.attrs != null) {
            result.add(badge.attrs.name);
            result.add(badge.attrs.company);
            result.add(badge.attrs.position);
        }
        return result;
    }

    /**
     * What the attendee lets others see.
     */
    public static class AccessPoliciesInfo {

        /**
         * Defaults to true, so tags are shown unless the data turns them off.
         */
        public boolean tags = true;

        public boolean showTags() {
            return tags;
        }
    }
}
