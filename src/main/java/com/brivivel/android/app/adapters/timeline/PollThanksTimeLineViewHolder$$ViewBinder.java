/*
 * Finds the thanks row's question and time views in the inflated layout and assigns them to the
 * holder, and unbind sets both back to null. A missing id fails at bind with the quoted
 * description.
 */
package com.brivivel.android.app.adapters.timeline;

import android.view.View;

import butterknife.ButterKnife;

import com.brivivel.conf6sszen.R;

public class PollThanksTimeLineViewHolder$$ViewBinder<T extends PollThanksTimeLineViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.question, "field 'mQuestionTextView'");
    target.questionText = finder.castView(view, R.id.question, "field 'mQuestionTextView'");
    view = finder.findRequiredView(source, R.id.time_text_view, "field 'mTimeTextView'");
    target.timeText = finder.castView(view, R.id.time_text_view, "field 'mTimeTextView'");
  }

  @Override public void unbind(T target) {
    target.questionText = null;
    target.timeText = null;
  }
}
