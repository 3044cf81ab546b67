/*
 * Describes one twitter search tab and builds its fragment arguments. The search text goes under
 * the PARAM_ARG key with the id and type, the same keys that NewsFeed uses for its url.
 */
package com.brivivel.android.app.model.features.items;

import android.content.Context;
import android.os.Bundle;

import java.util.Map;

/**
 * One search page of a twitter feature. Its page shows the tweets matching query.
 */
public class TwitterQuery implements PagenableItem {

    public String id;
    public String type;
    public String title;
    public String query;

    public Map<String, Double> priority;

    @Override
    public String getPageTitle(Context context) {
        return title;
    }

    @Override
    public Bundle getArgs() {
        // Keys must match the ones the page fragment reads. The query string is passed unchanged.
        final Bundle args = new Bundle(3);
        args.putString("BaseQueryFragment.PARAM_ARG", query);
        args.putString("BaseQueryFragment.PARAM_ID", id);
        args.putString("BaseQueryFragment.PARAM_TYPE", type);
        return args;
    }

    @Override
    public Map<String, Double> getPriority() {
        return priority;
    }
}
