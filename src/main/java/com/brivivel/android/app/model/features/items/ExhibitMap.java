/*
 * Exhibit map page item. Its page title is its about text, and its argument bundle carries the
 * photo crop URL, the id and the type under fixed string keys. The crop URL is read through
 * Utils.nullSafe.
 */
package com.brivivel.android.app.model.features.items;

import android.content.Context;
import android.os.Bundle;

import com.brivivel.android.app.model.config.Image;
import com.brivivel.android.app.utils.Utils;

import java.util.Map;

public class ExhibitMap implements PagenableItem {

    public Image photo;
    public String about;
    public String type;
    public String id;

    public Map<String, Double> priority;

    @Override
    public String getPageTitle(Context context) {
        return about;
    }

    @Override
    public Bundle getArgs() {
        // Capacity 3 matches the three entries put below.
        final Bundle args = new Bundle(3);
        final String url = Utils.nullSafe(() -> photo.origin.cropUrl);

        // These keys are literal strings, so the receiving side must read exactly these names.
        args.putString("BaseQueryFragment.PARAM_ARG", url);
        args.putString("BaseQueryFragment.PARAM_ID", id);
        args.putString("BaseQueryFragment.PARAM_TYPE", type);

        return args;
    }

    @Override
    public String toString() {
        return "ExhibitMap{" +
               "photo='" + photo + '\'' +
               ", about='" + about + '\'' +
               ", type='" + type + '\'' +
               ", id='" + id + '\'' +
               '}';
    }

    @Override
    public Map<String, Double> getPriority() {
        // Returns the stored map as-is; it is null when none was set.
        return priority;
    }
}
