/*
 * Hosts a tabbed pager for one feature of the application config, built from that feature's id and
 * name. onViewCreated attaches an empty adapter to the view pager and tabs and then subscribes to
 * the config stream. On each config it looks up the feature by featureId. With no such feature it
 * switches to the timeline; with items it sorts them by priority and fills the pages; with no
 * items it shows an error and hides search.
 */
package com.brivivel.android.app.fragments.guide;

import android.content.Context;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.brivivel.android.app.adapters.pager.PagerAdapter;
import com.brivivel.android.app.fragments.TimeLineFragment;
import com.brivivel.android.app.fragments.base.SearchableFragment;
import com.brivivel.android.app.model.features.HasPriority;
import com.brivivel.android.app.model.features.base.Feature;
import com.brivivel.android.app.model.features.base.PagenableFeature;
import com.brivivel.android.app.model.features.items.PagenableItem;
import com.brivivel.android.app.ui.Source;
import com.brivivel.android.app.utils.DataUtils.PriorityComparator;
import com.brivivel.android.app.widget.ProgressLayout;
import com.brivivel.conf6sszen.R;

import java.util.Collections;

public class PagerFragment<Z extends PagenableItem & HasPriority,
                           T extends PagenableFeature<Z>> extends SearchableFragment {

    ViewPager viewPager;
    ProgressLayout progressLayout;
    TabLayout tabLayout;

    String featureId;
    String title;

    private PagerAdapter<Z> mPagerAdapter;
    boolean searchEnabled = true;

    public static <Z extends PagenableItem, T extends PagenableFeature<Z>> PagerFragment<Z, T> newInstance(Feature feature) {
        return newInstance(feature, false);
    }

    /**
     * The flag is inverted before it reaches the builder, so the one-argument form, which passes
     * false, builds with searchEnabled(true).
     */
    public static <Z extends PagenableItem, T extends PagenableFeature<Z>> PagerFragment<Z, T> newInstance(Feature feature, boolean searchEnabled) {
        return new PagerFragmentBuilder(feature.id, feature.name)
                .searchEnabled(!searchEnabled)
                .build();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.pager;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getBaseActivity().setupTitle(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mPagerAdapter = new PagerAdapter<>(getActivity(), getChildFragmentManager());
        viewPager.setAdapter(mPagerAdapter);
        // The tabs are linked here while the adapter is still empty, and linked again once the
        // config has filled it.
        tabLayout.setupWithViewPager(viewPager);
        tabLayout.setBackgroundColor(getBaseActivity().getAppColor());

        observeConfig();
    }

    @Override
    protected boolean isSearchEnabled() {
        // Returns the field, which is true unless set otherwise.
        return searchEnabled;
    }

    protected void observeConfig() {
        addSubscription(getBaseActivity().getHoustonProvider().getApplicationConfig()
            .subscribe(appConfig -> {
                T pagerFeature = (T) appConfig.data.getFeatureById(featureId);
                if (pagerFeature == null) {
                    // When the config has no feature with this id, the pager is replaced by the
                    // timeline.
                    getBaseActivity().switchContent(new TimeLineFragment(), Source.FRAGMENT, true);
                } else if (pagerFeature.getItems() != null && !pagerFeature.getItems().isEmpty()){
                    setSearchVisible(true);
                    // Sorts the config's own item list in place before the adapter gets it, so the
                    // tab order follows priority.
                    Collections.sort(pagerFeature.getItems(), new PriorityComparator());
                    mPagerAdapter.setPagenableFeature(pagerFeature);
                    // Relinking makes the tabs reflect the pages that setPagenableFeature added.
                    tabLayout.setupWithViewPager(viewPager);
                    // The page currently shown (the first one, 0, on a fresh pager) reports the
                    // selection through the Keen helper with this feature's id.
                    mPagerAdapter.getItem(viewPager.getCurrentItem()).onQuerySelected(getBaseActivity().getKeenHelper(), featureId);
                } else {
                    // A feature with a null or empty item list shows the error state and hides
                    // search.
                    progressLayout.switchState(ProgressLayout.State.ERROR);
                    setSearchVisible(false);
                }
            }));
    }

    @Override
    public String getTitle(Context context) {
        return title;
    }
}
