/*
 * Holds a copied list of features and binds each one to a tile inflated from getItemLayout,
 * setting the icon resolved by FeaturesUtils and the name. The layout hook lets subclasses show
 * the same data in another layout, provided it has the same icon and text view ids.
 */
package com.brivivel.android.app.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.brivivel.android.app.model.features.base.Feature;
import com.brivivel.android.app.utils.FeaturesUtils;
import com.brivivel.conf6sszen.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Tiles of the guide dashboard grid: the feature's icon above its name.
 */
public class FeaturesGridAdapter extends BaseAdapter {

    private final Context mContext;
    private final List<Feature> mFeatures = new ArrayList<>();

    public FeaturesGridAdapter(Context context) {
        mContext = context;
    }

    /**
     * Copies the features; null leaves the grid empty. Every swap redraws all tiles.
     */
    public void swap(List<Feature> features) {
        mFeatures.clear();
        if (features != null) {
            mFeatures.addAll(features);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mFeatures.size();
    }

    @Override
    public Feature getItem(int position) {
        return mFeatures.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Overridden to change the row layout. The returned layout must contain icon_image_view and
     * text, which getView looks up.
     */
    protected int getItemLayout() {
        return R.layout.adapter_item_feature_grid;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled view is reused as it is, so an adapter must keep returning the same layout
        // from getItemLayout.
        final View view = convertView != null ? convertView
                : LayoutInflater.from(mContext).inflate(getItemLayout(), parent, false);
        final Feature feature = getItem(position);

        ((ImageView) view.findViewById(R.id.icon_image_view))
                .setImageResource(FeaturesUtils.getIconResource(mContext, feature.icon));
        ((TextView) view.findViewById(R.id.text)).setText(feature.name);
        return view;
    }
}
