/*
 * Exercises posting from the timeline: a text post also shared through the social-network library,
 * a post the server refuses and that is then retried, a photo picked from the gallery or taken
 * with the camera, editing one's own post, and a post made while the backend is stopped. Each test
 * logs in through Timeline, opens a compose or camera screen with Timeline.compose, and sends with
 * the compose screen's send menu item. Results are read back from the timeline adapter's rows, the
 * failed-posts layout or the backend replacement's stores. usePhoto links the camera screen to
 * compose by handing the camera's result to the main activity by hand.
 */
package com.brivivel.android.app.timeline;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.hardware.Camera;
import android.net.Uri;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.androidsocialnetworks.lib.SocialNetwork;
import com.androidsocialnetworks.lib.SocialNetworkManager;
import com.androidsocialnetworks.lib.SocialPerson;
import com.brivivel.android.app.model.timeline.TimeLineDisplayGroup;
import com.brivivel.android.app.model.timeline.TimeLinePhoto;
import com.brivivel.android.app.model.timeline.TimeLinePost;
import com.brivivel.android.app.testing.Activities;
import com.brivivel.android.app.testing.BackendRule;
import com.brivivel.conf6sszen.R;

import com.fasterxml.jackson.databind.node.ObjectNode;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowCamera;

@RunWith(RobolectricTestRunner.class)
@SuppressWarnings("unchecked")
public class PostingTest {

    @Rule public BackendRule backend = new BackendRule();

    @Test
    public void aTextPostSharedToTwitterShowsOnTheTimeline() {
        Timeline t = Timeline.start().login();
        Activity compose = t.compose(R.id.post_message_button);
        // The compose activity holds the SocialNetworkManager as a fragment under this tag.
        // Marking a person connected on its Twitter network lets the share checkbox be ticked.
        SocialNetwork twitter = ((SocialNetworkManager) ((FragmentActivity) compose).getSupportFragmentManager()
                .findFragmentByTag("SN_MANAGER_TAG")).getTwitterSocialNetwork();
        SocialPerson ann = new SocialPerson();
        ann.id = "ann_dev";
        twitter.setConnected(ann);
        EditText text = (EditText) compose.findViewById(R.id.messageEditText);
        // The field is filled with the event's hashtags once the screen is ready. The test waits
        // for that and then inserts at position 0, so its words come before the tags.
        Timeline.until(() -> text.getText().toString().contains("#eventguide27"));
        text.getText().insert(0, "Slides are online");
        CheckBox share = (CheckBox) compose.findViewById(R.id.twitter_checkbox);
        share.performClick();
        Timeline.until(share::isChecked);

        shadowOf(compose).clickMenuItem(R.id.send_send_send);
        // The new post must be the top row, and its text is the inserted words followed by the
        // prefilled tags. The same text must also reach the library's post list.
        Timeline.until(() -> t.ids().get(0).startsWith("post-0")
                && "Slides are online #eventguide27 #mobiledev".equals(((TimeLinePost) t.adapter().getItem(0)).entry.attrs.text));
        assertEquals("Slides are online #eventguide27 #mobiledev", twitter.getPosts().get(0).message);
    }

    @Test
    public void aPostTheServerRefusesCanBeSentAgainWithRetry() {
        Timeline t = Timeline.start().login();
        Activity compose = t.compose(R.id.post_message_button);
        ((EditText) compose.findViewById(R.id.messageEditText)).setText("Second try");
        // Removing the logged-in attendee's record makes the server refuse the post. The node is
        // kept so it can be restored before the retry.
        ObjectNode ann = Timeline.store(backend, "attendees").remove("att-ann");
        shadowOf(compose).clickMenuItem(R.id.send_send_send);

        // Refused posts are not added as timeline rows; they appear as children of this layout
        // inside the timeline fragment.
        ViewGroup failed = (ViewGroup) t.fragment().getView().findViewById(R.id.failed_posts_layout);
        Timeline.until(() -> failed.getChildCount() == 1);
        TextView text = (TextView) failed.getChildAt(0).findViewById(R.id.text);
        assertEquals("Second try", text.getText().toString());
        Timeline.store(backend, "attendees").put("att-ann", ann);
        // Tapping the failed post's text sends it again. Success removes the failed entry and puts
        // the post on top.
        text.performClick();
        Timeline.until(() -> failed.getChildCount() == 0 && t.ids().get(0).startsWith("post-")
                && "Second try".equals(((TimeLinePost) t.adapter().getItem(0)).entry.attrs.text));
    }

    /** Uses the picture shown by the camera screen; the timeline then opens the compose screen with it. */
    private static Activity usePhoto(Timeline t, Activity camera) {
        // The button must exist and be enabled before the click, which happens only once the
        // camera screen has a picture to use.
        Timeline.until(() -> camera.findViewById(R.id.use_photo_button) != null && camera.findViewById(R.id.use_photo_button).isEnabled());
        camera.findViewById(R.id.use_photo_button).performClick();
        Timeline.until(camera::isFinishing);
        // The result is passed with the camera activity's own starting intent, so the main
        // activity matches it to the request it made. The main activity then opens the compose
        // screen, which next returns.
        shadowOf(t.main).receiveResult(camera.getIntent(), shadowOf(camera).getResultCode(), shadowOf(camera).getResultIntent());
        return Activities.next(t.main);
    }

    @Test
    public void aPickedPhotoIsPostedWithItsText() throws Exception {
        Timeline t = Timeline.start().login();
        // A real 40 by 30 PNG is written to the cache directory, so the app has an actual image
        // behind the URI the gallery result points at.
        File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "picked.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Activity camera = t.compose(R.id.post_photo_button);
        camera.findViewById(R.id.gallery_button).performClick();
        // The gallery button starts a picker for a result. Answering that intent with RESULT_OK
        // and the file's URI acts as the user's choice.
        Intent chooser = shadowOf(camera).getNextStartedActivityForResult().intent;
        shadowOf(camera).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));

        Activity compose = usePhoto(t, camera);
        ((EditText) compose.findViewById(R.id.messageEditText)).setText("Our booth");
        shadowOf(compose).clickMenuItem(R.id.send_send_send);
        // A photo shows on the timeline as a display group whose first entry is the photo, with an
        // id starting with "photo-".
        Timeline.until(() -> t.adapter().getItem(0) instanceof TimeLineDisplayGroup && t.ids().get(0).startsWith("photo-"));
        TimeLinePhoto photo = ((TimeLineDisplayGroup<TimeLinePhoto>) t.adapter().getItem(0)).entry.get(0);
        assertEquals("Our booth", photo.entry.attrs.title);
        // The picture was uploaded to the backend replacement, whose image URLs sit under its
        // "images/" path.
        assertTrue(photo.entry.attrs.url.startsWith(backend.url() + "images/"));
    }

    @Test
    public void aPhotoTakenWithTheCameraGoesToTheComposeScreen() {
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        // Registering a back-facing camera as camera 0 gives the camera screen a camera to open
        // and take a picture with.
        ShadowCamera.addCameraInfo(0, back);
        Timeline t = Timeline.start().login();
        Activity camera = t.compose(R.id.post_photo_button);
        camera.findViewById(R.id.take_photo_button).performClick();

        Activity compose = usePhoto(t, camera);
        assertEquals(View.VISIBLE, compose.findViewById(R.id.photo).getVisibility());
    }

    @Test
    public void theMoreMenuOfOnesOwnPostEditsIt() {
        // The post is owned by att-ann, the attendee the tests log in as, so its more menu offers
        // the edit item.
        Timeline.addPost(backend, "post-ann", "att-ann", 1765000950000L, "See you at 10");
        Timeline t = Timeline.start().login();
        t.holder("post-ann").itemView.findViewById(R.id.moreButton).performClick();
        Timeline.choose(t.main.getString(R.string.edit));
        Activity edit = Activities.next(t.main);
        EditText text = (EditText) edit.findViewById(R.id.messageEditText);
        assertEquals("See you at 10", text.getText().toString());
        text.setText("See you at 11");
        shadowOf(edit).clickMenuItem(R.id.send_send_send);

        // Both the timeline row and the backend's stored text must show the edit.
        Timeline.until(() -> Activities.withText(t.holder("post-ann").itemView, "See you at 11") != null);
        Timeline.until(() -> "See you at 11".equals(Timeline.store(backend, "content").get("post-ann").path("attrs").path("text").asText()));
    }

    @Test
    public void aPostMadeWhileTheBackendIsDownShowsRetryAndCancel() {
        Timeline t = Timeline.start().login();
        Activity compose = t.compose(R.id.post_message_button);
        EditText text = (EditText) compose.findViewById(R.id.messageEditText);
        text.setText("Lost in the hall");
        // Stopping the backend makes the send fail on the connection instead of being refused by
        // the server.
        backend.backend().stop();
        shadowOf(compose).clickMenuItem(R.id.send_send_send);

        ViewGroup failed = (ViewGroup) t.fragment().getView().findViewById(R.id.failed_posts_layout);
        Timeline.until(() -> failed.getChildCount() == 1);
        assertEquals("Lost in the hall", ((TextView) failed.getChildAt(0).findViewById(R.id.text)).getText().toString());
        failed.getChildAt(0).findViewById(R.id.btn_cancel).performClick();
        Timeline.until(() -> failed.getChildCount() == 0);
        // After cancelling, no row with a "local:" id is left at the top.
        assertFalse(t.ids().get(0).startsWith("local:"));
    }
}
