/*
 * Shows one page of up to nine features in a grid, starting at the index passed to newInstance. On
 * view creation it subscribes to the application config and rebuilds the priority-sorted list with
 * an optional trailing buy-tickets entry. It then gives the adapter only the window of that list
 * belonging to this page. A click on a cell either opens the ticket purchase page or builds the
 * feature's fragment and switches the host activity's content to it.
 */
package com.brivivel.android.app.fragments.guide;

import android.os.Bundle;
import android.view.View;
import android.widget.GridView;

import com.brivivel.android.app.adapters.FeaturesGridAdapter;
import com.brivivel.android.app.dagger.components.AppStageComponent;
import com.brivivel.android.app.fragments.base.BaseAppFragment;
import com.brivivel.android.app.fragments.base.BaseFragment;
import com.brivivel.android.app.fragments.slidingmenu.LeftMenuFragment;
import com.brivivel.android.app.keen.KeenHelper;
import com.brivivel.android.app.model.config.AppConfigDetails;
import com.brivivel.android.app.model.features.base.Feature;
import com.brivivel.android.app.model.features.fake.BuyTicketsFeature;
import com.brivivel.android.app.providers.HoustonProvider;
import com.brivivel.android.app.utils.AppStageInjectable;
import com.brivivel.android.app.utils.DataUtils.PriorityComparator;
import com.brivivel.android.app.utils.Utils;
import com.brivivel.conf6sszen.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.inject.Inject;

public class GuideDashboardGridFragment extends BaseAppFragment
                                        implements AppStageInjectable {

    /**
     * Argument key for the index, in the full sorted list, of the first feature on this page.
     */
    private static final String PARAM_START_FROM = "GuideDashboardGridFragment.PARAM_START_FROM";

    GridView gridView;
    @Inject HoustonProvider houstonProvider;
    @Inject KeenHelper keenHelper;

    /**
     * startFrom is kept in the arguments bundle, which Android restores when it re-creates the
     * fragment.
     */
    public static GuideDashboardGridFragment newInstance(int startFrom) {
        final Bundle args = new Bundle();
        args.putInt(PARAM_START_FROM, startFrom);
        final GuideDashboardGridFragment fragment = new GuideDashboardGridFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_guide_dashboard_grid;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        addSubscription(houstonProvider.getApplicationConfig()
                .subscribe(appStageConfig -> {
                    final int startFrom = getArguments().getInt(PARAM_START_FROM);
                    final List<Feature> features;
                    if (appStageConfig.data.features != null) {
                        // Copied before sorting, so the config's own list keeps its order; a null
                        // list becomes an empty one.
                        features = new ArrayList<>(appStageConfig.data.features);
                    } else {
                        features = new ArrayList<>();
                    }
                    Collections.sort(features, new PriorityComparator());
                    final ArrayList<Feature> featuresWithTickets = new ArrayList<>(features.size() + 1);
                    featuresWithTickets.addAll(features);
                    final AppConfigDetails details = (AppConfigDetails) appStageConfig.data;
                    if (Utils.nullSafe(() -> details.ticketing.settingsSellTickets, false)) {
                        // The ticket entry is appended after sorting, so it is always the last
                        // feature and appears only on the page whose window reaches the end of the
                        // list.
                        featuresWithTickets.add(
                                new BuyTicketsFeature(
                                        details.ticketing.eventId, getActivity()
                                ));
                    }
                    // one grid page shows at most nine features
                    final List<Feature> subList = featuresWithTickets.subList(
                            startFrom,
                            Math.min(featuresWithTickets.size(), startFrom + 9)
                    );
                    // subList is a view on featuresWithTickets, not a copy; for thirteen entries
                    // and startFrom 9 it covers indices 9 to 12, so the page shows four cells.
                    final FeaturesGridAdapter gridAdapter = new FeaturesGridAdapter(getBaseActivity());
                    gridAdapter.swap(subList);
                    gridView.setAdapter(gridAdapter);
                })
        );
    }

    public void onItemClick(int position) {
        // Position is relative to this page's adapter, which holds only the sublist, so no
        // startFrom offset is needed.
        final Feature feature = (Feature) gridView.getAdapter().getItem(position);
        // The ticket entry has no fragment; its event id is passed to the purchase page helper and
        // the method returns.
        if (feature instanceof BuyTicketsFeature) {
            Utils.openEventbriteBuyTicketsPage(getActivity(), ((BuyTicketsFeature) feature).mEventbriteEventId);
            return;
        }
        try {
            final BaseFragment fragment = LeftMenuFragment.getFeatureFragment(
                    keenHelper, feature, getBaseActivity()
            );
            final Bundle fragmentArgs = fragment.getArguments();
            // The flag is added to the fragment's existing argument bundle, so any arguments it
            // already carries are kept.
            fragmentArgs.putBoolean("BaseAppFragment.PARAM_IS_LAUNCHED_FROM_GUIDE", true);
            fragment.setArguments(fragmentArgs);
            getBaseActivity().switchContent(fragment);
        } catch (Exception e) {
            // Any failure while building or showing the fragment is logged and shown as an alert;
            // appending an empty string turns a null message into the text "null".
            e.printStackTrace();
            Utils.showAlert(getActivity(), e.getLocalizedMessage() + "");
        }
    }

    @Override
    public void injectMembers(AppStageComponent component) {
        component.inject(this);
    }
}
