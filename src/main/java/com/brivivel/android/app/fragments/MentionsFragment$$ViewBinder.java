/*
 * Binds the mention search field and the results list into a MentionsFragment and clears them on
 * unbind. List item clicks are forwarded to the fragment's onItemClick, and the exit view's click
 * goes to onExitClick. The exit view itself is kept in no field.
 */
package com.brivivel.android.app.fragments;

import android.view.View;
import android.widget.AdapterView;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;

import com.brivivel.conf6sszen.R;

public class MentionsFragment$$ViewBinder<T extends com.brivivel.android.app.fragments.MentionsFragment> implements ViewBinder<T> {
  @Override public void bind(final Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.mention, "field 'mMention'");
    target.searchEditText = finder.castView(view, R.id.mention, "field 'mMention'");
    view = finder.findRequiredView(source, R.id.list, "field 'mListView' and method 'onItemClick'");
    target.resultsListView = finder.castView(view, R.id.list, "field 'mListView'");
    ((AdapterView<?>) view).setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override public void onItemClick(final AdapterView<?> p0, final View p1, final int p2, final long p3) {
        // Only the position is passed on; the fragment reads the attendee back from the list view
        // at that position.
        target.onItemClick(p2);
      }
    });
    view = finder.findRequiredView(source, R.id.exit, "method 'onExitClick'");
    ((View) view).setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(final View p0) {
        target.onExitClick();
      }
    });
  }
  @Override public void unbind(final T target) {
    target.searchEditText = null;
    target.resultsListView = null;
  }
}
