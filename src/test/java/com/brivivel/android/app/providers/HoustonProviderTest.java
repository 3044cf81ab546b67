/*
 * Tests HoustonProvider, which serves the app's stage config, event cards and demo requests from
 * the backend. The config is emitted through an observable and saved with its version in the
 * stage's SharedPreferences. A later provider must start from that saved copy, and when the server
 * reports the version unchanged the copy is kept. Each test takes the provider from the
 * application's stage component. resetGraphs drops that component, so the next houston() call
 * builds a new provider.
 */
package com.brivivel.android.app.providers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;

import com.brivivel.android.app.BrivivelApplication;
import com.brivivel.android.app.model.config.AppConfigDetails;
import com.brivivel.android.app.model.config.AppStageConfig;
import com.brivivel.android.app.model.events.EventCardResponse;
import com.brivivel.android.app.testing.BackendRule;
import com.brivivel.android.app.testing.Wait;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class HoustonProviderTest {

    @Rule public BackendRule backend = new BackendRule();

    /**
     * Asks for the stage component of app conf6sszen with a null event. After resetGraphs this
     * returns a new provider.
     */
    private static HoustonProvider houston() {
        return BrivivelApplication.getApp(RuntimeEnvironment.getApplication())
                .getOrCreateAppStageComponent("conf6sszen", null).getHoustonProvider();
    }

    private static List<AppStageConfig> collect(HoustonProvider houston) {
        List<AppStageConfig> configs = new ArrayList<>();
        // Emissions arrive asynchronously and the list keeps growing, so tests wait on it and read
        // its last entry.
        houston.getApplicationConfig().subscribe(configs::add);
        return configs;
    }

    private static String label(AppStageConfig config) {
        // The cast fails with a ClassCastException if data is not an AppConfigDetails.
        return ((AppConfigDetails) config.data).appearance.label;
    }

    private static SharedPreferences stagePreferences() {
        // The file name is made of the app id and "null" for the absent event, used exactly as it
        // stands.
        return RuntimeEnvironment.getApplication()
                .getSharedPreferences("storate_conf6sszen_null", Context.MODE_PRIVATE);
    }

    @Test
    public void configLoadsFromBackendIsSavedAndServed() {
        List<AppStageConfig> configs = collect(houston());
        // Snapshot 2 is the backend's config. The bundled one is snapshot 1, as the offline test
        // shows.
        Wait.until(() -> !configs.isEmpty() && configs.get(configs.size() - 1).snapshot == 2);

        assertEquals("Event Guide 2027 (live)", label(configs.get(configs.size() - 1)));
        // APP_VERSION holds the snapshot that was saved, here 2.
        assertEquals(2, stagePreferences().getInt("APP_VERSION", 0));
        assertTrue(stagePreferences().getString("app_config", "").contains("Event Guide 2027 (live)"));
    }

    @Test
    public void loadingAgainWithTheSavedVersionKeepsTheSavedConfig() {
        List<AppStageConfig> first = collect(houston());
        Wait.until(() -> !first.isEmpty() && first.get(first.size() - 1).snapshot == 2);
        // change the saved copy; a 304 answer must keep it, a full answer would overwrite it
        SharedPreferences prefs = stagePreferences();
        // The label in the saved copy is edited. commit writes synchronously, so the edited copy
        // is in place before the graphs are rebuilt.
        prefs.edit().putString("app_config", prefs.getString("app_config", "")
                .replace("Event Guide 2027 (live)", "Saved copy")).commit();
        BrivivelApplication.getApp(RuntimeEnvironment.getApplication()).resetGraphs();

        HoustonProvider houston = houston();
        List<Throwable> errors = new ArrayList<>();
        houston.errors().subscribe(errors::add);
        List<AppStageConfig> again = collect(houston);
        // At least two emissions are awaited, plus an idle for any later ones. Every emission must
        // carry the edited label, so a full answer overwriting the copy would fail the loop.
        Wait.until(() -> again.size() >= 2);
        Wait.idle(500);

        for (AppStageConfig config : again) {
            assertEquals("Saved copy", label(config));
        }
        // The errors stream must stay empty, so a not-modified answer is not reported as an error.
        assertTrue(errors.isEmpty());
    }

    @Test
    public void withoutBackendAndSavedConfigTheBundledOneIsUsed() {
        // Port 1 on loopback refuses connections, so neither the backend nor a saved config is
        // available.
        System.setProperty("brivivel.server.url", "http://127.0.0.1:1/");
        List<AppStageConfig> configs = collect(houston());
        Wait.until(() -> !configs.isEmpty());
        Wait.idle(500);

        // Exactly one emission is expected: the bundled config at snapshot 1.
        assertEquals(1, configs.size());
        assertEquals(1, configs.get(0).snapshot);
        assertEquals("Event Guide 2027", label(configs.get(0)));
    }

    @Test
    public void eventCardsLoadByVersion() {
        // Each event id maps to the card version the app already holds. ev-berlin at 0 gets a full
        // card at version 3 with code 200, while ev-lisbon at 1 gets a 304 with no data.
        Map<String, Integer> versions = new HashMap<>();
        versions.put("ev-berlin", 0);
        versions.put("ev-lisbon", 1);
        AtomicReference<Map<String, EventCardResponse>> cards = new AtomicReference<>();
        houston().eventCards(versions).subscribe(cards::set);
        Wait.until(() -> cards.get() != null);

        assertEquals(200, cards.get().get("ev-berlin").code);
        assertEquals(3, cards.get().get("ev-berlin").data.version);
        assertNotNull(cards.get().get("ev-berlin").data.name);
        assertEquals(304, cards.get().get("ev-lisbon").code);
        assertNull(cards.get().get("ev-lisbon").data);
    }

    @Test
    public void requestADemoAnswersWhetherTheBackendTookIt() {
        AtomicReference<Boolean> taken = new AtomicReference<>();
        // The result is a Boolean. The empty name and email in the second request get false.
        houston().requestADemo("Ann", "ann@example.com", "ACME", "Hello").subscribe(taken::set);
        Wait.until(() -> taken.get() != null);
        assertTrue(taken.get());

        AtomicReference<Boolean> refused = new AtomicReference<>();
        houston().requestADemo("", "", "ACME", "Hello").subscribe(refused::set);
        Wait.until(() -> refused.get() != null);
        assertFalse(refused.get());
    }
}
