/*
 * Main guide screen: one content_frame that switches between dashboard, bookmarks, notes and
 * search fragments, driven by a bottom bar of four tab views. A tab click builds a fragment
 * flagged as launched from the guide and hands it to switchContent. setupFragment marks the
 * matching tab, replaces the content, sets the title and shows or hides the toolbar. The home
 * fragment is chosen from the config's homeType and kept for the home tab. A layout listener hides
 * the tab bar while the keyboard is up, and toolbar visibility is saved and restored across
 * recreation.
 */
package com.brivivel.android.app.activities;

import android.os.Build;
import android.os.Bundle;
import android.support.annotation.ColorInt;
import android.support.v4.app.Fragment;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.brivivel.android.app.dagger.components.AppStageComponent;
import com.brivivel.android.app.fragments.base.BaseAppFragment;
import com.brivivel.android.app.fragments.bookmarks.BookmarkByEventFragment;
import com.brivivel.android.app.fragments.bookmarks.FeatureBookmarksFragment;
import com.brivivel.android.app.fragments.guide.GuideDashboardFragment;
import com.brivivel.android.app.fragments.guide.GuideDashboardListFragment;
import com.brivivel.android.app.fragments.note.NewNoteFragment;
import com.brivivel.android.app.fragments.note.NotesFragment;
import com.brivivel.android.app.fragments.note.ViewNoteFragment;
import com.brivivel.android.app.fragments.slidingmenu.SearchFragment;
import com.brivivel.android.app.model.config.AppConfigDetails;
import com.brivivel.android.app.model.config.AppStageConfig;
import com.brivivel.android.app.providers.ReminderHelper;
import com.brivivel.android.app.providers.datasets.FeedbackSettingsReactiveDataset;
import com.brivivel.android.app.ui.Source;
import com.brivivel.android.app.utils.Utils;
import com.brivivel.conf6sszen.R;

import javax.inject.Inject;

public class GuideActivity extends BaseMainActivity {

    /**
     * Key under which the toolbar's visibility constant (VISIBLE or GONE) is saved and restored.
     */
    private static final String SAVED_STATE_HIDE_TOOLBAR = "hide_toolbar";

    @Bind(R.id.guide_root_home)
    View guideRootHome;

    @Bind(R.id.guide_root_bookmarks)
    View guideRootBookmarks;

    @Bind(R.id.guide_root_notes)
    View guideRootNotes;

    @Bind(R.id.guide_root_search)
    View guideRootSearch;

    @Inject
    ReminderHelper reminderHelper;

    @Inject
    FeedbackSettingsReactiveDataset feedbackSettings;

    @Bind(R.id.bottom_tab_bar)
    View bottomTabBar;

    @Bind(R.id.activity_toolbar)
    protected Toolbar toolbar;

    /**
     * Home fragment, set by createInitialFragment or lazily by switchToStartFragment; the home tab
     * reuses it instead of building a new one.
     */
    private BaseAppFragment mInitialFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guide);

        // Must come before any use of the @Bind fields below, which stay null until bound.
        ButterKnife.bind(this);

        setSupportActionBar(toolbar);

        toolbar.setNavigationOnClickListener(v -> onBackPressed());

        // Home is marked selected before any fragment arrives; setupFragment later moves the
        // selection.
        guideRootHome.setSelected(true);
        guideRootHome.setOnClickListener(v -> GuideActivity.this.onStartFragmentClick());
        guideRootBookmarks.setOnClickListener(v -> {

            // Skips the switch when bookmarks are already shown, so repeated taps don't replace
            // the fragment with an identical one.
            if (!(getSupportFragmentManager().findFragmentById(R.id.content_frame) instanceof BookmarkByEventFragment)) {
                BookmarkByEventFragment fragment = BookmarkByEventFragment.newInstance();

                Bundle bundle = new Bundle();
                bundle.putBoolean("BaseAppFragment.PARAM_IS_LAUNCHED_FROM_GUIDE", true);
                fragment.setArguments(bundle);

                switchContent(fragment, Source.FRAGMENT, true);
            }
        });

        guideRootSearch.setOnClickListener(v -> {
            // Same guard as bookmarks: tapping the tab that is already active does nothing.
            if (!(getSupportFragmentManager().findFragmentById(R.id.content_frame) instanceof SearchFragment)) {
                Bundle bundle = new Bundle();
                bundle.putBoolean("BaseAppFragment.PARAM_IS_LAUNCHED_FROM_GUIDE", true);
                SearchFragment searchFragment = new SearchFragment();
                searchFragment.setArguments(bundle);
                switchContent(searchFragment, Source.FRAGMENT, true);
            }
        });

        guideRootNotes.setOnClickListener(v -> {
            if (!(getSupportFragmentManager().findFragmentById(R.id.content_frame) instanceof NotesFragment)) {
                Bundle bundle = new Bundle();
                bundle.putBoolean("BaseAppFragment.PARAM_IS_LAUNCHED_FROM_GUIDE", true);
                NotesFragment notesFragment = NotesFragment.newInstance();
                notesFragment.setArguments(bundle);
                switchContent(notesFragment, Source.FRAGMENT, true);
            }
        });

        // Every back-stack change, pops included, re-derives the title from whatever now fills
        // content_frame, cast to BaseAppFragment.
        getSupportFragmentManager().addOnBackStackChangedListener(
                () -> {
                    final BaseAppFragment currentFragment = (BaseAppFragment) getSupportFragmentManager().findFragmentById(R.id.content_frame);
                    setupTitle(currentFragment);
                });

        reminderHelper.updateReminderNotifications();
        feedbackSettings.update();

        // Hide the bottom tab bar while the soft keyboard takes up the screen
        final View contentView = findViewById(R.id.drawer_layout);
        // Root height minus content height approximates the space the keyboard takes. Example: if
        // Utils.dipToPixels(this, 100) returns 300 and the root is 1920 px tall while the content
        // is 1100 px, the 820 px gap hides the bar. A 150 px gap keeps it visible.
        final ViewTreeObserver.OnGlobalLayoutListener layoutListener =
                () -> {
                    final View rootView = contentView.getRootView();
                    final int heightDiff = rootView.getHeight() - contentView.getHeight();
                    final boolean isKeyboardShown = heightDiff > Utils.dipToPixels(this, 100);
                    bottomTabBar.setVisibility(isKeyboardShown ? View.GONE : View.VISIBLE);
                };
        contentView.getViewTreeObserver()
                .addOnGlobalLayoutListener(layoutListener);
    }

    public void onStartFragmentClick() {
        switchToStartFragment();
    }

    @Override
    protected void inject(AppStageComponent component) {
        component.inject(this);
    }

    /**
     * All four tabs are cleared first, so exactly one ends up selected. Bookmarks covers both
     * bookmark fragments, notes covers the three note fragments and search covers search. Home
     * covers anything else and also gets the app name as toolbar title before setupTitle runs.
     */
    @Override
    protected void setupFragment(BaseAppFragment fragment) {

        guideRootHome.setSelected(false);
        guideRootBookmarks.setSelected(false);
        guideRootNotes.setSelected(false);
        guideRootSearch.setSelected(false);

        if (fragment instanceof BookmarkByEventFragment || fragment instanceof FeatureBookmarksFragment) {
            guideRootBookmarks.setSelected(true);
        } else if (fragment instanceof NotesFragment || fragment instanceof NewNoteFragment || fragment instanceof ViewNoteFragment) {
            guideRootNotes.setSelected(true);
        } else if (fragment instanceof SearchFragment) {
            guideRootSearch.setSelected(true);
        } else {
            guideRootHome.setSelected(true);
            toolbar.setTitle(mAppMetadataHelper.getApplicationName());
        }

        // commitAllowingStateLoss lets the swap go through even after onSaveInstanceState, at the
        // cost that it may not be restored.
        getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.content_frame, fragment)
                .commitAllowingStateLoss();

        setupTitle(fragment);

        // Each fragment decides through hideSystemToolbar whether the activity toolbar shows.
        final boolean hidden = fragment.hideSystemToolbar();
        Utils.nullSafe(() -> getToolbar().setVisibility(hidden ? View.GONE : View.VISIBLE));
    }

    /**
     * homeType is lower-cased, so "List" or "LIST" also pick the list dashboard; any other value
     * gives GuideDashboardFragment. The result is kept for later home-tab taps.
     */
    @Override
    protected BaseAppFragment createInitialFragment(AppStageConfig config) {
        if (((AppConfigDetails) config.data).appearance.homeType.toLowerCase().equals("list")) {
            mInitialFragment = GuideDashboardListFragment.newInstance();
        } else {
            mInitialFragment = new GuideDashboardFragment();
        }

        return mInitialFragment;
    }

    @Override
    public Toolbar getToolbar() {
        return toolbar;
    }

    /**
     * Returns early when either dashboard is already shown. If no home fragment exists yet, it
     * takes only the first config emission and makes the same choice as createInitialFragment. It
     * does nothing when the config data is not AppConfigDetails.
     */
    private void switchToStartFragment() {
        final Fragment current = getSupportFragmentManager().findFragmentById(R.id.content_frame);

        if (current instanceof GuideDashboardListFragment || current instanceof GuideDashboardFragment) {
            return;
        }

        if (mInitialFragment != null) {
            switchContent(mInitialFragment, true);
        } else {
            getHoustonProvider().getApplicationConfig().first().subscribe(appStageConfig -> {
                if (appStageConfig.data instanceof AppConfigDetails) {
                    if (((AppConfigDetails) appStageConfig.data).appearance.homeType.toLowerCase().equals("list")) {
                        mInitialFragment = GuideDashboardListFragment.newInstance();
                    } else {
                        mInitialFragment = new GuideDashboardFragment();
                    }

                    switchContent(mInitialFragment, true);
                }
            });
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        outState.putInt(SAVED_STATE_HIDE_TOOLBAR, Utils.nullSafe(() -> getToolbar().getVisibility(), View.VISIBLE));
    }

    /**
     * Runs after onCreate has bound the toolbar, so the saved visibility overrides the visibility
     * setupFragment set during creation.
     */
    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        Utils.nullSafe(() -> getToolbar().setVisibility(savedInstanceState.getInt(SAVED_STATE_HIDE_TOOLBAR, View.VISIBLE)));
    }

    /**
     * setStatusBarColor exists only from Lollipop, and the window must draw system bar backgrounds
     * for the colour to show.
     */
    @Override
    protected void applyToolbarColor(@ColorInt int toolbarColor) {
        super.applyToolbarColor(toolbarColor);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Utils.getStatusBarColor(toolbarColor, this));
        }
    }
}
