/*
 * Tests of photos on the timeline through the logged-in account. The account's own photo opens
 * full screen, swipes to the next photo, and is hidden and shown again through its menu. Another
 * attendee's photo is marked as inappropriate. Each test checks both the screen and the backend's
 * content store.
 */
package com.brivivel.android.app.timeline;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.brivivel.android.app.testing.Activities;
import com.brivivel.android.app.testing.BackendRule;
import com.brivivel.conf6sszen.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PhotosTest {

    @Rule public BackendRule backend = new BackendRule();

    /** The shown page of a pager whose text is this title, or null. */
    private static View page(ViewPager pager, String title) {
        for (int i = 0; i < pager.getChildCount(); i++) {
            View page = pager.getChildAt(i);
            if (title.equals(((TextView) page.findViewById(R.id.text)).getText().toString())) {
                return page;
            }
        }
        return null;
    }

    @Test
    public void ownPhotosAreSwipedFullScreenHiddenAndShownAgain() {
        // The photo is owned by att-ann and added before start, so the timeline's first load has
        // it.
        Timeline.addPhoto(backend, "photo-coffee", "att-ann", 1765000750000L, "Coffee corner");
        Timeline t = Timeline.start().login();
        // A photo row on the timeline holds its own pager.
        ViewPager group = (ViewPager) t.holder("photo-coffee").itemView.findViewById(R.id.pager);
        Timeline.until(() -> page(group, "Coffee corner") != null);
        page(group, "Coffee corner").findViewById(R.id.image_view).performClick();
        Activity photos = Activities.next(t.main);
        ViewPager pager = (ViewPager) photos.findViewById(R.id.pager);
        Timeline.until(() -> page(pager, "Coffee corner") != null && Timeline.shows(photos, "Ann Weber"));

        // Swiping to the second item reaches photo-stage, a photo from the backend's seeded data.
        pager.setCurrentItem(1);
        Timeline.until(() -> page(pager, "Main stage is ready") != null);
        View stage = page(pager, "Main stage is ready");
        stage.findViewById(R.id.moreButton).performClick();
        Timeline.choose(photos.getString(R.string.hide));
        // The hidden overlay only appears after the change goes through, so the test waits for it
        // before reading the store.
        Timeline.until(() -> stage.findViewById(R.id.hidden_layout).getVisibility() == View.VISIBLE);
        // The backend records the hide under hidden.status.
        assertTrue(Timeline.store(backend, "content").get("photo-stage").path("hidden").path("status").asBoolean());

        stage.findViewById(R.id.moreButton).performClick();
        Timeline.choose(photos.getString(R.string.unhide));
        Timeline.until(() -> stage.findViewById(R.id.hidden_layout).getVisibility() == View.GONE);
    }

    @Test
    public void anotherAttendeesPhotoIsMarkedAsInappropriate() {
        Timeline.addPhoto(backend, "photo-party", "att-bob", 1765000950000L, "After party");
        Timeline t = Timeline.start().login();
        // This photo opens by tapping the whole row, not an inner image.
        t.holder("photo-party").itemView.performClick();
        Activity photos = Activities.next(t.main);
        ViewPager pager = (ViewPager) photos.findViewById(R.id.pager);
        Timeline.until(() -> page(pager, "After party") != null);

        page(pager, "After party").findViewById(R.id.moreButton).performClick();
        Timeline.choose(photos.getString(R.string.mark_as_inappropriate));
        // Waits for the backend to add a flags array to the photo. The first flag must name the
        // logged-in user's profile as its owner.
        Timeline.until(() -> Timeline.store(backend, "content").get("photo-party").has("flags"));
        assertEquals("profile-ann", Timeline.store(backend, "content").get("photo-party").path("flags").path(0).path("owner").asText());
    }
}
