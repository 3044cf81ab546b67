/*
 * Resolves a feature's icon key to a drawable by looking the resource up by name at runtime.
 */
package com.brivivel.android.app.utils;

import android.content.Context;

import com.brivivel.conf6sszen.R;

/**
 * Icons of features. A feature names its icon by a key (Feature.icon, e.g. "schedule"); the icon
 * is the drawable ic_feature_<key>.
 */
public class FeaturesUtils {

    public static int getIconResource(Context context, String iconKey) {
        // getIdentifier returns 0 when no resource has that name, and that case also falls back to
        // the default icon.
        final int resId = iconKey == null
                ? 0
                : context.getResources().getIdentifier("ic_feature_" + iconKey, "drawable", context.getPackageName());
        return resId != 0 ? resId : R.drawable.ic_feature_default;
    }
}
