/*
 * Binds GuideDashboardListFragment's header and list views by id and sends list item clicks to its
 * featureClick method.
 */
package com.brivivel.android.app.fragments.guide;

import android.view.View;
import android.widget.AdapterView;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;

import com.brivivel.conf6sszen.R;

public class GuideDashboardListFragment$$ViewBinder<T extends GuideDashboardListFragment> implements ViewBinder<T> {
  @Override public void bind(Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted description when the id is absent, so the layout must
    // contain both views.
    view = (View) finder.findRequiredView(source, R.id.header_view, "field 'mHeaderView'");
    target.headerView = finder.castView(view, R.id.header_view, "field 'mHeaderView'");
    view = (View) finder.findRequiredView(source, R.id.list, "field 'mListView' and method 'featureClick'");
    target.listView = finder.castView(view, R.id.list, "field 'mListView'");
    ((AdapterView<?>) view).setOnItemClickListener(
      new AdapterView.OnItemClickListener() {
        public void onItemClick(
          AdapterView<?> parent,
          View itemView,
          int position,
          long id
        ) {
          // Only the row position is passed on; featureClick reads the feature back from the list
          // adapter itself.
          target.featureClick(position);
        }
      });
  }

  @Override public void unbind(T target) {
    target.headerView = null;
    target.listView = null;
  }
}
