/*
 * Binds the view with id exhibit_map_layout from the source to the target's mapLayout field, after
 * the parent binder has bound its own fields, and clears that field again on unbind.
 */
package com.brivivel.android.app.fragments.guide;

import android.view.View;

import butterknife.ButterKnife;

import com.brivivel.android.app.fragments.base.BaseQueryFragment$$ViewBinder;
import com.brivivel.conf6sszen.R;

public class ExhibitMapQueryFragment$$ViewBinder<T extends ExhibitMapQueryFragment> extends BaseQueryFragment$$ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, T target, Object source) {
    super.bind(finder, target, source);
    View view;
    view = finder.castView((View) finder.findRequiredView(source, R.id.exhibit_map_layout, "field 'mFrameLayout'"), R.id.exhibit_map_layout, "field 'mFrameLayout'");
    target.mapLayout = (android.widget.FrameLayout) view;
  }

  @Override public void unbind(T target) {
    super.unbind(target);
    // The field is cleared after the parent unbind, so the target keeps no reference to the
    // layout.
    target.mapLayout = null;
  }
}
