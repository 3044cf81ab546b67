/*
 * Shows the speakers of a SpeakersFeature in a vertical RecyclerView whose adapter is built once
 * in onCreate with the injected bookmark controller. bindList, an override of the base searchable
 * fragment, sorts a copy of the list by the feature's sorting and gives it to the adapter. A tap
 * reports the opened item through getKeenHelper and switches to SpeakerDetailsFragment.
 */
package com.brivivel.android.app.fragments.guide;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.brivivel.android.app.adapters.guide.SpeakersAdapter;
import com.brivivel.android.app.dagger.components.AppStageComponent;
import com.brivivel.android.app.fragments.base.SearchableFeatureFragment;
import com.brivivel.android.app.model.features.guide.list.SpeakersFeature;
import com.brivivel.android.app.model.features.items.Speaker;
import com.brivivel.android.app.utils.AppStageInjectable;
import com.brivivel.android.app.utils.DataUtils;
import com.brivivel.android.app.widget.controller.BookmarkController;
import com.brivivel.android.app.widget.decorators.TwoWayDividerDecoration;
import com.brivivel.conf6sszen.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.inject.Inject;

/**
 * Searchable list of the speakers (or staff) of a feature in the feature's order. Tapping a
 * speaker opens the speaker's details.
 */
public class SpeakersFragment extends SearchableFeatureFragment<Speaker, SpeakersFeature> implements AppStageInjectable {

    /**
     * Assigned by SpeakersFragment$$ViewBinder and cleared again on unbind.
     */
    RecyclerView recyclerView;

    @Inject BookmarkController bookmarkController;
    private SpeakersAdapter mSpeakersAdapter;

    @Override protected int getLayoutId() {
        return R.layout.recyclerview;
    }

    @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Needs bookmarkController to be injected by the time super.onCreate returns. The adapter
        // lives as long as the fragment, so a recreated view reattaches the same adapter.
        mSpeakersAdapter = new SpeakersAdapter(getActivity(), bookmarkController);
        mSpeakersAdapter.setOnItemClickListener(this::onSpeakerClick);
    }

    @Override public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        bookmarkController.updateBookmarks();

        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.addItemDecoration(new TwoWayDividerDecoration(
                getResources().getDrawable(R.drawable.divider_guide_section_header),
                getResources().getDrawable(R.drawable.divider_guide_list),
                LinearLayoutManager.VERTICAL));
        recyclerView.setBackgroundColor(Color.WHITE);
        recyclerView.setAdapter(mSpeakersAdapter);
        // The observer from createDataObserver follows the adapter's data changes and is
        // registered again on every view creation.
        mSpeakersAdapter.registerAdapterDataObserver(createDataObserver(mSpeakersAdapter));
    }

    @Override public void bindList(List<Speaker> speakers, SpeakersFeature feature) {
        // Sorting a copy leaves the caller's list in its original order.
        List<Speaker> sorted = new ArrayList<>(speakers);
        Collections.sort(sorted, new DataUtils.PriorityComparator(feature.sorting));
        mSpeakersAdapter.setItems(sorted);
    }

    private void onSpeakerClick(Speaker speaker) {
        // Reports the view before switching, using this feature's id with the speaker's type and
        // id.
        getBaseActivity().getKeenHelper().reportObjectDetails(featureId, speaker.type, speaker.id);
        getBaseActivity().switchContent(SpeakerDetailsFragment.newInstance(speaker));
    }

    @Override public void injectMembers(AppStageComponent component) {
        component.inject(this);
    }
}
