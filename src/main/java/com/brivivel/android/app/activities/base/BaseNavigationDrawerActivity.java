/*
 * Hosts screens that share one DrawerLayout, with a navigation drawer on the start edge and a
 * notification center drawer on the end edge, driven from the toolbar. onCreate binds the views
 * and then builds an ActionBarDrawerToggle whose callbacks keep the opposite drawer locked while
 * one is open. The home button, back and toogleNotificationCenter all close an open drawer before
 * doing anything else. Content picked from the left menu is replaced only after a delay on
 * mDrawerHandler, and onPause cancels any switch still pending. The drawer indicator, padding
 * view, notification icon flag and toolbar visibility are saved and restored with the instance
 * state.
 */
package com.brivivel.android.app.activities.base;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.MenuItemCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import butterknife.ButterKnife;

import com.brivivel.android.app.activities.BaseMainActivity;
import com.brivivel.android.app.activities.MainActivity;
import com.brivivel.android.app.dagger.annotations.AppId;
import com.brivivel.android.app.dagger.annotations.EventId;
import com.brivivel.android.app.fragments.base.BaseAppFragment;
import com.brivivel.android.app.fragments.base.BaseFragment;
import com.brivivel.android.app.fragments.slidingmenu.NotificationCenterFragment;
import com.brivivel.android.app.model.config.AppConfigDetails;
import com.brivivel.android.app.model.config.AppStageConfig;
import com.brivivel.android.app.ui.Source;
import com.brivivel.android.app.utils.AppMetadataHelper;
import com.brivivel.android.app.utils.Utils;
import com.brivivel.conf6sszen.R;

import javax.inject.Inject;

import rx.functions.Action0;
import rx.functions.Func0;

/**
 * Base activity with a left navigation drawer and a right notification center drawer.
 */
public abstract class BaseNavigationDrawerActivity extends BaseMainActivity {

    /**
     * Bundle keys written in onSaveInstanceState and read back in onRestoreInstanceState.
     */
    private static final String SAVED_STATE_IS_DRAWER_INDICATOR_ENABLED =
            "BaseNavigationDrawerActivity.SAVED_STATE_IS_DRAWER_INDICATOR_ENABLED";
    private static final String SAVED_STATE_HIDE_TOOLBAR = "hide_toolbar";
    private static final String IS_TOOLBAR_PADDING_VISIBLE = "is_toolbar_padding_visible";
    /**
     * Milliseconds that switchContent waits after closing the drawer before it replaces the
     * content.
     */
    private static final int DELAY_BEFORE_SWITCH_CONTENT = 250;

    public static final String SAVED_STATE_SHOW_NOTIFICATION_ICON = "saved_state_notification_icon";

    @Inject @EventId String eventId;
    @Inject @AppId String appId;

    /**
     * These three are assigned by the view binder during ButterKnife.bind and set to null on
     * unbind, so they are usable only after onCreate.
     */
    protected Toolbar toolbar;
    protected View toolbarPaddingView;
    /**
     * Package-private so the binder in this package can assign it.
     */
    DrawerLayout drawerLayout;

    @Inject AppMetadataHelper metadataHelper;

    /**
     * Created in initWithDrawerLayout; onPostCreate, onConfigurationChanged and both
     * instance-state methods dereference it, so they rely on onCreate having run.
     */
    private ActionBarDrawerToggle mDrawerToggle;
    /**
     * Holds delayed content switches; they are cleared in onPause and before each new left-menu
     * switch, so only the latest selection runs.
     */
    private Handler mDrawerHandler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be inflated before binding, because bind looks up views by id in it; the
        // toolbar must be the action bar before the toggle is built around it.
        setContentView(R.layout.activity_main);
        ButterKnife.bind(this);

        setSupportActionBar(toolbar);
        initWithDrawerLayout();
    }

    private void initWithDrawerLayout() {
        // The shadow is set only for the start-edge drawer.
        drawerLayout.setDrawerShadow(R.drawable.left_menu_drawer_shadow, Gravity.START);
        // ActionBarDrawerToggle ties together the the proper interactions
        // between the sliding drawer and the action bar app icon

        mDrawerToggle = new ActionBarDrawerToggle(
                this, /* host Activity */
                drawerLayout, /* DrawerLayout object */
                toolbar, /* Toolbar object */
                R.string.drawer_open, /* "open drawer" description for accessibility */
                R.string.drawer_close /* "close drawer" description for accessibility */
        ) {
            // Unlocks a side only when the opposite drawer is closed; for example, closing the
            // right drawer while the left is closed unlocks both edges.
            @Override
            public void onDrawerClosed(View drawerView) {
                if(!drawerLayout.isDrawerOpen(Gravity.START)){
                    // Unlock the opposite drawer once this one is closed
                    drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED,
                            Gravity.END);
                }
                if(!drawerLayout.isDrawerOpen(Gravity.END)){
                    // Unlock the opposite drawer once this one is closed
                    drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED,
                            Gravity.START);
                }
            }

            @Override
            public void onDrawerOpened(View drawerView) {
                // Keep the opposite drawer locked closed while one drawer is open
                if(drawerLayout.isDrawerOpen(Gravity.START)){
                    drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED,
                            Gravity.END);
                }
                // An open right drawer also tells the notification center fragment in
                // right_drawer, if one is attached, that it has been shown.
                if(drawerLayout.isDrawerOpen(Gravity.END)){
                    drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED,
                            Gravity.START);
                    NotificationCenterFragment notificationCenter = (NotificationCenterFragment) getSupportFragmentManager()
                            .findFragmentById(R.id.right_drawer);
                    if(notificationCenter != null){
                        notificationCenter.onNotificationCenterOpened();
                    }
                }
            }

            // Only the left drawer's slide is passed to the toggle, so dragging the notification
            // drawer leaves the toolbar indicator unchanged.
            @Override
            public void onDrawerSlide(View drawerView, float slideOffset) {
                if(drawerView.getId() != R.id.right_drawer) {
                    super.onDrawerSlide(drawerView, slideOffset);
                }
            }
        };

        // Set the drawer toggle as the DrawerListener
        drawerLayout.setDrawerListener(mDrawerToggle);

        // Only MainActivity keeps the drawer indicator; other subclasses show a back arrow whose
        // click finishes the activity instead of opening the drawer.
        if(!(this instanceof MainActivity)) {
            mDrawerToggle.setDrawerIndicatorEnabled(false);
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });

            toolbar.setNavigationIcon(R.drawable.abc_ic_ab_back_material);
        }
    }

    @Override
    protected void setStatusBarColor(int colorToSet) {
        super.setStatusBarColor(colorToSet);
        // Also tints the drawer layout's status bar background with the colour derived by
        // Utils.getStatusBarColor.
        drawerLayout.setStatusBarBackgroundColor(Utils.getStatusBarColor(colorToSet, this));
    }

    @Override
    public Toolbar getToolbar() {
        return toolbar;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Drops pending delayed switches so no content replacement fires while the activity is
        // paused.
        mDrawerHandler.removeCallbacksAndMessages(null);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled = false;
        // Home is handled in priority order: pop the back stack, then close the left drawer, then
        // close the right drawer, and otherwise open the left drawer with the right one locked.
        // With one back-stack entry and the left drawer open, onBackPressed below only closes that
        // drawer.
        if(item.getItemId() == android.R.id.home){
            if(this.getSupportFragmentManager().getBackStackEntryCount() > 0){
                onBackPressed();
            }else if(drawerLayout.isDrawerOpen(Gravity.START)){
                drawerLayout.closeDrawer(Gravity.START);
            }else if(drawerLayout.isDrawerOpen(Gravity.END)){
                drawerLayout.closeDrawer(Gravity.END);
            }else{
                drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED,
                        Gravity.END);
                drawerLayout.openDrawer(Gravity.START);
            }
            handled = true;
        }else {
            switch (item.getItemId()) {
                default:
                    break;
            }
            // Every other item is delegated to the parent, whose result is returned.
            handled = super.onOptionsItemSelected(item);
        }
        return handled;
    }

    @Override
    public void onBackPressed() {
        // An open drawer consumes back; the parent's back handling runs only when both drawers are
        // closed.
        if(drawerLayout.isDrawerOpen(Gravity.START)){
            drawerLayout.closeDrawer(Gravity.START);
        }else if(drawerLayout.isDrawerOpen(Gravity.END)){
            drawerLayout.closeDrawer(Gravity.END);
        }else{
            super.onBackPressed();
        }
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Sync the toggle state after onRestoreInstanceState has occurred.
        mDrawerToggle.syncState();
    }

    @Override
    public void onConfigurationChanged(android.content.res.Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Forwards the change so the toggle can refresh its indicator.
        mDrawerToggle.onConfigurationChanged(newConfig);
    }

    @Override
    public void switchContent(final BaseFragment fr, Source source, final boolean animate) {
        // Only left-menu selections are delayed; content from any other source is switched
        // immediately by the parent.
        if (source == Source.LEFT_MENU) {
            drawerLayout.closeDrawer(Gravity.START);
            if(drawerLayout.isDrawerOpen(Gravity.END)){
                drawerLayout.closeDrawer(Gravity.END);
            }
            // Cancels an earlier pending switch so rapid menu taps end with the last fragment
            // only.
            mDrawerHandler.removeCallbacksAndMessages(null);
            // Delay the switch so the drawer can close first
            mDrawerHandler.postDelayed(new Runnable() {

                @Override
                public void run() {
                    // Skips the replacement if the activity began finishing during the delay.
                    if (!isFinishing()) {
                        replaceContent(fr, animate);
                    }
                }
            }, DELAY_BEFORE_SWITCH_CONTENT);
        } else {
            super.switchContent(fr, source, animate);
        }
    }

    /**
     * Returns true when the call opened the notification drawer and false when it closed it; the
     * left drawer is closed first in either case.
     */
    public boolean toogleNotificationCenter() {
        boolean isNotificationCenterClosed = true;
        if (drawerLayout.isDrawerOpen(Gravity.START)) {
            drawerLayout.closeDrawer(Gravity.START);
        }
        if(drawerLayout.isDrawerOpen(Gravity.END)){
            drawerLayout.closeDrawer(Gravity.END);
            isNotificationCenterClosed = false;
        }else{
            // The left drawer is locked closed while the notification drawer opens, matching
            // onDrawerOpened.
            drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED,
                    Gravity.START);
            drawerLayout.openDrawer(Gravity.END);
        }

        return isNotificationCenterClosed;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The main menu is inflated before the parent adds its own items.
        getMenuInflater().inflate(R.menu.main, menu);

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // Relies on R.menu.main containing notification_center; showNotificationIcon and
        // hasNewNotifications are inherited flags. Each call attaches a new click listener to the
        // action view and shows or hides the new-notification badge.
        MenuItem notificationCenter = menu.findItem(R.id.notification_center);
        notificationCenter.setVisible(showNotificationIcon);
        if(showNotificationIcon) {
            View actionView = MenuItemCompat.getActionView(notificationCenter);
            actionView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    toogleNotificationCenter();
                }
            });
            actionView.findViewById(R.id.has_new_notifications).setVisibility(hasNewNotifications ?
                    View.VISIBLE : View.GONE);
        }
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean(SAVED_STATE_IS_DRAWER_INDICATOR_ENABLED, mDrawerToggle.isDrawerIndicatorEnabled());
        outState.putBoolean(IS_TOOLBAR_PADDING_VISIBLE, toolbarPaddingView.getVisibility() == View.VISIBLE);
        outState.putBoolean(SAVED_STATE_SHOW_NOTIFICATION_ICON, showNotificationIcon);
        // Toolbar visibility is read through Utils.nullSafe with View.VISIBLE passed as the
        // fallback.
        outState.putInt(SAVED_STATE_HIDE_TOOLBAR, Utils.nullSafe(new Func0<Integer>() {
            @Override
            public Integer call() {
                return getToolbar().getVisibility();
            }
        }, View.VISIBLE));
    }

    @Override
    protected void onRestoreInstanceState(final Bundle bundle) {
        super.onRestoreInstanceState(bundle);
        // A missing key falls back to an enabled indicator, a visible padding view, a hidden
        // notification icon and a visible toolbar.
        mDrawerToggle.setDrawerIndicatorEnabled(bundle.getBoolean(SAVED_STATE_IS_DRAWER_INDICATOR_ENABLED, true));
        final boolean isToolbarPaddingVisible = bundle.getBoolean(IS_TOOLBAR_PADDING_VISIBLE, true);
        toolbarPaddingView.setVisibility(isToolbarPaddingVisible? View.VISIBLE : View.GONE);
        showNotificationIcon = bundle.getBoolean(SAVED_STATE_SHOW_NOTIFICATION_ICON, false);
        Utils.nullSafe(new Action0() {
            @Override
            public void call() {
                getToolbar().setVisibility(bundle.getInt(SAVED_STATE_HIDE_TOOLBAR, View.VISIBLE));
            }
        });
    }

    public DrawerLayout getDrawerLayout() {
        return drawerLayout;
    }

    @Override
    protected void setupFragment(final BaseAppFragment fr) {
        // commitAllowingStateLoss lets this run after state has been saved, at the cost of the
        // transaction possibly not being restored.
        getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, fr).commitAllowingStateLoss();
        setupTitle(fr);
        updateNotificationIcon(fr);

        final boolean hideSystemToolbar = fr.hideSystemToolbar();
        // The padding shows only when the toolbar is visible and the fragment is not drawn beneath
        // it: hideSystemToolbar true gives no padding and no toolbar; false with isBelowToolbar
        // true gives the toolbar without padding; both false give both.
        final boolean showToolbarPadding = !hideSystemToolbar && !fr.isBelowToolbar();
        toolbarPaddingView.setVisibility(showToolbarPadding ? View.VISIBLE : View.GONE);
        Utils.nullSafe(new Action0() {
            @Override
            public void call() {
                getToolbar().setVisibility(hideSystemToolbar ? View.GONE : View.VISIBLE);
            }});
    }

    @Override
    protected BaseAppFragment createFragmentForConfig(AppStageConfig config) {
        // Both branches build the start fragment from the config's isEventOrSingleEvent flag.
        if(config.data instanceof AppConfigDetails){
            return createStartFragment(config.data.isEventOrSingleEvent());
        }
        return createStartFragment(config.data.isEventOrSingleEvent());
    }

    private void updateNotificationIcon(BaseFragment fr) {
        final boolean shouldShowNotificationIcon = fr.isNotificationMenuVisible();
        final NotificationCenterFragment notificationCenter
                = (NotificationCenterFragment)getSupportFragmentManager().findFragmentById(R.id.right_drawer);
        // The flag and menu change only when a notification center fragment is attached in
        // right_drawer; otherwise the previous value stays.
        if(notificationCenter != null) {
            showNotificationIcon = shouldShowNotificationIcon;
            supportInvalidateOptionsMenu();
        }
    }

    public void setRightDrawerLocked(final boolean isLocked){
        // Affects only the right drawer; onDrawerClosed can unlock it again, for example when the
        // left drawer closes while the right one is closed.
        drawerLayout.setDrawerLockMode(isLocked ? DrawerLayout.LOCK_MODE_LOCKED_CLOSED : DrawerLayout.LOCK_MODE_UNLOCKED,
                Gravity.END);
    }
}
