package com.brivivel.android.app.start;

import android.app.Application;
import android.content.Context;
import android.content.Intent;

import com.brivivel.android.app.activities.GuideActivity;
import com.brivivel.android.app.activities.base.BaseAppActivity;

import java.io.InputStream;
import java.util.Scanner;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Starts screens the way the app does, and gives the app a saved configuration the way HoustonProvider keeps it. */
final class Screens {

    private Screens() {
    }

    static GuideActivity guide() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GuideActivity.class);
        BaseAppActivity.putArgs(intent, "conf6sszen", null);
        return Robolectric.buildActivity(GuideActivity.class, intent).setup().get();
    }

    /**
     * Saves the bundled config.json with the given text replacements (pairs) as the app's config,
     * at the backend's snapshot version so that the backend answers "not modified".
     */
    static void savedConfig(String... replacements) {
        Application app = RuntimeEnvironment.getApplication();
        try (InputStream in = app.getAssets().open("config.json")) {
            String json = new Scanner(in, "UTF-8").useDelimiter("\\A").next();
            for (int i = 0; i < replacements.length; i += 2) {
                json = json.replace(replacements[i], replacements[i + 1]);
            }
            app.getSharedPreferences("storate_conf6sszen_null", Context.MODE_PRIVATE).edit()
                    .putString("app_config", json).putInt("APP_VERSION", 2).commit();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
