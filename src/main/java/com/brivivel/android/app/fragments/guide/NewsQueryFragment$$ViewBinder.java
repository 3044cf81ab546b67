/*
 * Binds the news list fragment's views after the base binder has bound its own. It looks up the
 * required empty-text view and stores it on the fragment, and forwards every list item click to
 * the fragment's onItemClick. Unbinding runs the base unbind and then clears only the stored text
 * view.
 */
package com.brivivel.android.app.fragments.guide;

import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import butterknife.ButterKnife.Finder;

import com.brivivel.android.app.fragments.base.BaseQueryFragment$$ViewBinder;
import com.brivivel.conf6sszen.R;

public class NewsQueryFragment$$ViewBinder<T extends com.brivivel.android.app.fragments.guide.NewsQueryFragment> extends BaseQueryFragment$$ViewBinder<T> {
  @Override public void bind(final Finder finder, final T target, Object source) {
    super.bind(finder, target, source);
    View view;
    view = finder.findRequiredView(source, R.id.empty_text, "field 'mEmptyTextView'");
    target.emptyTextView = (TextView) finder.castView(view, R.id.empty_text, "field 'mEmptyTextView'");
    // The list itself is not stored here; the cast throws a ClassCastException at bind time if
    // this id is not an AdapterView.
    view = finder.findRequiredView(source, R.id.list, "method 'onItemClick'");
    ((AdapterView<?>) view).setOnItemClickListener(
      new AdapterView.OnItemClickListener() {
        public void onItemClick(
          AdapterView<?> parent,
          View itemView,
          int position,
          long id
        ) {
          target.onItemClick(parent, itemView, position, id
          );
        }
      });
  }

  @Override public void unbind(T target) {
    super.unbind(target);
    target.emptyTextView = null;
  }
}
