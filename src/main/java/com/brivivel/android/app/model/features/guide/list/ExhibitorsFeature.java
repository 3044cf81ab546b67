/*
 * Feature built from a JSON exhibitors list and an icon. It exposes the same list as its items,
 * its bookmarkable items and its taggable items. The constructor replaces a missing list with an
 * empty one and stamps the feature icon onto every exhibitor as its placeholderIcon.
 */
package com.brivivel.android.app.model.features.guide.list;

import com.brivivel.android.app.model.briefcase.notes.Taggable;
import com.brivivel.android.app.model.features.BookmarkableFeature;
import com.brivivel.android.app.model.features.HasItems;
import com.brivivel.android.app.model.features.HasTaggableItems;
import com.brivivel.android.app.model.features.base.Feature;
import com.brivivel.android.app.model.features.items.Exhibitor;
import com.brivivel.android.app.model.features.items.Group;
import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ExhibitorsFeature extends Feature implements BookmarkableFeature<Exhibitor>,
                                                          HasItems<Exhibitor>,
                                                          HasTaggableItems {

    public List<Exhibitor> exhibitors;

    /**
     * The constructor does not set this field, so it stays null unless something assigns it.
     */
    public List<Group> categories;


    @JsonCreator
    public ExhibitorsFeature(@JsonProperty("exhibitors") List<Exhibitor> exhibitors,
                             @JsonProperty("icon") String icon) {
        this.icon = icon;
        if (exhibitors == null) {
            this.exhibitors = Collections.emptyList();
        } else {
            this.exhibitors = exhibitors;
            // This changes the exhibitor objects in place. An exhibitor shared by two features
            // keeps the icon of the one built last.
            for (Exhibitor e : this.exhibitors) {
                e.placeholderIcon = icon;
            }
        }
    }

    @Override
    public List<Exhibitor> getItems() {
        return exhibitors;
    }

    @Override
    public List<Exhibitor> getBookmarkableItems() {
        return exhibitors;
    }

    @Override
    public List<Taggable> getTaggableItems() {
        // Returns a new list typed as Taggable, so callers can change it without touching
        // exhibitors. The null check matters only if the public field is set to null after
        // construction.
        return exhibitors == null ? Collections.emptyList() : new ArrayList<>(exhibitors);
    }
}
