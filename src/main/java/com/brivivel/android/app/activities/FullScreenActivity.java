/*
 * Shows one fragment full screen. intent() records the fragment's class name and arguments
 * together with the app and event ids. onCreate then builds a fresh instance from them into
 * content_frame.
 */
package com.brivivel.android.app.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.brivivel.android.app.activities.base.BaseAppActivity;
import com.brivivel.android.app.dagger.components.AppStageComponent;
import com.brivivel.android.app.fragments.base.BaseFragment;
import com.brivivel.conf6sszen.R;

public class FullScreenActivity extends BaseAppActivity {

    public static Intent intent(Context context, String appId, String eventId, BaseFragment fragment) {
        Intent intent = new Intent(context, FullScreenActivity.class);
        putArgs(intent, appId, eventId);
        // Only the class and arguments travel, not the instance, so Fragment.instantiate needs a
        // public no-argument constructor, and any state held outside the arguments is lost.
        intent.putExtra("fragmentName", fragment.getClass().getName())
                .putExtra("fragmentArgs", fragment.getArguments());
        return intent;
    }

    public static Intent intent(BaseAppActivity activity, BaseFragment fragment) {
        return intent(activity, activity.appId, activity.eventId, fragment);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_full_screen);

        // After recreation the fragment manager restores the fragment itself; adding it again
        // would stack a second copy.
        if (savedInstanceState == null) {

            final BaseFragment fragment = (BaseFragment) Fragment.instantiate(this,
                    getIntent().getStringExtra("fragmentName"),
                    getIntent().getBundleExtra("fragmentArgs"));

            getSupportFragmentManager().beginTransaction()
                    .add(R.id.content_frame, fragment)
                    .commit();
        }
    }

    @Override
    protected void onAppStageComponentCreated(AppStageComponent component) {
        component.inject(this);
    }

}
