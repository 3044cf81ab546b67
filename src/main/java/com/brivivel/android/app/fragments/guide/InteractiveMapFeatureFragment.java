/*
 * Shows the maps of one interactive map feature as tabbed pages and resolves item ids for the map
 * pages. Once the view exists, the pager starts with an empty adapter and then subscribes to the
 * application config. For each config it receives, it rebuilds an id-to-item lookup from the
 * speaker, sponsor, schedule and exhibitor features. It then sorts the selected feature's maps by
 * priority and hands them to the adapter, or switches to the error state if there are none. Each
 * map page calls back through getItemsById, which reads the shared lookup.
 */
package com.brivivel.android.app.fragments.guide;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.annotation.NonNull;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.brivivel.android.app.fragments.base.BaseAppFragment;
import com.brivivel.android.app.model.config.AppStageConfig;
import com.brivivel.android.app.model.features.base.Feature;
import com.brivivel.android.app.model.features.guide.ScheduleFeature;
import com.brivivel.android.app.model.features.guide.list.ExhibitorsFeature;
import com.brivivel.android.app.model.features.guide.list.SpeakersFeature;
import com.brivivel.android.app.model.features.guide.list.SponsorsFeature;
import com.brivivel.android.app.model.features.guide.page.InteractiveMapFeature;
import com.brivivel.android.app.model.features.items.Exhibitor;
import com.brivivel.android.app.model.features.items.InteractiveMap;
import com.brivivel.android.app.model.features.items.Session;
import com.brivivel.android.app.model.features.items.Speaker;
import com.brivivel.android.app.model.features.items.Sponsor;
import com.brivivel.android.app.utils.DataUtils;
import com.brivivel.android.app.widget.ProgressLayout;
import com.brivivel.conf6sszen.R;
import com.hannesdorfmann.fragmentargs.annotation.Arg;
import com.hannesdorfmann.fragmentargs.annotation.FragmentWithArgs;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@FragmentWithArgs
public class InteractiveMapFeatureFragment extends BaseAppFragment
        implements InteractiveMapFragment.InteractiveMapHost {

    /**
     * Set by the view binder once the layout is inflated and nulled on unbind, so they are only
     * usable while the view exists.
     */
    ViewPager mViewPager;
    ProgressLayout mProgressLayout;
    TabLayout mTabLayout;

    /**
     * Injected fragment arguments; featureId picks the feature out of the config and title is what
     * getTitle returns.
     */
    @Arg String featureId;
    @Arg String title;

    private MapsPagerAdapter mPagerAdapter;

    /**
     * Filled by fillItemsMap and read by getItemsById; the two share no other state.
     */
    private Map<String, Parcelable> itemsMap = new HashMap<>();

    @Override
    protected int getLayoutId() {
        return R.layout.pager;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getBaseActivity().setupTitle(this);
        mPagerAdapter = new MapsPagerAdapter(getChildFragmentManager());
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // A new adapter for each created view, so the pager shows no pages (getCount is 0) until a
        // config arrives.
        mPagerAdapter = new MapsPagerAdapter(getChildFragmentManager());
        mViewPager.setAdapter(mPagerAdapter);
        mTabLayout.setupWithViewPager(mViewPager);
        mTabLayout.setBackgroundColor(getBaseActivity().getAppColor());

        addSubscription(getBaseActivity().getHoustonProvider()
                .getApplicationConfig()
                .subscribe(config -> {
                    // Filled before setMaps, so the map pages created afterwards can resolve their
                    // ids.
                    fillItemsMap(config);

                    // The cast requires featureId to name an interactive map feature; any other
                    // feature type throws ClassCastException.
                    InteractiveMapFeature feature = (InteractiveMapFeature)config.data.getFeatureById(featureId);

                    if (feature.maps == null || feature.maps.isEmpty()) {
                        mProgressLayout.switchState(ProgressLayout.State.ERROR);
                    } else {
                        // Sorts the feature's own list in place before the adapter keeps a
                        // reference to it.
                        Collections.sort(feature.maps, new DataUtils.PriorityComparator());
                        mPagerAdapter.setMaps(feature.maps);
                        // Run again so the tabs are rebuilt from the page titles now that the
                        // adapter has maps.
                        mTabLayout.setupWithViewPager(mViewPager);
                    }
                }));
    }

    /**
     * Cleared first so ids from an earlier config don't linger. Ids share one namespace: if a
     * speaker and an exhibitor both have id "7", the later feature in the list overwrites the
     * earlier one. Schedules add only their bookmarkable sessions.
     */
    private void fillItemsMap(AppStageConfig config) {
        itemsMap.clear();
        for (Feature feature : config.data.features) {
            if (feature instanceof SpeakersFeature) {
                for (Speaker item : ((SpeakersFeature) feature).getItems()) {
                    itemsMap.put(item.id, item);
                }
            } else if (feature instanceof SponsorsFeature) {
                for (Sponsor item : ((SponsorsFeature) feature).getItems()) {
                    itemsMap.put(item.id, item);
                }
            } else if (feature instanceof ScheduleFeature) {
                for (Session item : ((ScheduleFeature) feature).getBookmarkableItems()) {
                    itemsMap.put(item.id, item);
                }
            } else if (feature instanceof ExhibitorsFeature) {
                for (Exhibitor item : ((ExhibitorsFeature) feature).getItems()) {
                    itemsMap.put(item.id, item);
                }
            }
        }
    }

    @Override
    public String getTitle(Context context) {
        return title;
    }

    @NonNull
    @Override
    public List<Parcelable> getItemsById(List<String> bookmarkableIds) {
        List<Parcelable> items = new ArrayList<>(bookmarkableIds.size());
        for (String id : bookmarkableIds) {
            Parcelable item = itemsMap.get(id);
            if (item != null) {
                items.add(item);
            }
        }
        return items;
    }

    class MapsPagerAdapter extends FragmentStatePagerAdapter {

        /**
         * Null until setMaps is called; getCount treats that as no pages.
         */
        private List<InteractiveMap> maps;

        public MapsPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        public void setMaps(List<InteractiveMap> items) {
            this.maps = items;
            // Makes the pager ask for the count and pages again.
            notifyDataSetChanged();
        }

        @Override
        public Fragment getItem(int position) {
            InteractiveMap map = maps.get(position);
            // Each page is a new fragment built from its map; FragmentStatePagerAdapter may
            // destroy pages and call this again later.
            return new InteractiveMapFragmentBuilder(map).build();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Used by the TabLayout as the tab label.
            return maps.get(position).title;
        }

        @Override
        public int getCount() {
            return maps == null ? 0 : maps.size();
        }
    }
}
