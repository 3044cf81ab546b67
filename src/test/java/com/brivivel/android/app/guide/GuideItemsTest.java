/*
 * Each test opens a guide feature by its menu name and waits for a known row, so the list has
 * loaded. It then compares the leading texts of the list and opens a row to check the details
 * screen. Two tests first rewrite the saved app config with SavedConfig.save, which swaps one
 * piece of text for another. This lets the same screens be checked against a feature whose
 * sections are null and a section that starts with images.
 */
package com.brivivel.android.app.guide;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.brivivel.android.app.fragments.guide.AboutListFragment;
import com.brivivel.android.app.testing.Activities;
import com.brivivel.android.app.testing.BackendRule;
import com.brivivel.android.app.testing.SavedConfig;
import com.brivivel.conf6sszen.R;

import java.util.Arrays;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Sponsors, speakers and about: lists from the guide home and the details they open. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1000dp")
public class GuideItemsTest {

    @Rule public BackendRule backend = new BackendRule();

    @Test
    public void sponsorsAreGroupedByLevelAndOpen() {
        Activity list = Screens.openFeature("Sponsors");
        Screens.withText(list, "Studio Lumen");
        // Each sponsor row repeats its level under the name, so a level name appears both as a
        // group header and in every row of that group; Gold comes before Silver.
        assertEquals(Arrays.asList("Sponsors", "Gold", "Northwind Labs", "Gold", "Silver", "Cloudberry Hosting", "Silver",
                "Studio Lumen", "Silver"), Screens.texts(list).subList(0, 9));

        Screens.tapRow(list, "Cloudberry Hosting");
        Activity details = Activities.next(list);
        Screens.withText(details, "Cloudberry Hosting");
        assertEquals("Hosting for backends of any size.", Screens.richText(details));
        // For this sponsor the website button shows and the phone button is gone.
        assertEquals(View.VISIBLE, details.findViewById(R.id.website_button).getVisibility());
        assertEquals(View.GONE, details.findViewById(R.id.phone_button).getVisibility());
    }

    @Test
    public void speakerDetailsListTheSpeakersSessions() {
        Activity list = Screens.openFeature("Speakers");
        Screens.withText(list, "Chloe Martin");
        // Speaker rows are flat: each is a name followed by one line that joins job title and
        // company.
        assertEquals(Arrays.asList("Speakers", "Anna Berg", "CEO, Northwind Labs", "Ben Okafor", "Android engineer, Acme Software",
                "Chloe Martin", "Design lead, Studio Lumen"), Screens.texts(list).subList(0, 7));

        Screens.tapRow(list, "Ben Okafor");
        Activity details = Activities.next(list);
        Screens.withText(details, "Testing Android apps on the JVM");
        // Reading only the sessions layout keeps the speaker's own texts out of the list; the
        // session waited for above must also appear here.
        List<String> texts = Activities.texts(details.findViewById(R.id.sessions_layout));
        assertTrue(texts.containsAll(Arrays.asList("Building offline-first apps", "Testing Android apps on the JVM", "Closing panel")));
        // A session the speaker is not part of must not be listed.
        assertTrue(!texts.contains("Opening keynote"));
        // On the details screen, job title and company appear as separate texts, unlike the joined
        // line on the list.
        assertTrue(Screens.texts(details).containsAll(Arrays.asList("Ben Okafor", "Android engineer", "Acme Software")));
    }

    @Test
    public void aboutListsSectionsAndShowsASectionsText() {
        Activity list = Screens.openFeature("About");
        Screens.withText(list, "Getting there");
        assertEquals(Arrays.asList("About", "The conference", "Getting there"), Screens.texts(list).subList(0, 3));

        Screens.tapRow(list, "Getting there");
        Activity section = Activities.next(list);
        Screens.withText(section, "Getting there");
        assertEquals("Take the S-Bahn to Messe Nord.", Screens.richText(section));
    }

    @Test
    public void anAboutWithoutSectionsOpensAnEmptyList() {
        // the feature comes with "sections": null (its old ones under a key the app doesn't read)
        SavedConfig.save("\"sections\": [", "\"sections\": null, \"withdrawn\": [");
        // Even with null sections the feature must open on the list fragment, and must not open a
        // single section's text as it does with exactly one section.
        Activity list = Screens.openFeature("About");
        assertTrue(Activities.content(list) instanceof AboutListFragment);
    }

    @Test
    public void aSectionShowsItsImagesAndAllTheTextAfterThem() {
        String image = "<img src='https://api.eventapp.example/v4/files/logo.png'>";
        // The section's paragraph is replaced by two image tags followed by the bare text, so the
        // rich text view must render the images first and keep the text after them.
        SavedConfig.save("<p>Two days of talks on building mobile products.</p>",
                image + image + "Two days of talks on building mobile products.");
        Activity list = Screens.openFeature("About");
        Screens.tapRow(list, "The conference");
        Activity section = Activities.next(list);
        Screens.withText(section, "The conference");
        // richText collects only the text, so the images leave it unchanged; the view's first two
        // children are then checked to be those two images.
        assertEquals("Two days of talks on building mobile products.", Screens.richText(section));
        ViewGroup richText = (ViewGroup) section.findViewById(R.id.rich_text_view);
        assertTrue(richText.getChildAt(0) instanceof ImageView && richText.getChildAt(1) instanceof ImageView);
    }
}
