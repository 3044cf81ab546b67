/*
 * Map feature deserialized from JSON, made of a list of places and a list of groups they belong
 * to. The constructor turns null lists into empty ones. It then, in order, gives each group a pin
 * icon, links each place to its group, sorts the groups, and sorts the places by the priority key
 * held in sorting. The resulting lists are handed out as items, bookmarkable items and taggable
 * items.
 */
package com.brivivel.android.app.model.features.guide;

import com.brivivel.android.app.model.briefcase.notes.Taggable;
import com.brivivel.android.app.model.features.BookmarkableFeature;
import com.brivivel.android.app.model.features.HasItems;
import com.brivivel.android.app.model.features.HasTaggableItems;
import com.brivivel.android.app.model.features.base.Feature;
import com.brivivel.android.app.model.features.items.Group;
import com.brivivel.android.app.model.features.items.Place;
import com.brivivel.android.app.utils.DataUtils;
import com.brivivel.android.app.utils.Utils;
import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.functions.Func2;

import timber.log.Timber;

public class MapFeature extends Feature

        implements HasItems<Place>,
        BookmarkableFeature<Place>,
        HasTaggableItems {

    public final List<Place> places;


    public final List<Group> groups;

    // sorts groups by name, keeping the uncategorized group last
    public static final Func2<Group, Group, Integer> GROUPS_SORT_FUNC = (g1, g2) -> {
        // Example: groups Food, Bar and the uncategorized group sort as Bar, Food, uncategorized.
        if (g1.id.equals(Group.ID_UNCATEGORIZED)) {
            return 1;
        } else if (g2.id.equals(Group.ID_UNCATEGORIZED)) {
            return -1;
        } else {
            return g1.name.compareTo(g2.name);
        }
    };

    @JsonCreator
    public MapFeature(@JsonProperty("places") List<Place> places,
                      @JsonProperty("groups") List<Group> groups,
                      @JsonProperty("sorting") String sorting) {
        // Null lists become empty so the setup and sort steps below can iterate without null
        // checks.
        if (places == null) {
            places = Collections.emptyList();
        }

        if (groups == null) {
            groups = Collections.emptyList();
        }
        this.places = places;
        this.groups = groups;
        // sorting must be assigned before sortPlaces, which builds its comparator from it; the
        // sort steps reorder places and groups in place.
        this.sorting = sorting;

        setupGroupIcons();
        setupGroups();
        sortGroups();
        sortPlaces();
    }

    private void sortPlaces() {
        Collections.sort(places, new DataUtils.PriorityComparator(sorting));
    }

    private void sortGroups() {
        Collections.sort(groups, GROUPS_SORT_FUNC::call);
    }

    private void setupGroupIcons() {
        for (Group group : groups) {
            group.iconId = DataUtils.getPinDrawableFromGroup(group);
        }
    }

    /**
     * Places whose group id is null or matches no group are left unlinked; a match also sets
     * placeholderIcon to the group's name. Any exception is logged at debug level and swallowed,
     * so places processed before it keep their links.
     */
    private void setupGroups() {
        try {
            // build map of groups for fast lookups
            Map<String, Group> groupsMap = new HashMap<>();
            for (Group group : groups) {
                groupsMap.put(group.id, group);
            }

            for (Place place : places) {
                if (place.getGroupId() != null) {
                    Group g = groupsMap.get(place.getGroupId());
                    if (g != null) {
                        place.setPlaceGroup(g);
                        place.placeholderIcon = g.name;
                    }
                }
            }

        } catch (Exception e) {
            Timber.d(e, "can not setup groups for places");
        }
    }

    @Override
    public List<Place> getBookmarkableItems() {
        return places;
    }

    @Override
    public List<Place> getItems() {
        return Utils.emptyIfNull(places);
    }

    @Override
    public List<Taggable> getTaggableItems() {
        // Returns a fresh copy, so callers can modify it without touching places.
        return places == null ? Collections.<Taggable>emptyList() : new ArrayList<Taggable>(places);
    }
}
