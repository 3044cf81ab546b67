/*
 * Shows a feature's sponsors in a vertical list with a white background and dividers, and opens a
 * sponsor's detail screen when one is tapped. The adapter is built once in onCreate, and both
 * onViewCreated and bindList rely on it. onViewCreated attaches it to the recycler view that the
 * view binder assigns. bindList groups incoming sponsors through DataUtils: a lone MANUAL group
 * becomes a flat list, and any other grouping becomes sections. The bookmark controller arrives
 * through the app stage component and is handed to the adapter.
 */
package com.brivivel.android.app.fragments.guide;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.brivivel.android.app.adapters.guide.SponsorsAdapter;
import com.brivivel.android.app.dagger.components.AppStageComponent;
import com.brivivel.android.app.fragments.base.SearchableFeatureFragment;
import com.brivivel.android.app.model.features.guide.list.SponsorsFeature;
import com.brivivel.android.app.model.features.items.Sponsor;
import com.brivivel.android.app.utils.AppStageInjectable;
import com.brivivel.android.app.utils.DataUtils;
import com.brivivel.android.app.widget.controller.BookmarkController;
import com.brivivel.android.app.widget.decorators.TwoWayDividerDecoration;
import com.brivivel.conf6sszen.R;

import java.util.Collections;
import java.util.List;

import javax.inject.Inject;

public class SponsorsFragment extends SearchableFeatureFragment<Sponsor, SponsorsFeature> implements AppStageInjectable {

    /**
     * This is passed to the adapter in onCreate, so injectMembers must have filled it by then.
     */
    @Inject BookmarkController bookmarkController;

    /**
     * The view binder assigns this field instead of this class. It is null before binding and
     * after unbind.
     */
    protected RecyclerView recyclerView;

    private SponsorsAdapter mSponsorsAdapter;

    @Override
    protected int getLayoutId() {
        return R.layout.recyclerview;
    }

    /*
    Lifecycle
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mSponsorsAdapter = new SponsorsAdapter(getActivity(), bookmarkController);
        // The method reference routes item taps to onSponsorClick, which needs the base activity.
        mSponsorsAdapter.setOnItemClickListener(this::onSponsorClick);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));

        Drawable headerDrawable = getResources().getDrawable(R.drawable.divider_guide_section_header);
        Drawable normalDrawable = getResources().getDrawable(R.drawable.divider_guide_list);
        // Section headers and ordinary rows get different divider drawables. The vertical
        // orientation matches the layout manager set above.
        recyclerView.addItemDecoration(new TwoWayDividerDecoration(headerDrawable, normalDrawable, LinearLayoutManager.VERTICAL));

        recyclerView.setBackgroundColor(Color.WHITE);
        recyclerView.setAdapter(mSponsorsAdapter);
        // The observer comes from the base class and lets it react to changes in the adapter's
        // data.
        mSponsorsAdapter.registerAdapterDataObserver(createDataObserver(mSponsorsAdapter));
    }

    /*
    Data loading
     */
    @Override
    public void bindList(List<Sponsor> sponsors, SponsorsFeature featureInContext) {
        // Null and empty input both skip sorting and clear the adapter.
        if (sponsors != null && !sponsors.isEmpty()) {
            DataUtils.SortedData<String, List<Sponsor>> sortedData = DataUtils.sortSponsors(getActivity(), sponsors, featureInContext);

            // a single "MANUAL" section is shown as a flat list without section headers
            if (sortedData.groups.size() == 1 && sortedData.groups.get(0).equals("MANUAL")) {
                // Example: groups ["MANUAL"] means data.get("MANUAL") is passed, which is a plain
                // sponsor list.
                mSponsorsAdapter.setItems(sortedData.data.get(sortedData.groups.get(0)));
            } else {
                // Any other result, such as two groups or one group with a different name, passes
                // the whole sorted data so the adapter can show headers.
                mSponsorsAdapter.setItems(sortedData);
            }

        } else {
            mSponsorsAdapter.setItems(Collections.emptyList());
        }
    }

    /*
    Events
     */
    private void onSponsorClick(Sponsor clickedSponsor) {
        // The tap is reported with the inherited featureId plus the sponsor's type and id before
        // the content switches.
        getBaseActivity().getKeenHelper().reportObjectDetails(featureId, clickedSponsor.type, clickedSponsor.id);
        getBaseActivity().switchContent(SponsorDetailsFragment.newInstance(clickedSponsor));
    }

    /*
    AppstageInjectable
     */
    @Override
    public void injectMembers(AppStageComponent appStageComponent) {
        // The component fills the @Inject field bookmarkController.
        appStageComponent.inject(this);
    }
}
