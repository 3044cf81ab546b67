/*
 * Hosts a stack of fragments under a toolbar set as the support action bar. The first fragment is
 * created from intent extras, and switchContent replaces it while pushing onto the back stack. A
 * back stack listener reconfigures the toolbar's visibility, padding view and title for the
 * fragment currently in the content frame, so popping back restores the earlier fragment's toolbar
 * setup. Up finishes the whole activity instead of popping the stack; the ADD_UP extra, default
 * true, decides whether the up icon is shown.
 */
package com.brivivel.android.app.activities;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.os.Build;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import butterknife.ButterKnife;

import com.brivivel.android.app.activities.base.BaseAppActivity;
import com.brivivel.android.app.dagger.components.AppStageComponent;
import com.brivivel.android.app.fragments.base.BaseAppFragment;
import com.brivivel.android.app.fragments.base.BaseFragment;
import com.brivivel.android.app.utils.Utils;
import com.brivivel.conf6sszen.R;

public class ModalEventActivity extends BaseAppActivity {
    /**
     * Intent extra key; when it is absent the up icon is shown.
     */
    public static final String ADD_UP = "addUp";

    View toolbarPaddingView;
    Toolbar activityToolbar;

    @Override
    @SuppressLint("NewApi")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        int accentColor = getAppColor();

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(Utils.getStatusBarColor(accentColor, this));
        }

        setContentView(R.layout.activity_modal_event);
        ButterKnife.bind(this);
        setSupportActionBar(activityToolbar);

        final FragmentManager fragmentManager = getSupportFragmentManager();
        // Fires on every push and pop, so after Back the toolbar follows the fragment revealed
        // underneath; the current fragment must be a BaseAppFragment or the cast fails.
        fragmentManager.addOnBackStackChangedListener(() -> {
            BaseAppFragment f = (BaseAppFragment) fragmentManager.findFragmentById(R.id.content_frame);
            configureToolbarForFragment(f);
        });

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        // Up is enabled first and only its icon is removed, so with addUp false the toolbar shows
        // no navigation button.
        if (!getIntent().getBooleanExtra(ADD_UP, true)) {
            activityToolbar.setNavigationIcon(null);
        }

        // On recreation the fragment manager restores the fragments and no toolbar setup is done
        // here.
        if (savedInstanceState == null) {
            BaseAppFragment fragment = (BaseAppFragment)
                    Fragment.instantiate(this,
                            getIntent().getStringExtra("fragmentName"),
                            getIntent().getBundleExtra("fragmentArgs"));

            fragmentManager.beginTransaction().add(R.id.content_frame, fragment).commit();
            // Called right after commit, which is asynchronous, so the fragment is not attached
            // yet when getTitle receives this activity as its context.
            configureToolbarForFragment(fragment);
        }
    }

    @Override
    protected void onAppStageComponentCreated(AppStageComponent appStageComponent) {
        appStageComponent.inject(this);
    }

    /**
     * A fragment that hides the toolbar gets both views GONE. Otherwise the toolbar is shown, and
     * the padding view is shown only for fragments not drawn below the toolbar; for example
     * hideSystemToolbar false and isBelowToolbar true give a visible toolbar and a gone padding
     * view.
     */
    private void configureToolbarForFragment(BaseFragment fragment) {
        if (fragment.hideSystemToolbar()) {
            toolbarPaddingView.setVisibility(View.GONE);
            activityToolbar.setVisibility(View.GONE);
        } else {
            activityToolbar.setVisibility(View.VISIBLE);
            boolean notBelowToolbar = !fragment.isBelowToolbar();
            toolbarPaddingView.setVisibility(notBelowToolbar ? View.VISIBLE : View.GONE);
        }

        activityToolbar.setTitle(fragment.getTitle(this));
    }

    @Override
    public void switchContent(BaseFragment f, boolean isAddedToBackStack) {
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.content_frame, f).addToBackStack(null).commit();
        configureToolbarForFragment(f);
    }

    public static Intent intent(Context context, String appId, String eventId,
                                BaseFragment fragment) {
        // Calls the five-argument form with addUp true.
        return intent(context, appId, eventId, fragment, true);
    }

    public static Intent intent(Context context, String appId, String eventId,
                                BaseFragment fragment, boolean addUp) {
        Intent intent = new Intent(context, ModalEventActivity.class);
        putArgs(intent, appId, eventId);
        // As in ModalActivity, only the fragment's class name and arguments travel in the intent.
        intent.putExtra("fragmentName", fragment.getClass().getName())
                .putExtra("fragmentArgs", fragment.getArguments())
                .putExtra(ADD_UP, addUp);

        return intent;
    }

    @Override
    public Toolbar getToolbar() {
        return activityToolbar;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Up ends the activity with every stacked fragment, while the system Back button pops one
        // fragment at a time.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }
}
