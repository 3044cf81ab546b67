/*
 * Links NewNoteFragment's note text field and tags layout to their views, and wires the add-tag
 * button to onAddTagClick. bind runs the lookups, and unbind clears the two fields.
 */
package com.brivivel.android.app.fragments.note;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.brivivel.conf6sszen.R;

/**
 * Binds the note text and the tags row, and the add-tag click.
 */
public class NewNoteFragment$$ViewBinder<T extends NewNoteFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws if the id is absent, and the description string names the field or
    // method in that error.
    view = finder.findRequiredView(source, R.id.note_text, "field 'noteTextView'");
    target.noteTextView = finder.castView(view, R.id.note_text, "field 'noteTextView'");
    view = finder.findRequiredView(source, R.id.flow_layout, "field 'tagsView'");
    target.tagsView = finder.castView(view, R.id.flow_layout, "field 'tagsView'");
    view = finder.findRequiredView(source, R.id.add_tag, "method 'onAddTagClick'");
    // The debouncing listener drops clicks that arrive in quick succession, so a double tap opens
    // AddTagFragment once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onAddTagClick();
      }
    });
  }

  /**
   * Only the fields are cleared. The click listener stays on the view.
   */
  @Override public void unbind(T target) {
    target.noteTextView = null;
    target.tagsView = null;
  }
}
