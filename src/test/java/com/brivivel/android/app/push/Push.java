/*
 * Test helpers for push handling in the social app. They set the app info, log in through the
 * login screen, and deliver push intents through the app's receiver, running the intent service it
 * starts. They also read notifications, the intents those notifications start, the profile the app
 * keeps, and backend records. deliver blocks the test thread while the service works on its own
 * thread, returning only after the wake lock is released, the service is destroyed and the main
 * looper has idled, so callers can assert straight afterwards. message writes a record into the
 * BackendRule state, taking its id from a private method of that state by reflection.
 */
package com.brivivel.android.app.push;

import static com.brivivel.android.app.testing.Activities.open;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.widget.EditText;

import com.brivivel.android.app.BrivivelApplication;
import com.brivivel.android.app.activities.ModalActivity;
import com.brivivel.android.app.fragments.LoginFragment;
import com.brivivel.android.app.fragments.settings.ProfileSettingsFragment;
import com.brivivel.android.app.gcm.GcmIntentService;
import com.brivivel.android.app.model.profile.Profile;
import com.brivivel.android.app.testing.Activities;
import com.brivivel.android.app.testing.AppInfoOverride;
import com.brivivel.android.app.testing.BackendRule;
import com.brivivel.android.app.testing.Wait;
import com.brivivel.conf6sszen.R;
import com.fasterxml.jackson.databind.node.JsonNodeFactory;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.IntentServiceController;
import org.robolectric.shadows.ShadowPowerManager;

/**
 * The social app with a seed account logged in, pushes delivered as the push service delivers
 * them, and what the backend replacement holds.
 */
final class Push {

    /**
     * The app id, used for the intents, the push category, the event id prefix and the stage
     * component.
     */
    static final String APP = "conf6sszen";

    private Push() {
    }

    static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    static void socialApp() {
        // The JSON marks the app as social and single.
        AppInfoOverride.set("{\"id\":\"conf6sszen\",\"name\":\"Event Social\",\"social\":true,\"single\":true,"
                + "\"date\":{\"epochSecond\":1767225600}}");
    }

    /** Makes it the social app and logs in through the app's login screen. */
    static void logIn(String email, String password) {
        socialApp();
        // LoginFragment is opened in a ModalActivity the way the app opens it. The idle lets the
        // views settle before typing.
        Activity login = Robolectric.buildActivity(ModalActivity.class,
                ModalActivity.intent(app(), APP, null, LoginFragment.newInstance(null))).setup().get();
        Wait.idle(300);
        ((EditText) login.findViewById(R.id.email_edit_text)).setText(email);
        ((EditText) login.findViewById(R.id.password_edit_text)).setText(password);
        // The sign_up_button id is the button clicked to submit the entered email and password.
        login.findViewById(R.id.sign_up_button).performClick();
        // A started activity marks the login as done. It is consumed here, so later peeks in a
        // test do not see it.
        Wait.until(() -> shadowOf(login).peekNextStartedActivity() != null);
        shadowOf(login).getNextStartedActivity();
    }

    /**
     * Delivers a push (extras as key, value pairs) to the app's receiver; the service it starts
     * handles it on its worker thread, as on a device, until it releases the wake lock. The main
     * thread runs once the service is done.
     */
    static void deliver(String... extras) {
        // Extras must be an even count of alternating keys and values; an odd count runs past the
        // end of the array.
        Intent push = new Intent("com.google.android.c2dm.intent.RECEIVE").addCategory(APP);
        for (int i = 0; i < extras.length; i += 2) {
            push.putExtra(extras[i], extras[i + 1]);
        }
        app().sendBroadcast(push);
        // The broadcast only records the started service, so it is built and started by hand.
        Wait.until(() -> shadowOf(app()).peekNextStartedService() != null);
        Intent service = shadowOf(app()).getNextStartedService();
        IntentServiceController<GcmIntentService> controller =
                Robolectric.buildIntentService(GcmIntentService.class, service).create();
        // onStartCommand with start id 1 hands the intent to the service, which handles it off the
        // main thread.
        controller.get().onStartCommand(service, 0, 1);
        // The loop polls every 10 ms for up to 20 seconds until the wake lock is released, and
        // fails with "push not handled" on timeout.
        long end = System.currentTimeMillis() + 20000;
        while (ShadowPowerManager.getLatestWakeLock().isHeld()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("push not handled");
            }
            sleep();
        }
        // The service is destroyed before the main looper idles, so UI work that it posted runs
        // before the method returns.
        controller.destroy();
        Wait.idle(300);
    }

    private static void sleep() {
        try {
            Thread.sleep(10);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }

    static List<Notification> notifications() {
        // Returns every notification posted so far, as recorded by the shadow NotificationManager.
        return shadowOf((NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
    }

    static Notification notification(String tag, int id) {
        // Looks a notification up by the same tag and id pair that it was posted with.
        return shadowOf((NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(tag, id);
    }

    /** What tapping the notification starts. */
    static Intent tap(Notification notification) {
        // Returns the saved intent that the notification's PendingIntent would start, without
        // sending it.
        return shadowOf(notification.contentIntent).getSavedIntent();
    }

    /** The texts shown on the screen. */
    static List<String> texts(Activity activity) {
        return Activities.texts(activity.getWindow().getDecorView());
    }

    /** The profile settings screen (private messages, push, sounds switches). */
    static Activity settings() {
        return open(ModalActivity.intent(app(), APP, null, ProfileSettingsFragment.newInstance(true)));
    }

    /** The profile as the app keeps it. */
    static Profile profile() {
        // toBlocking().first() blocks the caller until the facade emits its first profile.
        return BrivivelApplication.getApp(app()).getOrCreateAppStageComponent(APP, null)
                .getReactiveDataFacade().getProfileUpdates().toBlocking().first();
    }

    /** The devices the backend knows. */
    static Iterable<ObjectNode> devices(BackendRule backend) {
        return backend.<Map<String, ObjectNode>>state("devices").values();
    }

    /** The push tokens the backend recorded for its devices. */
    static List<String> pushTokens(BackendRule backend) {
        List<String> tokens = new ArrayList<>();
        for (ObjectNode device : devices(backend)) {
            // Devices without a push entry are skipped, so the list holds only recorded tokens.
            if (device.has("push")) {
                tokens.add(device.path("push").path("token").asText());
            }
        }
        return tokens;
    }

    /** A chat message the backend took from one badge to another at the seed event. */
    static void message(BackendRule backend, String from, String to, String text) {
        try {
            Object state = backend.state();
            // The private id method takes a prefix, here "msg". The event is "s_" + APP, the seed
            // event.
            Method id = state.getClass().getDeclaredMethod("id", String.class);
            id.setAccessible(true);
            backend.<List<ObjectNode>>state("messages").add(JsonNodeFactory.instance.objectNode()
                    .put("id", (String) id.invoke(state, "msg")).put("event", "s_" + APP).put("from", from).put("to", to)
                    .put("text", text).put("createdAt", System.currentTimeMillis()));
        } catch (ReflectiveOperationException e) {
            // Any reflection failure fails the test.
            throw new AssertionError(e);
        }
    }
}
