/*
 * Connects the fields of a DocumentViewHolder to the views of a document row through ButterKnife's
 * Finder, and clears them again on unbind. Each lookup is required and identified by the field
 * name given with it. The two text views are cast to their field type, while documentLayout stays
 * a plain View.
 */
package com.brivivel.android.app.adapters.guide;

import android.view.View;

import butterknife.ButterKnife;

import com.brivivel.conf6sszen.R;

public class DocumentsAdapter$DocumentViewHolder$$ViewBinder<T extends DocumentsAdapter.DocumentViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The description names the field when the view with this id cannot be found.
    view = finder.findRequiredView(source, R.id.document_layout, "field 'documentLayout'");
    target.documentLayout = view;
    view = finder.findRequiredView(source, R.id.name_text_view, "field 'nameTextView'");
    target.nameTextView = finder.castView(view, R.id.name_text_view, "field 'nameTextView'");
    view = finder.findRequiredView(source, R.id.type_text_view, "field 'typeTextView'");
    target.typeTextView = finder.castView(view, R.id.type_text_view, "field 'typeTextView'");
  }

  /**
   * Clearing the fields drops the holder's references to the views of its last row.
   */
  @Override public void unbind(T target) {
    target.documentLayout = null;
    target.nameTextView = null;
    target.typeTextView = null;
  }
}
