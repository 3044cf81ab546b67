/*
 * Binds the navigation drawer activity's toolbar, toolbar padding view and drawer layout from the
 * given source, and clears those fields on unbind. The parent binder runs first in both
 * directions. Each lookup uses findRequiredView, so a missing id fails the bind and never leaves a
 * null field. The toolbar and drawer layout are also cast to their view types.
 */
package com.brivivel.android.app.activities.base;

import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.ButterKnife;

import com.brivivel.android.app.activities.BaseMainActivity$$ViewBinder;
import com.brivivel.conf6sszen.R;

/**
 * Generated Butterknife code.
 */
public class BaseNavigationDrawerActivity$$ViewBinder<T extends BaseNavigationDrawerActivity> extends BaseMainActivity$$ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        super.bind(finder, target, source);

        View view;
        view = (View) finder.findRequiredView(source, R.id.activity_toolbar, "field 'toolbar'");
        target.toolbar = (Toolbar) finder.castView(view, R.id.activity_toolbar, "field 'toolbar'");
        target.toolbarPaddingView = (View) finder.findRequiredView(source, R.id.toolbar_padding_view, "field 'mToolbarPaddingView'");
        view = (View) finder.findRequiredView(source, R.id.drawer_layout, "field 'mDrawerLayout'");
        target.drawerLayout = (DrawerLayout) finder.castView(view, R.id.drawer_layout, "field 'mDrawerLayout'");
    }

    @Override public void unbind(T target) {
        // Parent fields are released before this class's own three.
        super.unbind(target);

        target.toolbar = null;
        target.toolbarPaddingView = null;
        target.drawerLayout = null;
    }
}
