/*
 * Binds a poll row's question and time text views, wires the five option buttons and the submit
 * button to the holder, and gathers the five option buttons into the holder's buttons list. Button
 * clicks only forward to the holder; selection state and voting live there. Unbind clears the
 * fields but leaves the click listeners on the views.
 */
package com.brivivel.android.app.adapters.timeline;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.brivivel.android.app.widget.QuickPollButton;
import com.brivivel.conf6sszen.R;

public class PollQuestionTimeLineViewHolder$$ViewBinder<T extends PollQuestionTimeLineViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.question, "field 'mQuestionTextView'");
    target.questionText = finder.castView(view, R.id.question, "field 'mQuestionTextView'");
    view = finder.findRequiredView(source, R.id.time_text_view, "field 'mTimeTextView'");
    target.timeText = finder.castView(view, R.id.time_text_view, "field 'mTimeTextView'");
    // Each option button passes the clicked view to selectButton, which finds its index by
    // identity in buttons.
    view = finder.findRequiredView(source, R.id.item_1, "method 'itemClicked'");
    // ButterKnife's debouncing listener drops a repeat click arriving before the first one is
    // handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clickedView) {
        target.selectButton(clickedView);
      }
    });
    view = finder.findRequiredView(source, R.id.item_2, "method 'itemClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clickedView) {
        target.selectButton(clickedView);
      }
    });
    view = finder.findRequiredView(source, R.id.item_3, "method 'itemClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clickedView) {
        target.selectButton(clickedView);
      }
    });
    view = finder.findRequiredView(source, R.id.item_4, "method 'itemClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clickedView) {
        target.selectButton(clickedView);
      }
    });
    view = finder.findRequiredView(source, R.id.item_5, "method 'itemClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clickedView) {
        target.selectButton(clickedView);
      }
    });
    // Submit takes no argument; the holder reads the choice from its own selected index.
    view = finder.findRequiredView(source, R.id.submit_button, "method 'submit'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clickedView) {
        target.submit();
      }
    });
    // Order matters: position i in this list is the option index stored and voted for, so item_1
    // is index 0 and item_5 is index 4.
    target.buttons = ButterKnife.Finder.listOf(
        (QuickPollButton) finder.findRequiredView(source, R.id.item_1, "field 'mButtons'"), 
        (QuickPollButton) finder.findRequiredView(source, R.id.item_2, "field 'mButtons'"), 
        (QuickPollButton) finder.findRequiredView(source, R.id.item_3, "field 'mButtons'"), 
        (QuickPollButton) finder.findRequiredView(source, R.id.item_4, "field 'mButtons'"), 
        (QuickPollButton) finder.findRequiredView(source, R.id.item_5, "field 'mButtons'"));
  }

  /**
   * Only the fields are cleared; the listeners set in bind stay on the views.
   */
  @Override public void unbind(T target) {
    target.questionText = null;
    target.timeText = null;
    target.buttons = null;
  }
}
