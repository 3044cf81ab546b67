/*
 * Connects the login holder's create_profile_button to its onClick through a listener that drops
 * rapid repeat taps. findRequiredView fails if the layout has no such view. unbind has no
 * references to clear, so it does nothing.
 */
package com.brivivel.android.app.adapters.timeline;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.brivivel.conf6sszen.R;

public class TimelineLoginViewHolder$$ViewBinder<T extends TimelineLoginViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.create_profile_button, "method 'onClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
  }

  @Override public void unbind(T target) {
  }
}
