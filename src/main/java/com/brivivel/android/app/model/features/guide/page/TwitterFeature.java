/*
 * Twitter feature; each search becomes one page, and getItems returns the list of queries.
 */
package com.brivivel.android.app.model.features.guide.page;

import com.brivivel.android.app.model.features.base.Feature;
import com.brivivel.android.app.model.features.base.PagenableFeature;
import com.brivivel.android.app.model.features.items.TwitterQuery;

import java.util.Collections;
import java.util.List;

/**
 * Page feature holding twitter searches, one page each.
 */
public class TwitterFeature extends Feature implements PagenableFeature<TwitterQuery> {

    /**
     * Starts as an empty list, so getItems is not null unless the JSON sets queries to null.
     */
    public List<TwitterQuery> queries = Collections.emptyList();

    @Override
    public List<TwitterQuery> getItems() {
        return queries;
    }
}
