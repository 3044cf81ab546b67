/*
 * Binds views for TwitterQueryFragment: after the base binder runs, it stores the required
 * empty-text view in the fragment's emptyTextView field and routes item clicks on the list to the
 * fragment's onItemClick, while unbind clears that field after the base unbind.
 */
package com.brivivel.android.app.fragments.guide;

import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.brivivel.android.app.fragments.base.BaseQueryFragment$$ViewBinder;
import com.brivivel.conf6sszen.R;

public class TwitterQueryFragment$$ViewBinder<T extends TwitterQueryFragment> extends BaseQueryFragment$$ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    view = (View) finder.findRequiredView(source, R.id.empty_text, "field 'mEmptyTextView'");
    target.emptyTextView = (TextView) finder.castView(view, R.id.empty_text, "field 'mEmptyTextView'");
    // The list view is cast straight to AdapterView, and each click hands all four listener
    // arguments unchanged to the fragment.
    view = (View) finder.findRequiredView(source, R.id.list, "method 'onItemClick'");
    ((AdapterView<?>) view).setOnItemClickListener(
      new android.widget.AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(
          android.widget.AdapterView<?> p0,
          android.view.View p1,
          int p2,
          long p3
        ) {
          target.onItemClick(
            p0,
            p1,
            p2,
            p3
          );
        }
      }
    );
  }

  @Override
  public void unbind(T target) {
    super.unbind(target);

    // Only the field is reset here; the item click listener set during bind stays attached to the
    // list.
    target.emptyTextView = null;
  }
}
