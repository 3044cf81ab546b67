/*
 * Binds GuideActivity's four bottom-tab roots, the tab bar and the toolbar, after the parent
 * binder has bound the no-internet view. Every lookup uses findRequiredView, so a layout missing
 * any of these ids fails at bind time. The toolbar is also cast to Toolbar. On unbind the parent's
 * field is cleared first, then these.
 */
package com.brivivel.android.app.activities;

import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.ButterKnife;

import com.brivivel.conf6sszen.R;

public class GuideActivity$$ViewBinder<T extends GuideActivity> extends BaseMainActivity$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // The parent binding runs first, so noInternetConnectionView is set before the subclass
    // fields.
    super.bind(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.guide_root_home, "field 'mGuideRootHome'");
    target.guideRootHome = view;
    view = finder.findRequiredView(source, R.id.guide_root_bookmarks, "field 'mGuideRootBookmarks'");
    target.guideRootBookmarks = view;
    view = finder.findRequiredView(source, R.id.guide_root_notes, "field 'mGuideRootNotes'");
    target.guideRootNotes = view;
    view = finder.findRequiredView(source, R.id.guide_root_search, "field 'mGuideRootSearch'");
    target.guideRootSearch = view;
    view = finder.findRequiredView(source, R.id.bottom_tab_bar, "field 'mBottomTabBar'");
    target.bottomTabBar = view;
    view = finder.findRequiredView(source, R.id.activity_toolbar, "field 'toolbar'");
    target.toolbar = (Toolbar) finder.castView(view, R.id.activity_toolbar, "field 'toolbar'");
  }

  @Override public void unbind(T target) {
    super.unbind(target);

    target.guideRootHome = null;
    target.guideRootBookmarks = null;
    target.guideRootNotes = null;
    target.guideRootSearch = null;
    target.bottomTabBar = null;
    target.toolbar = null;
  }
}
