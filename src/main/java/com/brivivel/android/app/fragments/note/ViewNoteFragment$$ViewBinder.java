/*
 * Finds the note screen's views in the inflated layout by resource id and stores them in the
 * fragment's view fields, casting each where the field has a narrower type. It also routes clicks
 * on the edit button to onEditNoteClick and reads one margin dimension in pixels. unbind later
 * clears the six view fields, but it does not touch the click listener or the margin.
 */
package com.brivivel.android.app.fragments.note;

import android.view.View;

import butterknife.ButterKnife;

import com.brivivel.conf6sszen.R;

public class ViewNoteFragment$$ViewBinder<T extends ViewNoteFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView reports a missing id with the quoted description, so a layout without one
    // of these ids fails here instead of leaving a null field.
    view = finder.findRequiredView(source, R.id.day, "field 'mDayView'");
    target.dayView = finder.castView(view, R.id.day, "field 'mDayView'");
    view = finder.findRequiredView(source, R.id.day_of_week, "field 'mDayOfWeekView'");
    target.dayOfWeekView = finder.castView(view, R.id.day_of_week, "field 'mDayOfWeekView'");
    view = finder.findRequiredView(source, R.id.flow_layout, "field 'mTagsView'");
    target.tagsView = finder.castView(view, R.id.flow_layout, "field 'mTagsView'");
    view = finder.findRequiredView(source, R.id.note_tag, "field 'mNoteTag'");
    target.noteTagView = finder.castView(view, R.id.note_tag, "field 'mNoteTag'");
    // The top and bottom lines are stored as plain View, so they need no cast.
    target.topLineView = finder.findRequiredView(source, R.id.top_line, "field 'mTopLineView'");
    target.bottomLineView = finder.findRequiredView(source, R.id.bottom_line, "field 'mBottomLineView'");
    view = finder.findRequiredView(source, R.id.edit_note, "method 'onEditNoteClick'");
    view.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View clicked) {
        target.onEditNoteClick();
      }
    });
    // The margin comes from the source's context resources and is already converted to pixels. The
    // fragment uses it to pad each tag.
    target.extraSmallMargin = finder.getContext(source).getResources().getDimensionPixelSize(R.dimen.extra_small_margin);
  }

  /**
   * Only the view references are released here. extraSmallMargin keeps its value.
   */
  @Override public void unbind(T target) {
    target.dayView = null;
    target.dayOfWeekView = null;
    target.tagsView = null;
    target.noteTagView = null;
    target.topLineView = null;
    target.bottomLineView = null;
  }
}
