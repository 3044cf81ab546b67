/*
 * Checks the badge settings screen end to end against a fake backend. After signing in, the tests
 * edit fields and tags, pick photos from each source the photo menu offers, save, and read what
 * the backend stored. Photo picking is driven by hand: the tests take the intents the screen
 * started for a result and answer them with receiveResult. For the crop, they build PhotoActivity
 * for real and pass its result back. images counts the uploads the backend received, and the
 * stored badge attrs show which position, tags and icon were saved.
 */
package com.brivivel.android.app.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;
import android.widget.EditText;
import android.widget.ListView;

import com.androidsocialnetworks.lib.SocialNetwork;
import com.brivivel.android.app.activities.PhotoActivity;
import com.brivivel.android.app.fragments.profiles.AttendeeProfileFragment;
import com.brivivel.android.app.testing.Activities;
import com.brivivel.android.app.testing.BackendRule;
import com.brivivel.android.app.testing.Wait;
import com.brivivel.conf6sszen.R;

import com.fasterxml.jackson.databind.node.ObjectNode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class BadgeTest {

    /**
     * A new backend for each test; its state, looked up by name, is what the saved badge is
     * checked against.
     */
    @Rule public BackendRule backend = new BackendRule();

    @Test
    public void editTheBadgeFieldsTagsAndAGalleryPhotoCroppedThenSave() throws IOException {
        Account a = Account.start().logIn("ann@example.com", "annpass1");
        FragmentActivity settings = a.badgeSettings();
        EditText position = (EditText) settings.findViewById(R.id.position_input);
        // The field is filled asynchronously, so the test waits for the stored position before
        // replacing it.
        Wait.until(() -> "Android developer".equals(position.getText().toString()));
        position.setText("Android lead");
        assertEquals(list("Android", "Design", "Hiring"), tags(settings));
        // The saved tags below list tag-android and then tag-design, so tapping Design adds it
        // next to a tag that was already selected.
        tag(settings, "Design").performClick();

        photoMenu(settings, 1);
        ShadowActivity.IntentForResult chooser = startedForResult(settings);
        // Row 1 starts a chooser, and the GET_CONTENT intent is wrapped inside its EXTRA_INTENT.
        assertEquals(Intent.ACTION_GET_CONTENT, ((Intent) chooser.intent.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());
        // The picked file comes back as a file URI, the way a gallery app would answer.
        shadowOf(settings).receiveResult(chooser.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture())));
        ShadowActivity.IntentForResult crop = startedForResult(settings);
        Intent other = shadowOf(settings).peekNextStartedActivity();
        // A second crop request queued after the first would fail this check.
        assertTrue("one crop only", other == null || !PhotoActivity.class.getName().equals(other.getComponent().getClassName()));
        assertTrue(crop.intent.getBooleanExtra(PhotoActivity.PARAM_CROP, false));
        // PhotoActivity is built with the crop intent itself, so it sees the same PARAM_CROP
        // extra.
        Activity photo = Robolectric.buildActivity(PhotoActivity.class, crop.intent).setup().get();
        Wait.until(() -> photo.findViewById(R.id.use_photo_button).isEnabled());
        photo.findViewById(R.id.use_photo_button).performClick();
        Wait.until(photo::isFinishing);
        // The photo screen's result code and data are fed back to the settings screen by hand, as
        // Android would deliver them on return.
        shadowOf(settings).receiveResult(crop.intent, shadowOf(photo).getResultCode(), shadowOf(photo).getResultIntent());
        // Exactly one upload reaches the backend, for the cropped picture.
        Wait.until(() -> images() == 1);

        shadowOf(settings).clickMenuItem(R.id.submit);
        // Saving opens the attendee profile and finishes the settings screen.
        FragmentActivity profile = Account.next(settings);
        assertTrue(Activities.content(profile) instanceof AttendeeProfileFragment);
        assertTrue(settings.isFinishing());
        ObjectNode attrs = (ObjectNode) backend.<Map<String, ObjectNode>>state("badges").get("badge-ann").get("attrs");
        assertEquals("Android lead", attrs.path("position").asText());
        assertEquals("tag-android", attrs.path("tags").path(0).path("id").asText());
        assertEquals("tag-design", attrs.path("tags").path(1).path("id").asText());
        // The icon must point at an image the backend stored under its base url.
        assertTrue(attrs.path("icon").asText().startsWith(backend.url() + "images/"));
    }

    @Test
    public void thePhotoComesFromTheCameraOrTheSocialAvatarOrIsRemoved() throws IOException {
        Account a = Account.start().logIn("ann@example.com", "annpass1");
        FragmentActivity settings = a.badgeSettings();
        View preview = settings.findViewById(R.id.preview_image);

        photoMenu(settings, 0);
        // Row 0 starts PhotoActivity directly without cropping, and its answer carries a file path
        // extra rather than a URI.
        ShadowActivity.IntentForResult camera = startedForResult(settings);
        assertEquals(PhotoActivity.class.getName(), camera.intent.getComponent().getClassName());
        assertFalse(camera.intent.getBooleanExtra(PhotoActivity.PARAM_CROP, false));
        shadowOf(settings).receiveResult(camera.intent, Activity.RESULT_OK,
                new Intent().putExtra(PhotoActivity.RESULT_IMAGE_PATH, picture().getAbsolutePath()));
        Wait.until(() -> images() == 1 && preview.isShown());

        // Connects Twitter with an avatar the backend serves, so row 2 has an avatar to use; that
        // avatar becomes the second uploaded image.
        Account.connect(settings, SocialNetwork.TWITTER, "tok-ann", backend.url() + "files/hall-a.png");
        photoMenu(settings, 2);
        Wait.until(() -> images() == 2);

        photoMenu(settings, 3);
        // Row 3 removes the photo and hides the preview; the saved attrs then have no icon.
        Wait.until(() -> !preview.isShown());
        shadowOf(settings).clickMenuItem(R.id.submit);
        Wait.until(settings::isFinishing);
        ObjectNode attrs = (ObjectNode) backend.<Map<String, ObjectNode>>state("badges").get("badge-ann").get("attrs");
        assertFalse(attrs.toString(), attrs.hasNonNull("icon"));
    }

    /** The screen started last for a result (Robolectric lists it among the started ones too). */
    private static ShadowActivity.IntentForResult startedForResult(Activity activity) {
        // Robolectric lists a for-result start among the plain ones as well, so that copy is taken
        // off first to keep the two queues in step.
        shadowOf(activity).getNextStartedActivity();
        return shadowOf(activity).getNextStartedActivityForResult();
    }

    /** Taps the badge photo and picks a row: camera, gallery, the social networks, remove. */
    private static void photoMenu(FragmentActivity settings, int row) {
        settings.findViewById(R.id.profile_photo_view).performClick();
        Wait.until(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        ListView rows = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        // The dialog's list fills in asynchronously, so the row must exist before it is clicked;
        // the position also serves as the row id.
        Wait.until(() -> rows.getChildCount() > row);
        rows.performItemClick(rows.getChildAt(row), row, row);
        Wait.idle(300);
    }

    private static List<String> tags(Activity settings) {
        ViewGroup container = (ViewGroup) settings.findViewById(R.id.tags_container);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < container.getChildCount(); i++) {
            names.add(((CheckedTextView) container.getChildAt(i)).getText().toString());
        }
        return names;
    }

    private static View tag(Activity settings, String name) {
        ViewGroup container = (ViewGroup) settings.findViewById(R.id.tags_container);
        // A name that is not among the tags gives index -1, and getChildAt then returns null.
        return container.getChildAt(tags(settings).indexOf(name));
    }

    private int images() {
        return backend.<Map<?, ?>>state("images").size();
    }

    private static File picture() throws IOException {
        // Rewritten on each call in the app's cache directory as a blank 40 by 30 PNG, enough to
        // exercise the crop and upload paths.
        File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "picked.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return picture;
    }

    private static List<String> list(String... names) {
        return Arrays.asList(names);
    }
}
