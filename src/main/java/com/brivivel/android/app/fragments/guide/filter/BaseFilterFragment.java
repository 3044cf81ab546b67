/*
 * Base for filter editing screens. It inflates a shared frame holding apply and reset buttons,
 * places the subclass layout inside it, and keeps the apply button text in step with the
 * subclass's filter. Reset clears the filter object in place and redraws. Apply returns the filter
 * to the calling activity as a RESULT_OK result and finishes that activity.
 */
package com.brivivel.android.app.fragments.guide.filter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;

import butterknife.ButterKnife;

import com.brivivel.android.app.fragments.base.BaseAppFragment;
import com.brivivel.conf6sszen.R;

public abstract class BaseFilterFragment<T extends FilterData> extends BaseAppFragment {

    /**
     * Extra key shared with BaseFilteredListFragment.onActivityResult, which reads the returned
     * filter back under it.
     */
    public static final String RESULT_FILTER = "filter";

    Button mApplyButton;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_filter_base, container, false);
        FrameLayout contentFrame = (FrameLayout) view.findViewById(R.id.content_frame);
        // The subclass layout goes into content_frame before binding, so views from both layouts
        // exist when ButterKnife looks them up.
        inflater.inflate(getLayoutResId(), contentFrame, true);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        refreshFilterState();
        updateApplyButton();
    }

    protected abstract int getLayoutResId();

    /**
     * Refreshes the views to match the current filter state. Called when the view is created
     * and after the filter is reset.
     */
    protected abstract void refreshFilterState();

    protected void applyFilter() {
        Intent data = new Intent();
        data.putExtra(RESULT_FILTER, getFilter());
        getActivity().setResult(Activity.RESULT_OK, data);
        getActivity().finish();
    }

    @Override
    public String getTitle(Context context) {
        return context.getString(R.string.filter);
    }

    protected abstract int getResultCount();

    protected abstract T getFilter();

    protected void resetFilter() {
        // The result of clear is not kept, so getFilter must return the same object each time for
        // refreshFilterState and updateApplyButton to see the cleared state.
        getFilter().clear();
        refreshFilterState();
        updateApplyButton();
    }

    /**
     * Changes text on the Apply button to update it with latest result count.
     */
    protected void updateApplyButton() {
        if (getFilter().isEmpty()) {
            mApplyButton.setText(R.string.show_all);
        } else {
            mApplyButton.setText(getString(R.string.show_d_results, getResultCount()));
        }
    }
}
