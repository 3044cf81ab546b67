/*
 * Copies the fragment's views out of its layout into its view fields and reads the timeline margin
 * from resources, then clears the view fields again on unbind. bind looks up each id through the
 * Finder, casts the view to the field's type and stores it; unbind is meant to follow bind so the
 * fragment stops holding views.
 */
package com.brivivel.android.app.fragments.profiles;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;

import com.brivivel.android.app.widget.ProgressLayout;
import com.brivivel.conf6sszen.R;
import com.github.clans.fab.FloatingActionMenu;
import com.github.ksoichiro.android.observablescrollview.ObservableRecyclerView;

public class AttendeeProfileFragment$$ViewBinder<T extends com.brivivel.android.app.fragments.profiles.AttendeeProfileFragment> implements ViewBinder<T> {
    @Override
    public void bind(final Finder finder, final T target, Object source) {
        View view;
        // findRequiredView fails if the id is absent from the layout; the quoted field text is
        // used only in that error message.
        view = finder.castView((View) finder.findRequiredView(source, R.id.recycler_view, "field 'mRecyclerView'"), R.id.recycler_view, "field 'mRecyclerView'");
        target.recyclerView = (ObservableRecyclerView) view;
        view = finder.castView((View) finder.findRequiredView(source, R.id.swipe_layout, "field 'mSwipeLayout'"), R.id.swipe_layout, "field 'mSwipeLayout'");
        target.swipeLayout = (SwipeRefreshLayout) view;
        view = finder.castView((View) finder.findRequiredView(source, R.id.progress_layout, "field 'mProgressLayout'"), R.id.progress_layout, "field 'mProgressLayout'");
        target.progressLayout = (ProgressLayout) view;
        view = finder.castView((View) finder.findRequiredView(source, R.id.menu_fab, "field 'mMenuFab'"), R.id.menu_fab, "field 'mMenuFab'");
        target.menuFab = (FloatingActionMenu) view;
        view = finder.castView((View) finder.findRequiredView(source, R.id.toolbar, "field 'mToolbar'"), R.id.toolbar, "field 'mToolbar'");
        target.toolbar = (Toolbar) view;
        // This is a dimension converted to whole pixels, not a view, so unbind leaves it as it is.
        target.timelineMargin = finder.getContext(source).getResources().getDimensionPixelSize(R.dimen.timeline_margin);
    }

    @Override
    public void unbind(T target) {
        // Only the view references are cleared here; timelineMargin and other fragment state stay.
        target.recyclerView = null;
        target.swipeLayout = null;
        target.progressLayout = null;
        target.menuFab = null;
        target.toolbar = null;
    }
}
