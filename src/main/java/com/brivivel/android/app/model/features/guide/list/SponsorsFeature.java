/*
 * Feature built from JSON sponsors and sponsor levels. It exposes the sponsors as its items,
 * bookmarkable items and taggable items. The constructor stores both lists, resolves each
 * sponsor's level ids to a level name, and copies the feature icon onto each sponsor as its
 * placeholder. Both setup steps read the final fields and icon, so they must run after those are
 * assigned.
 */
package com.brivivel.android.app.model.features.guide.list;

import com.brivivel.android.app.model.briefcase.notes.Taggable;
import com.brivivel.android.app.model.features.BookmarkableFeature;
import com.brivivel.android.app.model.features.HasItems;
import com.brivivel.android.app.model.features.HasTaggableItems;
import com.brivivel.android.app.model.features.base.Feature;
import com.brivivel.android.app.model.features.items.Sponsor;
import com.brivivel.android.app.utils.Utils;
import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SponsorsFeature extends Feature implements BookmarkableFeature<Sponsor>,
                                                        HasItems<Sponsor>,
                                                        HasTaggableItems {

    public final List<Sponsor> sponsors;

    public final List<Level> levels;

    @JsonCreator
    public SponsorsFeature(@JsonProperty("sponsors") List<Sponsor> sponsors,
                           @JsonProperty("levels") List<Level> levels,
                           @JsonProperty("icon") String icon) {

        // icon is assigned first because setupSponsorPlaceholders reads it.
        this.icon = icon;

        final List<Sponsor> sponsorsSafe = Utils.emptyIfNull(sponsors);
        final List<Level> levelsSafe = Utils.emptyIfNull(levels);

        this.sponsors = sponsorsSafe;
        this.levels = levelsSafe;

        setupSponsorLevels();
        setupSponsorPlaceholders();
    }

    private void setupSponsorPlaceholders() {
        // This writes into the sponsor objects themselves, so a sponsor shared by features ends up
        // with the icon of the last feature built.
        for (Sponsor sponsor : sponsors) {
            sponsor.placeholderIcon = icon;
        }
    }

    @Override
    public List<Sponsor> getItems() {
        return sponsors;
    }

    @Override
    public List<Sponsor> getBookmarkableItems() {
        return sponsors;
    }

    /**
     * Builds an id-to-level map. For each sponsor it walks the level ids in order and sets
     * processedLevel to the name of every match, so the last match wins. Example: for ids [gold,
     * x, silver] with x unknown, the sponsor ends with silver's name. Null ids and unknown ids are
     * skipped. A sponsor with no match keeps whatever processedLevel it already had.
     */
    private void setupSponsorLevels() {
        if (levels != null) {
            Map<String, Level> levelMap = new HashMap<>();
            for (Level l : levels) {
                // If two levels share an id, the later one replaces the earlier one in the map.
                levelMap.put(l.id, l);
            }
            if (sponsors != null) {
                for (Sponsor s : sponsors) {
                    if (s.level != null) {
                        for (String levelId : s.level) {
                            if (levelId == null) {
                                continue;
                            }
                            Level level = levelMap.get(levelId);
                            if (level != null) {
                                s.processedLevel = level.name;
                            }
                        }
                    }
                }
            }
        }
    }

    @Override
    public List<Taggable> getTaggableItems() {
        // Returns a new list typed as Taggable, so callers can change it without touching
        // sponsors.
        return sponsors == null ? Collections.emptyList() : new ArrayList<>(sponsors);
    }

    /**
     * A sponsor level, such as "Gold".
     */
    public static class Level {
        /**
         * Matched against the entries of each sponsor's level list.
         */
        public String id;
        /**
         * Copied onto matching sponsors as processedLevel.
         */
        public String name;
    }
}
