/*
 * Main drawer screen that asks for a second Back press before exiting. The first press shows a
 * hint toast, sets mCanExit and returns false; a second press within 2000 ms, or any press while
 * the drawer is open, cancels the toast and returns true.
 */
package com.brivivel.android.app.activities;

import android.os.Handler;
import android.widget.Toast;

import com.brivivel.android.app.activities.base.BaseNavigationDrawerActivity;
import com.brivivel.android.app.dagger.components.AppStageComponent;
import com.brivivel.conf6sszen.R;

public class MainActivity extends BaseNavigationDrawerActivity {
    private boolean mCanExit = false;
    private Toast mExitToast;

    @Override
    protected void onAppStageComponentCreated(AppStageComponent appStageComponent) {
        appStageComponent.inject(this);
    }

    @Override
    protected boolean handleBackPress() {
        if (mCanExit || drawerOpen) {
            if (mExitToast != null) {
                mExitToast.cancel();
            }
            return true;
        } else {
            mCanExit = true;

            if (mExitToast == null) {
                // The toast is created once and reused, so the cancel above acts on the same
                // instance that was shown.
                mExitToast = Toast.makeText(this, R.string.press_again_to_exit, Toast.LENGTH_LONG);
            }
            mExitToast.show();

            // Disarms after 2000 ms; a press 2.5 s after the first is treated as a first press
            // again.
            new Handler().postDelayed(() -> mCanExit = false, 2000);
            return false;
        }
    }

}
