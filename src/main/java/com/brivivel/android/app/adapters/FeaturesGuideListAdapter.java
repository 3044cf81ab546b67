/*
 * Reuses the grid adapter's data and binding unchanged and swaps only the inflated layout for the
 * guide list row.
 */
package com.brivivel.android.app.adapters;

import android.content.Context;

import com.brivivel.conf6sszen.R;

/**
 * Rows of the guide home shown as a list: the feature's icon and name.
 */
public class FeaturesGuideListAdapter extends FeaturesGridAdapter {

    public FeaturesGuideListAdapter(Context context) {
        super(context);
    }

    @Override
    protected int getItemLayout() {
        return R.layout.adapter_item_feature_guide;
    }
}
