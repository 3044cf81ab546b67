/*
 * Lists the exhibitors of a feature in a vertical RecyclerView with separate section and item
 * dividers. The adapter is built once in onCreate with the injected bookmark controller, and
 * onViewCreated attaches it to the list. bindList sorts the items with DataUtils and gives the
 * adapter either a flat list or grouped data. Tapping an exhibitor reports it through the
 * activity's Keen helper and opens its details fragment.
 */
package com.brivivel.android.app.fragments.guide;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.brivivel.android.app.adapters.guide.ExhibitorsAdapter;
import com.brivivel.android.app.dagger.components.AppStageComponent;
import com.brivivel.android.app.fragments.base.SearchableFeatureFragment;
import com.brivivel.android.app.model.features.guide.list.ExhibitorsFeature;
import com.brivivel.android.app.model.features.items.Exhibitor;
import com.brivivel.android.app.utils.AppStageInjectable;
import com.brivivel.android.app.utils.DataUtils;
import com.brivivel.android.app.widget.controller.BookmarkController;
import com.brivivel.android.app.widget.decorators.TwoWayDividerDecoration;
import com.brivivel.conf6sszen.R;

import java.util.Collections;
import java.util.List;

import javax.inject.Inject;

public class ExhibitorsFragment extends SearchableFeatureFragment<Exhibitor, ExhibitorsFeature> implements AppStageInjectable{

    RecyclerView recyclerView;

    /**
     * Filled by component.inject in injectMembers; onCreate passes it to the adapter.
     */
    @Inject BookmarkController bookmarkController;
    private ExhibitorsAdapter mExhibitorsAdapter;

    @Override protected int getLayoutId() {
        return R.layout.recyclerview;
    }

    @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The adapter is built in onCreate rather than onViewCreated, so the same adapter and its
        // items are attached again when the view is recreated.
        mExhibitorsAdapter = new ExhibitorsAdapter(getActivity(), bookmarkController);

        mExhibitorsAdapter.setOnItemClickListener(this::onItemClick);
    }

    @Override public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Bookmarks are refreshed each time the view is created, so the list shows current
        // bookmark state.
        bookmarkController.updateBookmarks();

        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));

        Drawable sectionDivider = getResources().getDrawable(R.drawable.divider_guide_section_header);
        Drawable itemDivider = getResources().getDrawable(R.drawable.divider_guide_list);

        TwoWayDividerDecoration decor =
                new TwoWayDividerDecoration(sectionDivider, itemDivider, LinearLayoutManager.VERTICAL);
        recyclerView.addItemDecoration(decor);

        recyclerView.setBackgroundColor(Color.WHITE);
        recyclerView.setAdapter(mExhibitorsAdapter);
        mExhibitorsAdapter.registerAdapterDataObserver(createDataObserver(mExhibitorsAdapter));
    }

    @Override public void bindList(List<Exhibitor> items, ExhibitorsFeature feature) {
        // A null or empty list replaces the adapter content with an empty list.
        if (items != null && !items.isEmpty()) {
            DataUtils.SortedData<String, List<Exhibitor>> sorted = DataUtils.sortExhibitors(getActivity(), items, feature);

            // When sorting yields only the group "MANUAL", its list is shown flat without section
            // headers; for example, groups ["MANUAL"] give the items of data.get("MANUAL"), and
            // groups of two or more are shown in sections.
            if (sorted.groups.size() == 1 && sorted.groups.get(0).equals("MANUAL")) {
                // a single manual group is shown as a plain list
                mExhibitorsAdapter.setItems(sorted.data.get(sorted.groups.get(0)));
            } else {
                mExhibitorsAdapter.setItems(sorted);
            }
        } else {
            mExhibitorsAdapter.setItems(Collections.emptyList());
        }
    }

    private void onItemClick(Exhibitor exhibitor) {
        // The tap is reported with the feature's id and the exhibitor's type and id before the
        // details fragment replaces the current content.
        getBaseActivity().getKeenHelper().reportObjectDetails(featureId, exhibitor.type, exhibitor.id);
        getBaseActivity().switchContent(ExhibitorDetailsFragment.newInstance(exhibitor));
    }

    @Override
    public void injectMembers(AppStageComponent component) {
        component.inject(this);
    }
}
