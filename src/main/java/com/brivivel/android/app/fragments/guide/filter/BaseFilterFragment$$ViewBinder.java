/*
 * Wires the filter screen's buttons to a BaseFilterFragment. bind stores the apply button in the
 * fragment and attaches debounced click listeners that call applyFilter and resetFilter; unbind
 * clears the stored button.
 */
package com.brivivel.android.app.fragments.guide.filter;

import android.view.View;
import android.widget.Button;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.brivivel.conf6sszen.R;

public class BaseFilterFragment$$ViewBinder<T extends BaseFilterFragment> implements ButterKnife.ViewBinder<T> {

    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView fails when the id is absent, so the inflated layout must contain both
        // buttons.
        view = finder.findRequiredView(source, R.id.apply_button, "field 'mApplyButton' and method 'showResults'");
        target.mApplyButton = ((Button) finder.castView(view, R.id.apply_button, "field 'mApplyButton'"));
        view.setOnClickListener(new DebouncingOnClickListener() {

            @Override
            public void doClick(View v) {
                target.applyFilter();
            }
        });
        view = finder.findRequiredView(source, R.id.reset_button, "method 'reset'");
        view.setOnClickListener(new DebouncingOnClickListener() {

            @Override
            public void doClick(View v) {
                target.resetFilter();
            }
        });
    }

    @Override
    public void unbind(T target) {
        target.mApplyButton = null;
    }
}
