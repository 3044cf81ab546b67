/*
 * News feature; each feed becomes one page, and getItems returns the list of feeds.
 */
package com.brivivel.android.app.model.features.guide.page;

import com.brivivel.android.app.model.features.base.Feature;
import com.brivivel.android.app.model.features.base.PagenableFeature;
import com.brivivel.android.app.model.features.items.NewsFeed;

import java.util.Collections;
import java.util.List;

/**
 * Page feature holding news feeds, one page each.
 */
public class NewsFeature extends Feature implements PagenableFeature<NewsFeed> {

    /**
     * Starts as an empty list, so getItems is not null unless the JSON sets feeds to null.
     */
    public List<NewsFeed> feeds = Collections.emptyList();

    @Override
    public List<NewsFeed> getItems() {
        return feeds;
    }
}
