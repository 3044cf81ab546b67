/*
 * Shows the section titles of an about feature as a vertical list. bindList stores the feature
 * name, sorts a copy of the sections by the feature's sorting rule and hands it to the inner
 * adapter. A row click then opens an AboutDetailsFragment with that name and the section's title
 * and content. The adapter is a final field and outlives the view, so data bound before the view
 * exists is shown once onViewCreated attaches it.
 */
package com.brivivel.android.app.fragments.guide;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brivivel.android.app.fragments.base.SearchableFeatureFragment;
import com.brivivel.android.app.model.features.guide.list.AboutFeature;
import com.brivivel.android.app.model.features.items.AboutSection;
import com.brivivel.android.app.utils.DataUtils;
import com.brivivel.android.app.widget.decorators.TwoWayDividerDecoration;
import com.brivivel.conf6sszen.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Searchable list of the section titles of an about feature. Tapping a title opens the section's
 * text.
 */
public class AboutListFragment extends SearchableFeatureFragment<AboutSection, AboutFeature> {

    /**
     * Package-visible so AboutListFragment$$ViewBinder can assign it; unbind sets it back to null.
     */
    RecyclerView recyclerView;

    private final SectionsAdapter mSectionsAdapter = new SectionsAdapter();
    /**
     * Set in bindList and read on each click. Clicks can only come after bindList, because the
     * list has no rows until then.
     */
    private String mFeatureName;

    @Override protected int getLayoutId() {
        return R.layout.recyclerview;
    }

    @Override public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.addItemDecoration(new TwoWayDividerDecoration(
                getResources().getDrawable(R.drawable.divider_guide_section_header),
                getResources().getDrawable(R.drawable.divider_guide_list),
                LinearLayoutManager.VERTICAL));
        recyclerView.setBackgroundColor(Color.WHITE);
        recyclerView.setAdapter(mSectionsAdapter);
        // Registers the base class's observer, so the notifyDataSetChanged in setSections reaches
        // it.
        mSectionsAdapter.registerAdapterDataObserver(createDataObserver(mSectionsAdapter));
    }

    @Override public void bindList(List<AboutSection> sections, AboutFeature feature) {
        mFeatureName = feature.name;
        // Sorting a copy leaves the caller's list untouched; PriorityComparator takes its order
        // from feature.sorting.
        List<AboutSection> sorted = new ArrayList<>(sections);
        Collections.sort(sorted, new DataUtils.PriorityComparator(feature.sorting));
        mSectionsAdapter.setSections(sorted);
    }

    private void onSectionClick(AboutSection section) {
        // The analytics report is sent before navigating, with the fragment's featureId and the
        // section's type and id.
        getBaseActivity().getKeenHelper().reportObjectDetails(featureId, section.type, section.id);
        getBaseActivity().switchContent(AboutDetailsFragment.newInstance(mFeatureName, section.title, section.content));
    }

    private class SectionsAdapter extends RecyclerView.Adapter<SectionsAdapter.SectionViewHolder> {

        private final List<AboutSection> mSections = new ArrayList<>();

        /**
         * Replaces the whole list rather than merging it, and notifyDataSetChanged makes every
         * visible row rebind.
         */
        void setSections(List<AboutSection> sections) {
            mSections.clear();
            mSections.addAll(sections);
            notifyDataSetChanged();
        }

        @Override
        public int getItemCount() {
            return mSections.size();
        }

        @Override
        public SectionViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Inflated with attachToRoot false, because RecyclerView attaches the row itself.
            return new SectionViewHolder(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.adapter_item_about_section, parent, false));
        }

        @Override
        public void onBindViewHolder(SectionViewHolder holder, int position) {
            final AboutSection section = mSections.get(position);
            holder.titleTextView.setText(section.title);
            // The listener captures this row's section, so rebinding a recycled holder replaces it
            // with the new row's section.
            holder.itemView.setOnClickListener(v -> onSectionClick(section));
        }

        class SectionViewHolder extends RecyclerView.ViewHolder {
            final TextView titleTextView;

            SectionViewHolder(View itemView) {
                super(itemView);
                titleTextView = (TextView) itemView.findViewById(R.id.title_text_view);
            }
        }
    }
}
