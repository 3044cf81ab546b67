/*
 * Binds GuideDashboardGridFragment's grid view by id and routes grid item clicks to its
 * onItemClick.
 */
package com.brivivel.android.app.fragments.guide;

import android.view.View;
import android.widget.AdapterView;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;

import com.brivivel.conf6sszen.R;

public class GuideDashboardGridFragment$$ViewBinder<T extends GuideDashboardGridFragment> implements ViewBinder<T> {
  @Override public void bind(Finder finder, final T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.grid_view, "field 'mGridView' and method 'onItemClick'");
    target.gridView = finder.castView(view, R.id.grid_view, "field 'mGridView'");
    ((AdapterView<?>) view).setOnItemClickListener(
      new AdapterView.OnItemClickListener() {
        public void onItemClick(
          AdapterView<?> parent,
          View itemView,
          int position,
          long id
        ) {
          // Only the position is forwarded; the parent, item view and row id are dropped, and the
          // fragment looks the feature up in its own adapter.
          target.onItemClick(position);
        }
      });
  }

  @Override public void unbind(T target) {
    target.gridView = null;
  }
}
