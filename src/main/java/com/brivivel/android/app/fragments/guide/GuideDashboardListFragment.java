/*
 * Lists every event feature in one scrolling list under a header styled from the application
 * config. onViewCreated registers two subscriptions to that config. One applies the header
 * appearance; the other builds a priority-sorted feature list with an optional trailing
 * buy-tickets entry and loads it into a FeaturesGuideListAdapter. featureClick, wired up by the
 * view binder, opens either the ticket purchase page or the feature's fragment inside the host
 * GuideActivity.
 */
package com.brivivel.android.app.fragments.guide;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.brivivel.android.app.activities.GuideActivity;
import com.brivivel.android.app.adapters.FeaturesGuideListAdapter;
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
import com.brivivel.android.app.widget.HeaderView;
import com.brivivel.conf6sszen.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.inject.Inject;

public class GuideDashboardListFragment extends BaseAppFragment
                                        implements AppStageInjectable {

    HeaderView headerView;
    ListView listView;
    @Inject HoustonProvider houstonProvider;
    @Inject KeenHelper keenHelper;

    /**
     * Takes no arguments, unlike the grid fragment, because the whole list is shown at once.
     */
    public static GuideDashboardListFragment newInstance() {
        final GuideDashboardListFragment fragment = new GuideDashboardListFragment();
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_guide_dashboard_list;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        addSubscription(houstonProvider.getApplicationConfig()
                .subscribe(appStageConfig -> {
                    // If applying the appearance throws, for example because data is not an
                    // AppConfigDetails, the header is hidden rather than shown with a placeholder.
                    try {
                        headerView.setApperence(((AppConfigDetails) appStageConfig.data).appearance);
                        headerView.setVisibility(View.VISIBLE);
                    } catch (Exception ex) {
                        headerView.setVisibility(View.GONE);
                    }
                })
        );

        addSubscription(houstonProvider.getApplicationConfig()
            .map(appStageConfig -> {
                final List<Feature> features;
                if (appStageConfig.data.features != null) {
                    // Copying leaves the config's own list unsorted by this screen; a null list
                    // gives an empty one, so only the ticket entry can appear.
                    features = new ArrayList<>(appStageConfig.data.features);
                } else {
                    features = new ArrayList<>();
                }
                
                Collections.sort(features, new PriorityComparator());
                // One extra slot for the ticket entry, which is appended after sorting and so
                // always ends the list: five features with selling on give six rows, with tickets
                // at index 5.
                final ArrayList<Feature> featuresWithTickets = new ArrayList<>(features.size() + 1);
                featuresWithTickets.addAll(features);
                final AppConfigDetails details = (AppConfigDetails) appStageConfig.data;
                if (Utils.nullSafe(() -> details.ticketing.settingsSellTickets, false)) {
                    featuresWithTickets.add(
                            new BuyTicketsFeature(
                            details.ticketing.eventId, getActivity()
                    ));
                }
                return featuresWithTickets;
            })
            .subscribe(features -> {
                // A new adapter is built for every config emission, so each update replaces the
                // list contents as a whole.
                final FeaturesGuideListAdapter listAdapter = new FeaturesGuideListAdapter(getBaseActivity());
                listAdapter.swap(features);
                listView.setAdapter(listAdapter);
            })
        );
    }

    protected void featureClick(int position) {
        final Feature feature = (Feature) listView.getAdapter().getItem(position);
        if (feature instanceof BuyTicketsFeature) {
            // The ticket entry is handled before the fragment lookup and returns early, passing
            // its event id to the purchase page helper.
            Utils.openEventbriteBuyTicketsPage(getActivity(), ((BuyTicketsFeature) feature).mEventbriteEventId);
            return;
        }
        try {
            final BaseFragment fragment = LeftMenuFragment.getFeatureFragment(
                    keenHelper, feature, getBaseActivity()
            );
            final Bundle fragmentArgs = fragment.getArguments();
            // The flag goes into the existing bundle, so the fragment's own arguments stay intact.
            fragmentArgs.putBoolean("BaseAppFragment.PARAM_IS_LAUNCHED_FROM_GUIDE", true);
            fragment.setArguments(fragmentArgs);
            getBaseActivity().switchContent(fragment);
        } catch (Exception e) {
            e.printStackTrace();
            // Failures are logged and shown as an alert; concatenating an empty string shows a
            // null message as the text "null".
            Utils.showAlert(getActivity(), e.getLocalizedMessage() + "");
        }
    }

    @Override
    public GuideActivity getBaseActivity() {
        // Casts to GuideActivity, so this fragment must be hosted by that activity or any call
        // here throws ClassCastException.
        return (GuideActivity) super.getBaseActivity();
    }

    @Override
    public void injectMembers(AppStageComponent component) {
        component.inject(this);
    }
}
