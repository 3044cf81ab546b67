/*
 * Copies the bundled config.json into the app's per-app preferences under app_config with
 * APP_VERSION 2, after applying optional text replacements. The app then starts from a stored
 * config.
 */
package com.brivivel.android.app.testing;

import android.content.Context;

import java.io.InputStream;
import java.util.Scanner;

import org.robolectric.RuntimeEnvironment;

/** Gives the app a saved configuration, the way HoustonProvider keeps it. */
public final class SavedConfig {

    private SavedConfig() {
    }

    /**
     * Saves the bundled config.json with the given text replacements (pairs) as the app's config,
     * at the backend's snapshot version so that the backend answers "not modified".
     */
    public static void save(String... replacements) {
        Context app = RuntimeEnvironment.getApplication();
        try (InputStream in = app.getAssets().open("config.json")) {
            // The \A delimiter makes the whole stream a single token. An empty file throws, and
            // the exception is wrapped below.
            String json = new Scanner(in, "UTF-8").useDelimiter("\\A").next();
            // Pairs are applied in order, and each one replaces every occurrence: save("A", "B")
            // turns every A into B. An odd count throws on the last key.
            for (int i = 0; i < replacements.length; i += 2) {
                json = json.replace(replacements[i], replacements[i + 1]);
            }
            // commit writes synchronously, so both values are stored before save returns.
            app.getSharedPreferences("storate_conf6sszen_null", Context.MODE_PRIVATE).edit()
                    .putString("app_config", json).putInt("APP_VERSION", 2).commit();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
