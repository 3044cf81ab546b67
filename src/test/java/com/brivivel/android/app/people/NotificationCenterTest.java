/*
 * Exercises the notification drawer of the social app. Tests add likes or replies to the seed
 * photo in the backend state, open the drawer from the toolbar icon, and check the row texts, the
 * bold unread style, where a tap leads, and the new-notifications dot. The push helper makes a
 * backend change reach the running app. It broadcasts a push intent, builds and starts the service
 * the receiver asked for, and waits for the service's wake lock to be released as the sign that
 * handling is done.
 */
package com.brivivel.android.app.people;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.Typeface;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.brivivel.android.app.activities.MainActivity;
import com.brivivel.android.app.fragments.PhotoDetailsFragment;
import com.brivivel.android.app.fragments.PostDetailsFragment;
import com.brivivel.android.app.gcm.GcmIntentService;
import com.brivivel.android.app.testing.Activities;
import com.brivivel.android.app.testing.BackendRule;
import com.brivivel.android.app.testing.Wait;
import com.brivivel.conf6sszen.R;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.util.Arrays;
import java.util.Map;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPowerManager;

@RunWith(RobolectricTestRunner.class)
public class NotificationCenterTest {

    @Rule public BackendRule backend = new BackendRule();

    @Test
    public void theCentreListsLikesRepliesAndMentionsAndATapMarksOneReadAndOpensWhatItIsAbout() {
        // The added reply joins the seeded like and mention, making three rows, with the reply
        // first as the assertion below expects.
        add("replies", "reply-2", "att-bob").put("text", "Great shot!").putObject("hidden").put("status", false);
        People.logIn();
        MainActivity main = People.main();
        main.findViewById(R.id.notification_center).performClick();
        ListView list = (ListView) main.findViewById(R.id.right_drawer).findViewById(R.id.list);
        Wait.until(() -> list.getChildCount() == 3);
        assertEquals(Arrays.asList("Bob Stone replied to your photo", "Cem Yilmaz mentioned you", "Bob Stone liked your photo"),
                Arrays.asList(text(list, 0).getText().toString(), text(list, 1).getText().toString(), text(list, 2).getText().toString()));
        // The like row starts bold, which is the unread style.
        assertEquals(Typeface.BOLD, text(list, 2).getTypeface().getStyle());

        // performItemClick takes the row view, its position and its id. Tapping the like opens the
        // photo it is about.
        list.performItemClick(list.getChildAt(2), 2, 2);
        FragmentActivity photo = Activities.next(main);
        assertTrue(Activities.content(photo) instanceof PhotoDetailsFragment);
        // After the tap the row is no longer bold; either no typeface or a normal one passes the
        // check.
        Wait.until(() -> text(list, 2).getTypeface() == null || text(list, 2).getTypeface().getStyle() == Typeface.NORMAL);

        // Tapping the mention opens its post, and the wait checks the post's text once it has
        // loaded.
        list.performItemClick(list.getChildAt(1), 1, 1);
        FragmentActivity post = Activities.next(main);
        assertTrue(Activities.content(post) instanceof PostDetailsFragment);
        Wait.until(() -> Activities.texts(post.findViewById(R.id.content_frame)).contains("Thanks Ann Weber for the offline-first tips"));
    }

    @Test
    public void theIconShowsTheNewDotWhileANotificationIsUnreadAndAgainWhenANewOneArrives() {
        People.logIn();
        MainActivity main = People.main();
        // The dot is visible on start because the seeded notifications are unread.
        Wait.until(() -> main.findViewById(R.id.has_new_notifications).getVisibility() == View.VISIBLE);
        main.findViewById(R.id.notification_center).performClick();
        ListView list = (ListView) main.findViewById(R.id.right_drawer).findViewById(R.id.list);
        Wait.until(() -> list.getChildCount() == 2);
        // Both rows are tapped because the dot hides only when every notification is read.
        list.performItemClick(list.getChildAt(0), 0, 0);
        list.performItemClick(list.getChildAt(1), 1, 1);
        Wait.until(() -> main.findViewById(R.id.has_new_notifications).getVisibility() == View.GONE);

        // The like goes into the backend state first, so that when the push with its id arrives
        // the app can find it, and the dot comes back.
        add("likes", "like-3", "att-cem");
        push("default", "Cem likes your photo", "notify", "like-3");
        Wait.until(() -> main.findViewById(R.id.has_new_notifications).getVisibility() == View.VISIBLE);
    }

    private static TextView text(ListView list, int row) {
        return (TextView) list.getChildAt(row).findViewById(R.id.text);
    }

    /** A like or reply someone makes now on Ann's photo, as the backend keeps it. */
    private ObjectNode add(String kind, String id, String owner) {
        // Both the photo and the new entry take a fresh rev; each call to People.rev returns the
        // next value.
        ObjectNode photo = backend.<Map<String, ObjectNode>>state("content").get("photo-stage");
        photo.put("rev", People.rev(backend));
        // The new entry is returned so that callers can add fields to it, as the reply in the
        // first test does.
        return ((ArrayNode) photo.get(kind)).addObject().put("id", id).put("rev", People.rev(backend)).put("owner", owner)
                .put("createdAt", System.currentTimeMillis());
    }

    /** Delivers a push to the app's receiver; the service it starts handles it on its own thread. */
    private static void push(String... extras) {
        Application app = RuntimeEnvironment.getApplication();
        // The category is the app id. Extras must come as an even count of alternating keys and
        // values, otherwise extras[i + 1] runs past the end of the array.
        Intent push = new Intent("com.google.android.c2dm.intent.RECEIVE").addCategory("conf6sszen");
        for (int i = 0; i < extras.length; i += 2) {
            push.putExtra(extras[i], extras[i + 1]);
        }
        app.sendBroadcast(push);
        // The shadow only records the service that the broadcast starts, so it is built and
        // started by hand below.
        Wait.until(() -> shadowOf(app).peekNextStartedService() != null);
        Intent service = shadowOf(app).getNextStartedService();
        Robolectric.buildIntentService(GcmIntentService.class, service).create().get().onStartCommand(service, 0, 1);
        // The wait allows up to 20 seconds, because the service works on its own thread and
        // releases the wake lock when it is done.
        Wait.until(() -> !ShadowPowerManager.getLatestWakeLock().isHeld(), 20000);
    }
}
