/*
 * Tests of ads on the timeline. Tapping an ad opens the sponsor, speaker, exhibitor or session it
 * promotes, its button and gallery open links, and hiding it removes it. Ads ad-app, ad-session
 * and ad-gallery come from the backend's seeded data, and tests add or edit ads in the backend
 * before Timeline.start. A test taps views inside the holder of an ad id and follows the requested
 * screen with Activities.next from t.main.
 */
package com.brivivel.android.app.timeline;

import static com.brivivel.android.app.testing.Activities.content;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.brivivel.android.app.fragments.AdsGalleryFragment;
import com.brivivel.android.app.fragments.guide.ExhibitorDetailsFragment;
import com.brivivel.android.app.fragments.guide.SpeakerDetailsFragment;
import com.brivivel.android.app.fragments.guide.SponsorDetailsFragment;
import com.brivivel.android.app.fragments.schedule.SessionFragment;
import com.brivivel.android.app.testing.Activities;
import com.brivivel.android.app.testing.BackendRule;
import com.brivivel.conf6sszen.R;
import com.fasterxml.jackson.databind.node.ObjectNode;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AdsTest {

    @Rule public BackendRule backend = new BackendRule();

    /**
     * Taps the sponsor area of the ad's row and returns the fragment in the content frame of the
     * screen it opens.
     */
    private static Fragment openTarget(Timeline t, String ad) {
        t.holder(ad).itemView.findViewById(R.id.sponsor_layout).performClick();
        return content(Activities.next(t.main));
    }

    @Test
    public void anAdOpensTheSponsorSpeakerOrExhibitorItPromotes() {
        // Added before start so the timeline's first load already includes them.
        Timeline.addAd(backend, "ad-speaker", "speaker-2", 1765000435000L, "Meet Ben");
        Timeline.addAd(backend, "ad-exhibitor", "exhibitor-1", 1765000436000L, "Visit our stand");
        Timeline t = Timeline.start();
        // Each call consumes its own intent, so the three taps open three separate screens in
        // turn.
        assertTrue(openTarget(t, "ad-app") instanceof SponsorDetailsFragment);
        assertTrue(openTarget(t, "ad-speaker") instanceof SpeakerDetailsFragment);
        assertTrue(openTarget(t, "ad-exhibitor") instanceof ExhibitorDetailsFragment);
    }

    @Test
    public void aSessionAdOpensItsSession() {
        Timeline t = Timeline.start();
        // Session ads are tapped on sponsor_content_container, not on sponsor_layout.
        t.holder("ad-session").itemView.findViewById(R.id.sponsor_content_container).performClick();
        Activity session = Activities.next(t.main);
        assertTrue(content(session) instanceof SessionFragment);
        Timeline.until(() -> Timeline.shows(session, "Building offline-first apps"));
    }

    @Test
    public void aSessionAdForASessionTheScheduleNoLongerHasOpensTheAdsSession() {
        ((ObjectNode) Timeline.store(backend, "ads").get("ad-session").path("attrs").path("session")).put("id", "session-dropped");
        Timeline t = Timeline.start();
        t.holder("ad-session").itemView.findViewById(R.id.sponsor_content_container).performClick();
        Activity session = Activities.next(t.main);
        Timeline.until(() -> Timeline.shows(session, "Building offline-first apps"));
    }

    @Test
    public void theActionButtonOpensTheAdsLink() {
        Timeline t = Timeline.start();
        t.holder("ad-app").itemView.findViewById(R.id.button).performClick();
        // The link is read from the queued intent rather than opened, because it is a view intent
        // and not one of the app's activities.
        Intent store = shadowOf(t.main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=com.example.mobileworks", store.getDataString());
    }

    @Test
    public void theGalleryOpensFullScreenWithTheLinkAndTheSponsor() {
        Timeline t = Timeline.start();
        ViewPager pager = (ViewPager) t.holder("ad-gallery").itemView.findViewById(R.id.pager);
        // The pager creates its pages after layout, so the test waits for the first child before
        // clicking.
        Timeline.until(() -> pager.getChildCount() > 0);
        pager.getChildAt(0).performClick();
        Activity gallery = Activities.next(t.main);
        assertTrue(content(gallery) instanceof AdsGalleryFragment);
        // The full-screen gallery has two pages.
        assertEquals(2, ((ViewPager) gallery.findViewById(R.id.pager)).getAdapter().getCount());
        Timeline.until(() -> Timeline.shows(gallery, "Northwind Labs"));

        // ads_button asks for the ad's link, and target_layout opens the sponsor details.
        gallery.findViewById(R.id.ads_button).performClick();
        assertEquals("https://eventapp.example/booth", shadowOf(gallery).getNextStartedActivity().getDataString());
        gallery.findViewById(R.id.target_layout).performClick();
        assertTrue(content(Activities.next(gallery)) instanceof SponsorDetailsFragment);
    }

    @Test
    public void aHiddenAdLeavesTheTimeline() {
        Timeline t = Timeline.start();
        View more = t.holder("ad-gallery").itemView.findViewById(R.id.moreButton);
        more.performClick();
        // Picks the hide entry from the menu that moreButton opened.
        Timeline.choose(t.main.getString(R.string.hide));
        Timeline.until(() -> !t.ids().contains("ad-gallery"));
        assertFalse(t.ids().contains("ad-gallery"));
        // Hiding removes only that ad: the other ad stays.
        assertTrue(t.ids().contains("ad-session"));
    }
}
