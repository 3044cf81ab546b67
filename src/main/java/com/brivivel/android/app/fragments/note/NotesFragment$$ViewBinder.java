/*
 * Wires a notes screen's layout to its fragment: bind looks up the list, empty view, toolbar and
 * two refresh layouts by id, casts them to the field types and stores them on the target. It also
 * routes clicks on the new-note view to the fragment's handler. unbind clears those view fields
 * again.
 */
package com.brivivel.android.app.fragments.note;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;

import com.brivivel.conf6sszen.R;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

public class NotesFragment$$ViewBinder<T extends com.brivivel.android.app.fragments.note.NotesFragment> implements ViewBinder<T> {
  @Override public void bind(final Finder finder, final T target, Object source) {
    View view;
    // Each lookup uses the required variant, so a layout missing one of these ids fails during
    // binding instead of leaving the field null. The quoted text names the field in that failure
    // message.
    view = finder.findRequiredView(source, R.id.list, "field 'mListView'");
    target.listView = finder.castView(view, R.id.list, "field 'mListView'");
    view = finder.findRequiredView(source, R.id.empty, "field 'mEmptyView'");
    target.emptyView = view;
    view = finder.findRequiredView(source, R.id.toolbar, "field 'mToolbar'");
    target.toolbar = finder.castView(view, R.id.toolbar, "field 'mToolbar'");
    view = finder.findRequiredView(source, R.id.swipe_layout_1, "field 'mSwipeRefreshLayout1'");
    target.listSwipeLayout = finder.castView(view, R.id.swipe_layout_1, "field 'mSwipeRefreshLayout1'");
    view = finder.findRequiredView(source, R.id.swipe_layout_2, "field 'mSwipeRefreshLayout2'");
    target.emptySwipeLayout = finder.castView(view, R.id.swipe_layout_2, "field 'mSwipeRefreshLayout2'");
    view = finder.findRequiredView(source, R.id.new_note, "method 'onNewNoteClick'");
    // The debouncing listener drops taps that come in quick succession, so a fast double tap opens
    // only one new-note screen.
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View v
      ) {
        target.onNewNoteClick();
      }
    });
  }

  /**
   * Only the five view fields are cleared. The click listener set in bind stays on the new-note
   * view.
   */
  @Override public void unbind(T target) {
    target.listView = null;
    target.emptyView = null;
    target.toolbar = null;
    target.listSwipeLayout = null;
    target.emptySwipeLayout = null;
  }
}
