/*
 * Binds the letter text, main text, checkbox and question layout of a QuickPollButton from its
 * inflated children, casting each to its field type, and nulls all four on unbind.
 */
package com.brivivel.android.app.widget;

import android.view.View;

import butterknife.ButterKnife;

import com.brivivel.conf6sszen.R;

@SuppressWarnings("unckecked")
public class QuickPollButton$$ViewBinder<T extends QuickPollButton>
        implements ButterKnife.ViewBinder<T> {

    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.letter_text_view, "field 'letterTextView'");
        target.letterTextView = finder.castView(view, R.id.letter_text_view, "field 'letterTextView'");
        view = finder.findRequiredView(source, R.id.main_text_view, "field 'mainTextView'");
        target.mainTextView = finder.castView(view, R.id.main_text_view, "field 'mainTextView'");
        view = finder.findRequiredView(source, R.id.check_box, "field 'checkBox'");
        target.checkBox = finder.castView(view, R.id.check_box, "field 'checkBox'");
        view = finder.findRequiredView(source, R.id.question_layout, "field 'mQuestionLayout'");
        // The question layout is cast to CheckableLinearLayout, so the view under this id must be
        // one, or the cast fails.
        target.questionLayout = finder.castView(view, R.id.question_layout, "field 'mQuestionLayout'");
    }

    @Override
    public void unbind(final T target) {
        target.letterTextView = null;
        target.mainTextView = null;
        target.checkBox = null;
        target.questionLayout = null;
    }
}
