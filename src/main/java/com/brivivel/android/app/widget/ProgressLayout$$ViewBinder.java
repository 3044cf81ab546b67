/*
 * Wires the progress bar, empty container and empty text view of a ProgressLayout from the overlay
 * it inflates, and nulls them on unbind.
 */
package com.brivivel.android.app.widget;

import android.view.View;

import butterknife.ButterKnife;

import com.brivivel.conf6sszen.R;

@SuppressWarnings("unckecked")
public class ProgressLayout$$ViewBinder<T extends ProgressLayout>
        implements ButterKnife.ViewBinder<T> {

    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // Each lookup throws if the id is absent from the source, so the overlay layout must hold
        // all three ids.
        view = finder.findRequiredView(source, R.id.progress_bar, "field 'mProgressBar'");
        target.progressBar = finder.castView(view, R.id.progress_bar, "field 'mProgressBar'");
        view = finder.findRequiredView(source, R.id.no_content, "field 'mEmptyContainer'");
        // The empty container is only shown or hidden, so it stays an uncast View.
        target.emptyContainer = view;
        view = finder.findRequiredView(source, R.id.no_content_tv, "field 'mEmptyTextView'");
        target.emptyTextView = finder.castView(view, R.id.no_content_tv, "field 'mEmptyTextView'");
    }

    @Override
    public void unbind(final T target) {
        target.progressBar = null;
        target.emptyContainer = null;
        target.emptyTextView = null;
    }
}
