/*
 * Fills an AddTagFragment's four view fields from views found by id in the given source, and
 * clears them again. bind looks up each required view and casts it where the field type needs it;
 * unbind sets every field to null so the fragment keeps no views once its layout is gone.
 */
package com.brivivel.android.app.fragments.note;

import android.view.View;

import butterknife.ButterKnife;

import com.brivivel.conf6sszen.R;

public class AddTagFragment$$ViewBinder<T extends com.brivivel.android.app.fragments.note.AddTagFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tag, "field 'mTagView'");
    target.mTagView = finder.castView(view, R.id.tag, "field 'mTagView'");
    view = finder.findRequiredView(source, R.id.suggestions_list, "field 'mListView'");
    target.mListView = finder.castView(view, R.id.suggestions_list, "field 'mListView'");
    view = finder.findRequiredView(source, R.id.empty, "field 'mEmptyView'");
    // mEmptyView is declared as a plain View, so no cast is needed here.
    target.mEmptyView = view;
    view = finder.findRequiredView(source, R.id.empty_text, "field 'mEmptyTextView'");
    target.mEmptyTextView = finder.castView(view, R.id.empty_text, "field 'mEmptyTextView'");
  }

  @Override
  public void unbind(T target) {
    target.mTagView = null;
    target.mListView = null;
    target.mEmptyView = null;
    target.mEmptyTextView = null;
  }
}
