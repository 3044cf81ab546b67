/*
 * Test helpers that stand in for Android starting activities and for a user's hands. next and open
 * take the intent an activity asked for and build that activity with Robolectric, then run the
 * main looper for 300 ms of clock so its first loads can post back. logIn drives the login screen,
 * texts and withText read what is visible, and pull performs a pull-to-refresh gesture. Tests
 * chain them: tap a view, call next on the current activity, then read the new screen.
 */
package com.brivivel.android.app.testing;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.EditText;
import android.widget.TextView;

import com.brivivel.android.app.activities.ModalActivity;
import com.brivivel.android.app.fragments.LoginFragment;
import com.brivivel.conf6sszen.R;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Starts the screens that the app asks for, as Android would, and reads what they show. */
public final class Activities {

    private Activities() {
    }

    /** Starts the activity that this one asked for, once it has asked. */
    public static <T extends Activity> T next(Activity from) {
        // Peeking leaves the intent queued until it is there, and get then takes it. Each call
        // therefore consumes one request, and the next call waits for a newer one.
        Wait.until(() -> shadowOf(from).peekNextStartedActivity() != null);
        return open(shadowOf(from).getNextStartedActivity());
    }

    /** Starts the activity that the intent names. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T open(Intent intent) {
        try {
            // The cast is unchecked, so a caller that assigns the result to the wrong activity
            // type fails with ClassCastException at its own call site.
            Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
            T activity = Robolectric.buildActivity(type, intent).setup().get();
            Wait.idle(300);
            return activity;
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Logs in with the seed account (ann@example.com) on the app's login screen. */
    public static void logIn() {
        // The login fragment is hosted in a ModalActivity for the conf6sszen app.
        Activity login = Robolectric.buildActivity(ModalActivity.class, ModalActivity.intent(
                RuntimeEnvironment.getApplication(), "conf6sszen", null, LoginFragment.newInstance(null))).setup().get();
        Wait.idle(300);
        ((EditText) login.findViewById(R.id.email_edit_text)).setText("ann@example.com");
        ((EditText) login.findViewById(R.id.password_edit_text)).setText("annpass1");
        login.findViewById(R.id.sign_up_button).performClick();
        // Login counts as done once the screen asks for another activity. That intent is taken but
        // never opened, so the session is left logged in with no new screen.
        Wait.until(() -> shadowOf(login).peekNextStartedActivity() != null);
        shadowOf(login).getNextStartedActivity();
    }

    /** The fragment in the screen's content frame. */
    public static Fragment content(Activity activity) {
        // Null when nothing is in content_frame. Throws ClassCastException for an activity that is
        // not a FragmentActivity.
        return ((FragmentActivity) activity).getSupportFragmentManager().findFragmentById(R.id.content_frame);
    }

    /** The texts shown under a view, in layout order. */
    public static List<String> texts(View v) {
        List<String> texts = new ArrayList<>();
        // A view that is not VISIBLE hides its whole subtree. Only the views themselves are
        // checked, not the ancestors of v. Empty texts are skipped, so a visible "A" with a gone
        // child "B" gives ["A"].
        if (v.getVisibility() == View.VISIBLE) {
            if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
                texts.add(((TextView) v).getText().toString());
            }
            if (v instanceof ViewGroup) {
                for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                    texts.addAll(texts(((ViewGroup) v).getChildAt(i)));
                }
            }
        }
        return texts;
    }

    /** The shown text view under root with exactly this text, null if there is none. */
    public static TextView withText(View root, String text) {
        // Same visibility rule as texts. The match is exact and case-sensitive, and the first
        // match in depth-first child order wins.
        if (root.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return (TextView) root;
        }
        // The instanceof test in the loop condition makes plain views skip the loop.
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            TextView found = withText(((ViewGroup) root).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /**
     * Pulls the list down. The spinner's animation, at whose end the layout tells its listener,
     * does not run under Robolectric: it is ended as it would end.
     */
    public static void pull(SwipeRefreshLayout layout) {
        // All events share one down time, and each event time is offset by its y value.
        long time = SystemClock.uptimeMillis();
        layout.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, 100, 100, 0));
        // Forty moves, from y 120 to 900 in 20-pixel steps, drag 800 pixels below the touch-down
        // point at 100.
        for (int y = 120; y <= 900; y += 20) {
            layout.dispatchTouchEvent(MotionEvent.obtain(time, time + y, MotionEvent.ACTION_MOVE, 100, y, 0));
        }
        layout.dispatchTouchEvent(MotionEvent.obtain(time, time + 1000, MotionEvent.ACTION_UP, 100, 900, 0));
        try {
            // Reads the private listener by name. If the field is absent, the reflective failure
            // becomes an IllegalStateException. null is passed as the animation.
            Field end = SwipeRefreshLayout.class.getDeclaredField("mRefreshListener");
            end.setAccessible(true);
            ((Animation.AnimationListener) end.get(layout)).onAnimationEnd(null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
