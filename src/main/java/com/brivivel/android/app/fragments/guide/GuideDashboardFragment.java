/*
 * Shows the event's features as swipeable pages with a header above them, both driven by the
 * application config that houstonProvider emits. Once the view exists, two separate subscriptions
 * to that config are registered through addSubscription. One styles the header; the other builds a
 * priority-sorted feature list, appends a buy-tickets entry when ticket selling is on, and hands
 * the list to a pager adapter. houstonProvider is set by injectMembers and has to be in place
 * before onViewCreated runs, and the host activity must be a GuideActivity because getBaseActivity
 * casts to it.
 */
package com.brivivel.android.app.fragments.guide;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.brivivel.android.app.activities.GuideActivity;
import com.brivivel.android.app.adapters.pager.PagerDashboardAdapter;
import com.brivivel.android.app.dagger.components.AppStageComponent;
import com.brivivel.android.app.fragments.base.BaseAppFragment;
import com.brivivel.android.app.model.config.AppConfigDetails;
import com.brivivel.android.app.model.features.base.Feature;
import com.brivivel.android.app.model.features.fake.BuyTicketsFeature;
import com.brivivel.android.app.providers.HoustonProvider;
import com.brivivel.android.app.utils.AppStageInjectable;
import com.brivivel.android.app.utils.DataUtils.PriorityComparator;
import com.brivivel.android.app.utils.Utils;
import com.brivivel.android.app.widget.HeaderView;
import com.brivivel.conf6sszen.R;
import com.viewpagerindicator.CirclePageIndicator;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.inject.Inject;

/**
 * Fragment which shows list of available event features
 */
public class GuideDashboardFragment extends BaseAppFragment
                                    implements AppStageInjectable {

    ViewPager viewPager;
    HeaderView headerView;
    CirclePageIndicator pageIndicator;
    @Inject HoustonProvider houstonProvider;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_guide_dashboard;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        addSubscription(houstonProvider.getApplicationConfig()
                .subscribe(appStageConfig -> {
                    // Any exception while reading or applying the appearance, such as data not
                    // being an AppConfigDetails, shows the header placeholder instead.
                    try {
                        headerView.setApperence(((AppConfigDetails) appStageConfig.data).appearance);
                        headerView.setVisibility(View.VISIBLE);
                    } catch (Exception ex) {
                        headerView.showPlaceholder();
                    }
                })
        );

        addSubscription(houstonProvider.getApplicationConfig()
            .map(appStageConfig -> {
                final List<Feature> features;
                if (appStageConfig.data.features != null) {
                    // The features are copied so sorting never reorders the config's own list; a
                    // null list becomes an empty one.
                    features = new ArrayList<>(appStageConfig.data.features);
                } else {
                    features = new ArrayList<>();
                }
                Collections.sort(features, new PriorityComparator());
                // Capacity leaves room for the one optional ticket entry, which is appended after
                // sorting so it always sits last: three sorted features plus tickets give four
                // entries, with tickets at index 3.
                final ArrayList<Feature> featuresWithTickets = new ArrayList<>(features.size() + 1);
                featuresWithTickets.addAll(features);
                final AppConfigDetails details = (AppConfigDetails) appStageConfig.data;
                // nullSafe is given false as its fallback value for the settingsSellTickets
                // lookup.
                if (Utils.nullSafe(() -> details.ticketing.settingsSellTickets, false)) {
                    featuresWithTickets.add(
                            new BuyTicketsFeature(
                                    details.ticketing.eventId, getActivity()
                            ));
                }
                return featuresWithTickets;
            })
            .subscribe(features -> {
                PagerDashboardAdapter pagerAdapter = new PagerDashboardAdapter(getChildFragmentManager(), features);
                viewPager.setAdapter(pagerAdapter);

                // The indicator is hidden only when the adapter reports exactly one page;
                // otherwise it is attached to the pager and styled.
                if (viewPager.getAdapter().getCount() == 1) {
                    pageIndicator.setVisibility(View.GONE);
                } else {
                    pageIndicator.setVisibility(View.VISIBLE);
                    pageIndicator.setViewPager(viewPager);
                    final float density = getResources().getDisplayMetrics().density;
                    pageIndicator.setBackgroundColor(Color.TRANSPARENT);
                    // Radius is given in pixels, so 3 is scaled by screen density: at density 2.0
                    // the dots get a 6-pixel radius.
                    pageIndicator.setRadius((3 * density));
                    pageIndicator.setFillColor(0xFF8C8C8C);
                    pageIndicator.setPageColor(0xFFCCCCCC);
                    pageIndicator.setStrokeWidth(0);
                }
            })
        );
    }

    @Override
    public void onStart() {
        super.onStart();
        this.getBaseActivity().getSupportActionBar().setHomeButtonEnabled(false);
    }

    @Override
    public GuideActivity getBaseActivity() {
        // Narrows the base activity to GuideActivity so callers such as onStart get its action bar
        // without casting.
        return (GuideActivity) super.getBaseActivity();
    }

    @Override
    public void injectMembers(AppStageComponent component) {
        component.inject(this);
    }
}
