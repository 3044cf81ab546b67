/*
 * Binds a NotificationCenterFragment to its layout: bind finds the list and empty-text views by id
 * and routes list item clicks to the fragment's onItemClick, and unbind clears both view fields.
 */
package com.brivivel.android.app.fragments.slidingmenu;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.brivivel.conf6sszen.R;

public class NotificationCenterFragment$$ViewBinder<T extends NotificationCenterFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // One lookup serves both the field and the click listener, which is why the description names
    // both.
    view = finder.findRequiredView(source, R.id.list, "field 'listView' and method 'onItemClick'");
    target.listView = finder.castView(view, R.id.list, "field 'listView'");
    ((AdapterView<?>) view).setOnItemClickListener(
      new AdapterView.OnItemClickListener() {
        @Override public void onItemClick(
          AdapterView<?> parent,
          View itemView,
          int position,
          long id
        ) {
          // Passes all four arguments through unchanged; the fragment then reads the story from
          // its adapter by position.
          target.onItemClick(parent, itemView, position, id);
        }
      });
    view = finder.findRequiredView(source, R.id.empty_text, "field 'emptyTextView'");
    target.emptyTextView = finder.castView(view, R.id.empty_text, "field 'emptyTextView'");
  }

  @Override public void unbind(T target) {
    target.listView = null;
    target.emptyTextView = null;
  }
}
