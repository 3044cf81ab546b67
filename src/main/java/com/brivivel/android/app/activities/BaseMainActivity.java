/*
 * Chooses and shows the content fragment of a main screen. intent() packs a fragment's class name
 * and arguments into extras. On a fresh start onPostCreate passes the intent to showContent, and
 * onNewIntent does the same. showContent rebuilds the packed fragment, or, when there is none,
 * waits for the first non-null app config and builds the start fragment from it. Subclasses supply
 * setupFragment and may override the creation hooks, the back-press answer and inject, while
 * mConfigSubscription ties any pending config load to the screen's lifetime.
 */
package com.brivivel.android.app.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import com.brivivel.android.app.activities.base.BaseAppActivity;
import com.brivivel.android.app.dagger.components.AppStageComponent;
import com.brivivel.android.app.fragments.EventsListFragment;
import com.brivivel.android.app.fragments.TimeLineFragment;
import com.brivivel.android.app.fragments.base.BaseAppFragment;
import com.brivivel.android.app.fragments.base.BaseFragment;
import com.brivivel.android.app.model.config.AppStageConfig;
import com.brivivel.android.app.utils.Utils;
import com.brivivel.android.app.utils.rx.RxUtils;
import com.brivivel.conf6sszen.R;

import rx.subscriptions.SerialSubscription;

import timber.log.Timber;

/**
 * Base of the main screens (guide home, social main screen and their details screens). The
 * content is the fragment the starting intent carries (see intent(...)); without one, the start
 * fragment for the app's configuration. An intent delivered to a running screen (CLEAR_TOP with
 * SINGLE_TOP) replaces the content the same way.
 */
public abstract class BaseMainActivity extends BaseAppActivity {

    /**
     * Extra keys written by intent() and read back by showContent, so both sides must use the same
     * names.
     */
    private static final String FRAGMENT_NAME = "fragmentName";
    private static final String FRAGMENT_ARGS = "fragmentArgs";

    View noInternetConnectionView;

    protected boolean showNotificationIcon;
    /**
     * Kept up to date by the drawer listener added in onPostCreate; on layouts without a
     * DrawerLayout it stays false.
     */
    protected boolean drawerOpen;

    /**
     * Holds the pending config load. Setting a new one unsubscribes the previous one, so a later
     * intent cancels an earlier wait, and onDestroy ends it so that no fragment is set up after
     * the screen is gone.
     */
    private final SerialSubscription mConfigSubscription = new SerialSubscription();

    /**
     * Opens the target screen for the app/event showing the fragment, rebuilt there from its class
     * name and arguments.
     */
    public static Intent intent(Context context, Class<? extends Activity> target, String appId, String eventId,
                                BaseFragment fragment) {
        Intent intent = new Intent(context, target);
        putArgs(intent, appId, eventId);
        // Only the class name and arguments travel, so the fragment class needs a public
        // no-argument constructor for Fragment.instantiate, and any state held outside its
        // arguments is lost; null arguments give a fragment with no arguments.
        intent.putExtra(FRAGMENT_NAME, fragment.getClass().getName())
                .putExtra(FRAGMENT_ARGS, fragment.getArguments());
        return intent;
    }

    @Override
    protected void onAppStageComponentCreated(AppStageComponent appStageComponent) {
        inject(appStageComponent);
    }

    /**
     * Java picks the component's inject overload from the static type of this, which is
     * BaseMainActivity here, so subclasses with their own injected fields override this method to
     * reach their own overload.
     */
    protected void inject(AppStageComponent component) {
        component.inject(this);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);

        final View drawer = findViewById(R.id.drawer_layout);
        if (drawer instanceof DrawerLayout) {
            final DrawerLayout drawerLayout = (DrawerLayout) drawer;
            drawerLayout.addDrawerListener(new DrawerLayout.SimpleDrawerListener() {
                @Override
                public void onDrawerOpened(View drawerView) {
                    drawerOpen = true;
                }

                @Override
                public void onDrawerClosed(View drawerView) {
                    // Closing one drawer may leave the drawer on the other edge open, so the state
                    // is read back from both edges instead of being set to false.
                    drawerOpen = drawerLayout.isDrawerOpen(Gravity.START)
                            || drawerLayout.isDrawerOpen(Gravity.END);
                }
            });
        }

        // After recreation the fragment manager has restored the content.
        if (savedInstanceState == null) {
            showContent(getIntent());
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Stores the new intent so that later getIntent() calls return it rather than the one that
        // started the screen.
        setIntent(intent);
        showContent(intent);
    }

    private void showContent(Intent intent) {
        final String fragmentName = intent.getStringExtra(FRAGMENT_NAME);
        if (fragmentName != null) {
            // The named class must be a BaseAppFragment, otherwise this cast throws
            // ClassCastException.
            setupFragment((BaseAppFragment) Fragment.instantiate(this, fragmentName,
                    intent.getBundleExtra(FRAGMENT_ARGS)));
        } else {
            // Takes the first non-null config and then stops. If the source fails or completes
            // without one, the error is only logged and no content is shown.
            mConfigSubscription.set(getHoustonProvider()
                    .getApplicationConfig()
                    .filter(RxUtils.notNull)
                    .first()
                    .subscribe(config -> setupFragment(createInitialFragment(config)),
                            e -> Timber.d(e, "can not load the config for the start screen")));
        }
    }

    @Override
    protected void onDestroy() {
        mConfigSubscription.unsubscribe();
        super.onDestroy();
    }

    /**
     * Shows the fragment as this screen's content.
     */
    protected abstract void setupFragment(BaseAppFragment fragment);

    /**
     * The content shown first when the intent carries no fragment.
     */
    protected BaseAppFragment createInitialFragment(AppStageConfig config) {
        return createFragmentForConfig(config);
    }

    protected BaseAppFragment createFragmentForConfig(AppStageConfig config) {
        return createStartFragment(config.data.isEventOrSingleEvent());
    }

    /**
     * The timeline of an event (or single-event app), else the events list of the app.
     */
    protected BaseAppFragment createStartFragment(boolean isEventOrSingleEvent) {
        return isEventOrSingleEvent
                ? TimeLineFragment.newInstance()
                : EventsListFragment.newInstance();
    }

    /**
     * With clearStack, replaces the content in this screen after dropping the fragments stacked on
     * it; otherwise the fragment opens on a screen of its own, as switchContent does.
     */
    protected void replaceContent(BaseFragment fragment, boolean clearStack) {
        if (!clearStack) {
            openFragment(fragment, false);
            return;
        }
        // Pops every back-stack entry at once before the new content goes in, so pressing back
        // does not return to fragments stacked on the old content.
        getSupportFragmentManager().popBackStackImmediate(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        setupFragment((BaseAppFragment) fragment);
    }

    @Override
    protected void applyToolbarColor(int appColor) {
        super.applyToolbarColor(appColor);
        setStatusBarColor(appColor);
    }

    /**
     * The status bar takes a darker shade of the toolbar colour (Lollipop and later).
     */
    protected void setStatusBarColor(int colorToSet) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Without this flag the window does not draw the status bar background and
            // setStatusBarColor has no visible effect; before Lollipop the bar keeps its colour.
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            getWindow().setStatusBarColor(Utils.getStatusBarColor(colorToSet, this));
        }
    }

    /**
     * Returns whether back may close this screen.
     */
    protected boolean handleBackPress() {
        // Subclasses override this and return false to keep the screen open; isBackAllowed passes
        // the answer on.
        return true;
    }

    @Override
    protected boolean isBackAllowed() {
        return handleBackPress();
    }
}
