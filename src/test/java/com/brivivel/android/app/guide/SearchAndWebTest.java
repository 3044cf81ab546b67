/*
 * Covers two paths from the guide home. The first is the search screen, whose results for one
 * query are grouped by feature and open a detail screen. The second is a web view feature, whose
 * loaded page and toolbar title are read back. Both run against BackendRule's fake backend and the
 * config it serves.
 */
package com.brivivel.android.app.guide;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.webkit.WebView;
import android.widget.ListView;

import com.brivivel.android.app.activities.GuideActivity;
import com.brivivel.android.app.testing.Activities;
import com.brivivel.android.app.testing.BackendRule;
import com.brivivel.android.app.testing.Wait;
import com.brivivel.conf6sszen.R;

import java.util.Arrays;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1000dp")
public class SearchAndWebTest {

    @Rule public BackendRule backend = new BackendRule();

    @Test
    public void searchTabFindsGuideItemsByNameAndOpensThem() {
        GuideActivity home = Screens.home();
        // The home's search control opens the search screen that Activities.next returns.
        home.findViewById(R.id.guide_root_search).performClick();
        Activity search = Activities.next(home);
        Screens.search(search, "lumen");
        ListView results = (ListView) search.findViewById(R.id.list);
        // The query matches entries in two features, so each match sits under its feature's
        // header, followed by a second line of detail.
        Wait.until(() -> Arrays.asList("Speakers", "Chloe Martin", "Design lead, Studio Lumen", "Sponsors", "Studio Lumen", "Silver")
                .equals(Activities.texts(results)));

        Screens.tapRow(search, "Studio Lumen");
        Activity details = Activities.next(search);
        Screens.withText(details, "Studio Lumen");
        // The detail screen shows the sponsor's description in its rich text view.
        assertEquals("Design agency.", Screens.richText(details));
    }

    @Test
    public void webViewFeatureShowsItsPage() {
        Activity web = Screens.openFeature("Website");
        // Robolectric loads nothing, so the shadow's last requested URL shows what the feature
        // asked for.
        assertEquals("https://www.eventapp.example/", shadowOf((WebView) web.findViewById(R.id.web_view)).getLastLoadedUrl());
        assertEquals("Website", ((GuideActivity) web).getToolbar().getTitle().toString());
    }
}
