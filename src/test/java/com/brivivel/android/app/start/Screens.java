/*
 * Builds the guide screen for the conf6sszen app with the same launch arguments the app passes,
 * fully set up, so a test can start there without going through the splash.
 */
package com.brivivel.android.app.start;

import android.content.Intent;

import com.brivivel.android.app.activities.GuideActivity;
import com.brivivel.android.app.activities.base.BaseAppActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Starts screens the way the app does. */
final class Screens {

    private Screens() {
    }

    static GuideActivity guide() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GuideActivity.class);
        BaseAppActivity.putArgs(intent, "conf6sszen", null);
        return Robolectric.buildActivity(GuideActivity.class, intent).setup().get();
    }

}
