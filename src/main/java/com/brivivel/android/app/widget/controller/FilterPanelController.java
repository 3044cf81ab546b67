/*
 * Wires a filter results panel once: it finds the text view, colours the panel with the app colour
 * and hooks the clear button to the given callback. After that, only the count text changes.
 */
package com.brivivel.android.app.widget.controller;

import android.view.View;
import android.widget.TextView;

import com.brivivel.android.app.activities.base.BaseAppActivity;
import com.brivivel.conf6sszen.R;

/**
 * The bar over a filtered list that tells how many items the filter lets through and clears the
 * filter. The list shows or hides the bar itself.
 */
public class FilterPanelController {

    private final BaseAppActivity mActivity;
    private final TextView mResultsTextView;

    public FilterPanelController(BaseAppActivity activity, View resultsPanel, Runnable onClear) {
        mActivity = activity;
        mResultsTextView = (TextView) resultsPanel.findViewById(R.id.filter_results_text_view);
        resultsPanel.setBackgroundColor(activity.getAppColor());
        resultsPanel.findViewById(R.id.clear_filter_button).setOnClickListener(v -> onClear.run());
    }

    public void setFilteredResultCount(int count) {
        // The count both picks the plural form and fills its placeholder: 1 gives the singular
        // text, 5 the plural text with 5.
        mResultsTextView.setText(mActivity.getResources()
                .getQuantityString(R.plurals.filter_results_count, count, count));
    }
}
