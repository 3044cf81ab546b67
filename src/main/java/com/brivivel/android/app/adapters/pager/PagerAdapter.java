/*
 * Builds the pages of a ViewPager from the items of one pageable feature. setPagenableFeature
 * swaps in the feature and its item list and refreshes the page count. FragmentStatePagerAdapter
 * then calls getItem whenever a page has no saved fragment. getItem picks the fragment class from
 * the item's runtime type and fills its arguments, and the page titles come from each item.
 */
package com.brivivel.android.app.adapters.pager;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.brivivel.android.app.fragments.base.BaseQueryFragment;
import com.brivivel.android.app.fragments.guide.ExhibitMapQueryFragment;
import com.brivivel.android.app.fragments.guide.NewsQueryFragment;
import com.brivivel.android.app.fragments.guide.TwitterQueryFragment;
import com.brivivel.android.app.model.features.base.Feature;
import com.brivivel.android.app.model.features.base.PagenableFeature;
import com.brivivel.android.app.model.features.items.ExhibitMap;
import com.brivivel.android.app.model.features.items.NewsFeed;
import com.brivivel.android.app.model.features.items.PagenableItem;
import com.brivivel.android.app.model.features.items.TwitterQuery;

import java.util.Collections;
import java.util.List;

/**
 * One page per item of a pageable feature: an exhibit map image, a news feed or a twitter query.
 * Each page gets the item's arguments plus the feature's name and icon.
 */
public class PagerAdapter<Z extends PagenableItem> extends FragmentStatePagerAdapter {

    private final Context mContext;
    private PagenableFeature<Z> mFeature;
    /**
     * Empty until a feature is set, so the pager shows no pages before then.
     */
    private List<Z> mItems = Collections.emptyList();

    public PagerAdapter(Context context, FragmentManager fm) {
        super(fm);
        mContext = context;
    }

    /**
     * The feature must be non-null; only its item list may be null, which is treated as no items.
     */
    public void setPagenableFeature(PagenableFeature<Z> feature) {
        mFeature = feature;
        mItems = feature.getItems() == null ? Collections.<Z>emptyList() : feature.getItems();
        // getItemPosition is not overridden, so pages that already have fragments keep them; what
        // changes is the page count and the titles.
        notifyDataSetChanged();
    }

    @Override
    public BaseQueryFragment getItem(int position) {
        Z item = mItems.get(position);
        BaseQueryFragment fragment;
        if (item instanceof ExhibitMap) {
            fragment = new ExhibitMapQueryFragment();
        } else if (item instanceof NewsFeed) {
            fragment = new NewsQueryFragment();
        } else if (item instanceof TwitterQuery) {
            fragment = new TwitterQueryFragment();
        } else {
            // Any other item type throws, so a new PagenableItem kind needs its own branch here.
            throw new IllegalStateException("No page for " + item);
        }
        Bundle args = item.getArgs();
        // Icon and name are added only when the feature is also a Feature; the keys are plain
        // strings that the receiving fragment must read back under the same names.
        if (mFeature instanceof Feature) {
            args.putString("BaseQueryFragment.PARAM_ICON", ((Feature) mFeature).icon);
            args.putString("BaseQueryFragment.PARAM_FEATURE_NAME", ((Feature) mFeature).name);
        }
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return mItems.get(position).getPageTitle(mContext);
    }

    @Override
    public int getCount() {
        return mItems.size();
    }
}
