/*
 * Splits the dashboard features into pages of nine and gives each page a grid fragment that knows
 * only its starting offset. getCount rounds up: 0 features give 0 pages, 9 give 1, and 10 give (10
 * + 8) / 9 = 2.
 */
package com.brivivel.android.app.adapters.pager;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.brivivel.android.app.fragments.guide.GuideDashboardGridFragment;
import com.brivivel.android.app.model.features.base.Feature;

import java.util.List;

/**
 * Pages of the guide dashboard, nine features a page; each page is a grid that shows its slice.
 */
public class PagerDashboardAdapter extends FragmentStatePagerAdapter {

    private static final int FEATURES_PER_PAGE = 9;

    private final List<Feature> mFeatures;

    public PagerDashboardAdapter(FragmentManager fragmentManager, List<Feature> features) {
        super(fragmentManager);
        mFeatures = features;
    }

    @Override
    public Fragment getItem(int position) {
        // Page 2 gets offset 18; the feature list itself is not passed to the fragment.
        return GuideDashboardGridFragment.newInstance(position * FEATURES_PER_PAGE);
    }

    @Override
    public int getCount() {
        return (mFeatures.size() + FEATURES_PER_PAGE - 1) / FEATURES_PER_PAGE;
    }
}
