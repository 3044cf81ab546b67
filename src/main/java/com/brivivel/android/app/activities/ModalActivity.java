/*
 * Shows one fragment, named in the launch intent, under a toolbar tinted with the app color.
 * intent() stores only the fragment's class name and arguments; onCreate rebuilds the fragment
 * from them on first launch and shows or hides the toolbar according to that fragment. On
 * recreation the fragment manager restores the fragment, and the visibility written in
 * onSaveInstanceState is put back. Tapping the toolbar's navigation icon finishes the activity.
 */
package com.brivivel.android.app.activities;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.os.Build;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import butterknife.ButterKnife;

import com.brivivel.android.app.activities.base.BaseAppActivity;
import com.brivivel.android.app.dagger.components.AppStageComponent;
import com.brivivel.android.app.fragments.base.BaseFragment;
import com.brivivel.android.app.utils.Utils;
import com.brivivel.conf6sszen.R;

public class ModalActivity extends BaseAppActivity {

    /**
     * Bundle key for the toolbar's visibility across recreation.
     */
    public static final String TOOLBAR_VISIBLE = "toolbar_visible";
    Toolbar mToolbar;
    FrameLayout mContentFrame;

    @Override
    @SuppressLint("NewApi")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        int accentColor = getAppColor();

        // On Lollipop and later the status bar gets a color derived from the accent color;
        // clearing the translucent flag and setting FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS are both
        // needed for setStatusBarColor to take effect.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(Utils.getStatusBarColor(accentColor, this));
        }

        setContentView(R.layout.activity_modal);
        // Must follow setContentView so the toolbar and frame exist when they are bound.
        ButterKnife.bind(this);

        if (savedInstanceState == null) {

            // Fragment.instantiate builds the fragment by class name with the passed arguments, so
            // the class needs a public no-argument constructor; the cast fails if it is not a
            // BaseFragment.
            BaseFragment fragment = (BaseFragment)
                    Fragment.instantiate(this,
                            getIntent().getStringExtra("fragmentName"),
                        getIntent().getBundleExtra("fragmentArgs"));

            setupTitle(fragment);

            getSupportFragmentManager().beginTransaction().add(R.id.content_frame, fragment).commit();
            boolean showToolbar = !fragment.hideSystemToolbar();
            mToolbar.setVisibility(showToolbar ? View.VISIBLE : View.GONE);
            getSupportFragmentManager().executePendingTransactions();

            // Called a second time after executePendingTransactions, once the fragment has been
            // added to this activity.
            setupTitle(fragment);
        } else {
            // A missing key reads as false, so the toolbar is then hidden.
            mToolbar.setVisibility(savedInstanceState.getBoolean(TOOLBAR_VISIBLE) ?
                            View.VISIBLE : View.GONE);
        }

        mToolbar.setBackgroundColor(accentColor);

        mToolbar.setNavigationOnClickListener(v -> ModalActivity.this.finish());
    }

    @Override
    protected void onAppStageComponentCreated(AppStageComponent appStageComponent) {
        appStageComponent.inject(this);
    }

    /**
     * The fragment instance is used only for its class name and arguments; the activity creates
     * its own instance from them.
     */
    public static Intent intent(Context context, String appId, String eventId,
                                BaseFragment fragment) {
        Intent intent = new Intent(context, ModalActivity.class);
        putArgs(intent, appId, eventId);
        intent.putExtra("fragmentName", fragment.getClass().getName())
            .putExtra("fragmentArgs", fragment.getArguments());

        return intent;
    }

    /**
     * Takes the app and event ids from the calling activity.
     */
    public static Intent intent(BaseAppActivity activity, BaseFragment fragment) {
        return intent(activity, activity.appId, activity.eventId, fragment);
    }

    @Override
    public Toolbar getToolbar() {
        return mToolbar;
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves whether the toolbar is visible so onCreate can restore it.
        outState.putBoolean(TOOLBAR_VISIBLE, mToolbar.getVisibility() == View.VISIBLE);
    }
}
