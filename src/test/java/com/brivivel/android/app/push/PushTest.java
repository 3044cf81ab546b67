/*
 * Drives the app's push handling end to end under Robolectric. Each test logs in or picks an app
 * through the Push helpers, hands a push to the app with Push.deliver, and then reads back three
 * things: the posted notification, the intent its tap fires and the screen that intent opens.
 * BackendRule serves the accounts, devices, messages and profiles the app talks to. The tests also
 * change the backend directly to see how the app reacts. Settings are changed through the app's
 * own settings screen and checked in the preferences or profile they end in before the next push
 * is delivered.
 */
package com.brivivel.android.app.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.SwitchCompat;

import com.brivivel.android.app.activities.DetailsActivity;
import com.brivivel.android.app.activities.FullScreenActivity;
import com.brivivel.android.app.activities.GuideActivity;
import com.brivivel.android.app.activities.MainActivity;
import com.brivivel.android.app.activities.ModalEventActivity;
import com.brivivel.android.app.activities.SplashActivity;
import com.brivivel.android.app.fragments.PhotoDetailsFragment;
import com.brivivel.android.app.fragments.PostDetailsFragment;
import com.brivivel.android.app.gcm.GcmIntentService;
import com.brivivel.android.app.testing.Activities;
import com.brivivel.android.app.testing.BackendRule;
import com.brivivel.android.app.testing.Wait;
import com.brivivel.conf6sszen.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PushTest {

    /**
     * JUnit builds a new test instance, and so a new rule, for every test; the Push helpers that
     * take it read and change the backend through it.
     */
    @Rule public BackendRule backend = new BackendRule();

    /**
     * Notification ids the tests pair with a string key (an item id or a sender badge) to look up
     * a posted notification; reply, like, mention and announcement pushes use the announcement id,
     * chat pushes the chat id.
     */
    private static final int STORY = GcmIntentService.ANNOUNCEMENT_NOTIFICATION_ID;
    private static final int CHAT = GcmIntentService.CHAT_NOTIFICATION_ID;

    /**
     * The default preferences, where the tests expect the push registration id and the app version
     * that last uploaded it.
     */
    private static SharedPreferences defaultPreferences() {
        return PreferenceManager.getDefaultSharedPreferences(Push.app());
    }

    /** Starts the app as the launcher does and lets it run until it opened its home screen. */
    private static void start() {
        // setup() takes the splash through create, start and resume; the wait then lets its
        // background work run until it asks for the next activity, which is never built here.
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Wait.until(() -> shadowOf(splash).peekNextStartedActivity() != null);
    }

    // --- jobs ---

    @Test
    public void atStartTheDeviceRegistersForPushAndSendsItsTokenOncePerAppVersion() {
        start();
        // The token is written here asynchronously, so the test waits for it before comparing with
        // the backend.
        Wait.until(() -> defaultPreferences().contains("registration_id"));
        String token = defaultPreferences().getString("registration_id", null);
        assertEquals(Arrays.asList(token), Push.pushTokens(backend));
        // The stored app version is what the next start compares against to decide whether to
        // upload again.
        assertEquals(3, defaultPreferences().getInt("appVersion", 0));

        // With the push entry removed from every device on the backend, a second start shows
        // whether the token is sent again; it is not, because the stored version still matches.
        Push.devices(backend).forEach(device -> device.remove("push"));
        start();
        assertTrue(Push.pushTokens(backend).isEmpty());

        // commit() writes synchronously, so the next start already sees version 2, which differs
        // from 3, and uploads again; the wait ends once 3 is stored back.
        defaultPreferences().edit().putInt("appVersion", 2).commit();
        start();
        Wait.until(() -> defaultPreferences().getInt("appVersion", 0) == 3);
        // The uploaded token is the same one as before, and the backend has exactly one.
        assertEquals(Arrays.asList(token), Push.pushTokens(backend));
    }

    @Test
    public void aReplyPushShowsANotificationThatOpensTheStory() {
        Push.logIn("bob@example.com", "bobpass1");
        // A "notify" push on the default channel: its message becomes the notification title, the
        // fixed app name its text, with the comment icon.
        Push.deliver("default", "Cem replied to your post", "notify", "reply-1");

        Notification notification = Push.notification("reply-1", STORY);
        assertEquals("Cem replied to your post", notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Event Social", notification.extras.getString(Notification.EXTRA_TEXT));
        assertEquals(R.drawable.ic_comment_statusbar, notification.getSmallIcon().getResId());
        // Activities.open starts the activity the tap intent names; the wait lets the story load
        // before its text is checked.
        Activity story = Activities.open(Push.tap(notification));
        assertTrue(story instanceof DetailsActivity);
        Wait.until(() -> Push.texts(story).contains("Welcome to Event Guide 2027! Say hello here."));
    }

    @Test
    public void aChatPushShowsANotificationGroupedBySenderThatOpensTheChatAndAnOpenChatTakesItInstead() {
        Push.logIn("ann@example.com", "annpass1");
        // The trailing "f" and sender badge mark who sent the chat; the message stored on the
        // backend between the two pushes is what the chat screen later loads.
        Push.deliver("default", "Bob Stone: Hi Ann, see you at the keynote?", "chat", "msg-1", "f", "badge-bob");
        Push.message(backend, "badge-bob", "badge-ann", "Coffee first?");
        Push.deliver("default", "Bob Stone: Coffee first?", "chat", "msg-2", "f", "badge-bob");

        // Both pushes from one sender fold into a single notification keyed by that sender's
        // badge.
        assertEquals(1, Push.notifications().size());
        Notification notification = Push.notification("badge-bob", CHAT);
        assertEquals("Bob Stone", notification.extras.getString(Notification.EXTRA_TITLE));
        // The title is the sender's name cut from before the colon, and the text counts new
        // messages instead of showing a message body.
        assertEquals("3 new messages", notification.extras.getString(Notification.EXTRA_TEXT));
        assertEquals(R.drawable.ic_message_statusbar, notification.getSmallIcon().getResId());

        // Opening the chat loads the whole conversation and clears the notification, so the list
        // empties with no further call.
        Activity chat = Activities.open(Push.tap(notification));
        assertTrue(chat instanceof ModalEventActivity);
        Wait.until(() -> Push.texts(chat).containsAll(Arrays.asList("Bob Stone", "Coffee first?", "Sure, front row!")));
        Wait.until(() -> Push.notifications().isEmpty());

        // While the chat is open, a new message from the same sender shows in it and no
        // notification is posted.
        Push.message(backend, "badge-bob", "badge-ann", "Room 1, then.");
        Push.deliver("default", "Bob Stone: Room 1, then.", "chat", "msg-3", "f", "badge-bob");
        Wait.until(() -> Push.texts(chat).contains("Room 1, then."));
        assertTrue(Push.notifications().isEmpty());
    }

    @Test
    public void aChatTextKeepsEverythingAfterTheSendersName() {
        Push.logIn("ann@example.com", "annpass1");
        Push.message(backend, "badge-cem", "badge-ann", "Reminder: bring the tickets");
        // Only the text before the first colon is the sender: "<name>: Reminder: bring the
        // tickets" keeps "Reminder: bring the tickets", so a colon inside the message is not a
        // second split point.
        Push.deliver("default", "Cem Yilmaz: Reminder: bring the tickets", "chat", "msg-9", "f", "badge-cem");
        assertEquals("Reminder: bring the tickets", Push.notification("badge-cem", CHAT).extras.getString(Notification.EXTRA_TEXT));
    }

    @Test
    public void eachSendersChatNotificationOpensItsOwnChat() {
        Push.logIn("ann@example.com", "annpass1");
        Push.deliver("default", "Bob Stone: Hi Ann, see you at the keynote?", "chat", "msg-1", "f", "badge-bob");
        Push.message(backend, "badge-cem", "badge-ann", "See you at the booth");
        Push.deliver("default", "Cem Yilmaz: See you at the booth", "chat", "msg-9", "f", "badge-cem");

        // Each sender's notification carries its own chat; opening the first sender's must not
        // show the other sender's text.
        Activity chat = Activities.open(Push.tap(Push.notification("badge-bob", CHAT)));
        Wait.until(() -> Push.texts(chat).contains("Hi Ann, see you at the keynote?"));
        assertFalse(Push.texts(chat).contains("See you at the booth"));
    }

    @Test
    public void anAnnouncementPushShowsItsTextAndOpensTheApp() {
        // Selects the app Push.APP names; the tap intent must carry that id in mAppStageId.
        Push.socialApp();
        // An "announcement" push on the "message" channel swaps the roles of a notify push: the
        // app name is the title and the message the text.
        Push.deliver("message", "Doors open at 9:00", "announcement", "ann-1");

        Notification notification = Push.notification("ann-1", STORY);
        assertEquals("Event Social", notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Doors open at 9:00", notification.extras.getString(Notification.EXTRA_TEXT));
        assertEquals(R.drawable.ic_announcement_statusbar, notification.getSmallIcon().getResId());
        Intent tap = Push.tap(notification);
        assertEquals(MainActivity.class.getName(), tap.getComponent().getClassName());
        assertEquals(Push.APP, tap.getStringExtra("mAppStageId"));
        assertTrue(Activities.open(tap) instanceof MainActivity);
    }

    @Test
    public void theSoundSettingDecidesWhetherTheNotificationSounds() {
        Push.logIn("ann@example.com", "annpass1");
        Push.deliver("message", "Doors open", "announcement", "ann-1");
        // By default the sound is the app's raw notification_sound resource, addressed by package
        // and resource id.
        assertEquals(Uri.parse("android.resource://com.brivivel.conf6sszen/" + R.raw.notification_sound),
                Push.notification("ann-1", STORY).sound);

        // The switch writes its setting asynchronously into the application_storage preferences,
        // not the default ones; the wait makes sure the next push sees sound off.
        Push.settings().findViewById(R.id.sounds_switch).performClick();
        SharedPreferences preferences = Push.app().getSharedPreferences("application_storage", Context.MODE_PRIVATE);
        Wait.until(() -> !preferences.getBoolean("SETTINGS_SOUND_ENABLED", true));
        Push.deliver("message", "Lunch is served", "announcement", "ann-2");
        assertNull(Push.notification("ann-2", STORY).sound);
    }

    // --- rules ---

    @Test
    public void likeAndMentionPushesTakeTheirIconAndTargetAndAnUnknownStoryOnlyTellsTheOpenScreens() {
        Push.logIn("ann@example.com", "annpass1");
        // like-2 and post-thanks are items the backend knows; the kind of item picks the icon and
        // the screen the tap opens.
        Push.deliver("default", "Bob likes your photo", "notify", "like-2");
        Notification like = Push.notification("like-2", STORY);
        assertEquals(R.drawable.ic_like_statusbar, like.getSmallIcon().getResId());
        Intent photo = Push.tap(like);
        // A like opens the photo: FullScreenActivity hosting PhotoDetailsFragment, with the photo
        // post ids in its fragment arguments.
        assertEquals(FullScreenActivity.class.getName(), photo.getComponent().getClassName());
        assertEquals(PhotoDetailsFragment.class.getName(), photo.getStringExtra("fragmentName"));
        assertEquals(Arrays.asList("photo-stage"), Arrays.asList(photo.getBundleExtra("fragmentArgs").getStringArray("photoPostIds")));

        Push.deliver("default", "Cem mentioned you", "notify", "post-thanks");
        Notification mention = Push.notification("post-thanks", STORY);
        assertEquals(R.drawable.ic_mention_statusbar, mention.getSmallIcon().getResId());
        assertEquals(PostDetailsFragment.class.getName(), Push.tap(mention).getStringExtra("fragmentName"));

        List<String> told = new ArrayList<>();
        // Records the item id of every ACTION_NOTIFICATION local broadcast sent after
        // registration.
        LocalBroadcastManager.getInstance(Push.app()).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                told.add(intent.getStringExtra(GcmIntentService.ITEM_ID));
            }
        }, new IntentFilter(GcmIntentService.ACTION_NOTIFICATION));
        // like-404 has no item on the backend, so the app only broadcasts its id to the listening
        // screens and posts nothing; the two earlier notifications remain the only ones.
        Push.deliver("default", "Someone liked something", "notify", "like-404");
        assertEquals(Arrays.asList("like-404"), told);
        assertEquals(2, Push.notifications().size());
    }

    @Test
    public void aChatPushIsNotShownWhenTheProfileTurnedMessagingOff() {
        Push.logIn("ann@example.com", "annpass1");
        // The private messages switch starts on; clicking it turns messaging off in the profile on
        // the backend, where the flag is stored as the string "true".
        SwitchCompat messages = (SwitchCompat) Push.settings().findViewById(R.id.private_messages_switch);
        assertTrue(messages.isChecked());
        messages.performClick();
        Wait.until(() -> "true".equals(Push.profile().settings.get("disable_messaging")));

        // With messaging off, a chat push posts nothing.
        Push.deliver("default", "Bob Stone: Hi Ann, see you at the keynote?", "chat", "msg-1", "f", "badge-bob");
        assertTrue(Push.notifications().isEmpty());
    }

    @Test
    public void anAnnouncementInTheGuideAppOpensTheGuide() {
        // Without a log-in or socialApp(), an announcement's tap opens GuideActivity rather than
        // MainActivity.
        Push.deliver("message", "Doors open at 9:00", "announcement", "ann-1");
        assertEquals(GuideActivity.class.getName(), Push.tap(Push.notification("ann-1", STORY)).getComponent().getClassName());
    }
}
