/*
 * Describes one news-feed tab and turns it into the page fragment's argument bundle. The feed url
 * goes under the PARAM_ARG key, next to the id and type.
 */
package com.brivivel.android.app.model.features.items;

import android.content.Context;
import android.os.Bundle;

import java.util.Map;

/**
 * One news feed page of a news feature. Its page loads the feed at url.
 */
public class NewsFeed implements PagenableItem {

    public String id;
    public String type;
    public String title;
    public String url;

    public Map<String, Double> priority;

    @Override
    public String getPageTitle(Context context) {
        return title;
    }

    @Override
    public Bundle getArgs() {
        // Capacity 3 matches the three keys. The key strings are literals and must equal the ones
        // the receiving fragment reads.
        final Bundle args = new Bundle(3);
        args.putString("BaseQueryFragment.PARAM_ARG", url);
        args.putString("BaseQueryFragment.PARAM_ID", id);
        args.putString("BaseQueryFragment.PARAM_TYPE", type);
        return args;
    }

    @Override
    public Map<String, Double> getPriority() {
        return priority;
    }
}
