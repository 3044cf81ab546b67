/*
 * Shows the places of one map feature on two tabs, a map and a list, and switches to a filtered
 * place list when search is chosen. featureId and title come from the fragment's arguments.
 * onViewCreated attaches a PlacesPagerAdapter whose two pages are built from featureId, links the
 * tabs to the pager, and colors the tab bar with the app color. The options menu is inflated from
 * R.menu.map_feature.
 */
package com.brivivel.android.app.fragments.maps;

import android.content.Context;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;

import com.brivivel.android.app.fragments.base.BaseAppFragment;
import com.brivivel.android.app.fragments.guide.MapFragmentBuilder;
import com.brivivel.android.app.fragments.guide.MapListFragmentBuilder;
import com.brivivel.android.app.fragments.guide.filter.MapsFilteredListFragmentBuilder;
import com.brivivel.conf6sszen.R;
import com.hannesdorfmann.fragmentargs.annotation.Arg;
import com.hannesdorfmann.fragmentargs.annotation.FragmentWithArgs;

/**
 * The places of a map feature in two tabs: pins on a map and a list. The search action opens the
 * places search with the group filter.
 */
@FragmentWithArgs
public class MapFeatureFragment extends BaseAppFragment {

    /**
     * Both are required arguments, filled from the Bundle that MapFeatureFragmentBuilder writes.
     */
    @Arg String featureId;
    @Arg String title;

    /**
     * Looked up from R.layout.pager in onViewCreated.
     */
    ViewPager mViewPager;
    TabLayout mTabLayout;

    @Override
    protected int getLayoutId() {
        return R.layout.pager;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this, onCreateOptionsMenu is never called and the search action does not appear.
        setHasOptionsMenu(true);
        getBaseActivity().setupTitle(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mViewPager = (ViewPager) view.findViewById(R.id.pager);
        mTabLayout = (TabLayout) view.findViewById(R.id.tab_layout);
        // The child fragment manager keeps the page fragments owned by this fragment rather than
        // by the activity.
        mViewPager.setAdapter(new PlacesPagerAdapter(getChildFragmentManager()));
        // The tab labels come from the adapter's getPageTitle.
        mTabLayout.setupWithViewPager(mViewPager);
        mTabLayout.setBackgroundColor(getBaseActivity().getAppColor());
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.map_feature, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.menu_search) {
            // Search replaces the content with the filtered list for the same featureId.
            getBaseActivity().switchContent(new MapsFilteredListFragmentBuilder(featureId).build());
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public String getTitle(Context context) {
        return title;
    }

    class PlacesPagerAdapter extends FragmentPagerAdapter {

        PlacesPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Position 0 is the map. Any other position, which getCount limits to 1, is the list.
            return position == 0
                    ? new MapFragmentBuilder(featureId).build()
                    : new MapListFragmentBuilder(featureId).build();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return getString(position == 0 ? R.string.map : R.string.list);
        }

        @Override
        public int getCount() {
            // Must stay in step with the two cases in getItem and getPageTitle.
            return 2;
        }
    }
}
