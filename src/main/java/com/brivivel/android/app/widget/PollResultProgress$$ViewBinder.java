/*
 * Fills the four view fields of a PollResultProgress from its inflated children and clears them
 * again. bind looks up each required id in the source, casts it to the field's declared type and
 * assigns it; unbind sets the same four fields to null.
 */
package com.brivivel.android.app.widget;

import android.view.View;

import butterknife.ButterKnife;

import com.brivivel.conf6sszen.R;

@SuppressWarnings("unckecked")
public class PollResultProgress$$ViewBinder<T extends PollResultProgress>
        implements ButterKnife.ViewBinder<T> {

    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        // One local holds each found view only until it is cast and assigned, then is reused for
        // the next id.
        View view;
        view = finder.findRequiredView(source, R.id.letter_text_view, "field 'mLetterTextView'");
        target.letterTextView = finder.castView(view, R.id.letter_text_view, "field 'mLetterTextView'");
        view = finder.findRequiredView(source, R.id.text_text_view, "field 'mTextTextView'");
        target.textTextView = finder.castView(view, R.id.text_text_view, "field 'mTextTextView'");
        view = finder.findRequiredView(source, R.id.percent_progress_bar, "field 'mProgressBar'");
        target.progressBar = finder.castView(view, R.id.percent_progress_bar, "field 'mProgressBar'");
        view = finder.findRequiredView(source, R.id.percent_text_view, "field 'mPercentTextView'");
        target.percentTextView = finder.castView(view, R.id.percent_text_view, "field 'mPercentTextView'");
    }

    @Override
    public void unbind(final T target) {
        target.letterTextView = null;
        target.textTextView = null;
        target.progressBar = null;
        target.percentTextView = null;
    }
}
