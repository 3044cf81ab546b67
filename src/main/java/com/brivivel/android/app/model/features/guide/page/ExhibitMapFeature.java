/*
 * Exhibit map feature; each map becomes one page, and getItems returns the list of maps.
 */
package com.brivivel.android.app.model.features.guide.page;

import com.brivivel.android.app.model.features.base.Feature;
import com.brivivel.android.app.model.features.base.PagenableFeature;
import com.brivivel.android.app.model.features.items.ExhibitMap;

import java.util.Collections;
import java.util.List;

/**
 * Page feature holding exhibit map images, one page each.
 */
public class ExhibitMapFeature extends Feature implements PagenableFeature<ExhibitMap> {

    /**
     * Starts as an empty list, so getItems is not null unless the JSON sets maps to null.
     */
    public List<ExhibitMap> maps = Collections.emptyList();

    @Override
    public List<ExhibitMap> getItems() {
        return maps;
    }
}
