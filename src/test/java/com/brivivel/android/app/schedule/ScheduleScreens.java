/*
 * Helpers the schedule tests share. They start the guide home with Robolectric and tap through to
 * the schedule, its sessions and speakers. Each activity the previous one started is built from
 * its intent, and the helpers wait until its content fragment has a view. Views are found by
 * walking the shown view tree, by text, list row, dialog item or clickable ancestor. Every wait
 * goes through Wait, so the app's background work has finished before a view is read.
 */
package com.brivivel.android.app.schedule;

import static com.brivivel.android.app.testing.Activities.content;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.brivivel.android.app.activities.BaseMainActivity;
import com.brivivel.android.app.activities.DetailsGuideActivity;
import com.brivivel.android.app.activities.GuideActivity;
import com.brivivel.android.app.activities.base.BaseAppActivity;
import com.brivivel.android.app.fragments.LoginFragmentBuilder;
import com.brivivel.android.app.model.features.base.Feature;
import com.brivivel.android.app.testing.Wait;
import com.brivivel.conf6sszen.R;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * Opens the schedule as a user does: the guide home started as the splash starts it, a tap on the
 * Schedule tile, and each screen opened from there started as Android would start it. Finds views
 * by their texts.
 */
final class ScheduleScreens {

    private ScheduleScreens() {
    }

    /**
     * The guide home gets the app id through putArgs and counts as ready once its feature grid has
     * an adapter with items.
     */
    private static GuideActivity startGuide() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GuideActivity.class);
        BaseAppActivity.putArgs(intent, "conf6sszen", null);
        GuideActivity activity = Robolectric.buildActivity(GuideActivity.class, intent).setup().get();
        Wait.until(() -> grid(activity) != null && grid(activity).getAdapter() != null
                && grid(activity).getAdapter().getCount() > 0);
        return activity;
    }

    /** The schedule, opened from its tile on the guide home. */
    static BaseAppActivity openSchedule() {
        GuideActivity home = startGuide();
        GridView grid = grid(home);
        // Every grid item whose Feature name is "Schedule" gets a click; the click starts the
        // schedule activity, which follow() then builds.
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            if ("Schedule".equals(((Feature) grid.getAdapter().getItem(i)).name)) {
                grid.performItemClick(null, i, i);
            }
        }
        return follow(home);
    }

    /** Starts the activity the given one started (as Android would), once its fragment has a view. */
    static BaseAppActivity follow(Activity from) {
        // peek waits without consuming; get then takes the intent off the queue, so a second
        // follow() on the same activity waits for a later start.
        Wait.until(() -> shadowOf(from).peekNextStartedActivity() != null);
        Intent next = shadowOf(from).getNextStartedActivity();
        BaseAppActivity activity = (BaseAppActivity) Robolectric.buildActivity(
                resolve(next), next).setup().get();
        // The content fragment's view marks the screen as built; callers read views only after
        // this.
        Wait.until(() -> content(activity) != null && content(activity).getView() != null);
        return activity;
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> resolve(Intent intent) {
        try {
            // The intent's component class is loaded by name; a class that cannot be found becomes
            // an IllegalStateException.
            return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    private static GridView grid(GuideActivity activity) {
        // Returns null until the content frame exists, so the wait in startGuide can poll it.
        View root = activity.findViewById(R.id.content_frame);
        return root == null ? null : find(root, GridView.class);
    }

    /**
     * Depth-first in child order, with the root checked first; returns the first shown view of the
     * type, or null.
     */
    private static <V extends View> V find(View root, Class<V> type) {
        if (type.isInstance(root) && root.isShown()) {
            return type.cast(root);
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                V found = find(((ViewGroup) root).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The visible texts on screen, in layout order, trimmed. */
    static List<String> texts(Activity activity) {
        return texts(activity.getWindow().getDecorView());
    }

    static List<String> texts(View root) {
        List<String> texts = new ArrayList<>();
        // Texts are trimmed here, but withText compares untrimmed text, so a text with surrounding
        // spaces is listed here and missed there.
        for (TextView v : textViews(root, new ArrayList<>())) {
            texts.add(v.getText().toString().trim());
        }
        return texts;
    }

    private static List<TextView> textViews(View v, List<TextView> found) {
        // Pre-order walk: a view is added before its children, and a hidden view is skipped
        // together with its whole subtree, as are empty TextViews.
        if (v.isShown() && v instanceof TextView && ((TextView) v).getText().length() > 0) {
            found.add((TextView) v);
        }
        for (int i = 0; v.isShown() && v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            textViews(((ViewGroup) v).getChildAt(i), found);
        }
        return found;
    }

    static View withText(Activity activity, String text) {
        for (TextView v : textViews(activity.getWindow().getDecorView(), new ArrayList<>())) {
            if (text.equals(v.getText().toString())) {
                return v;
            }
        }
        // Returns the first shown TextView in layout order with exactly this text; no match fails
        // the test.
        throw new AssertionError("no view shows " + text);
    }

    /** The list row (the child of a RecyclerView) that shows the given text. */
    static View row(Activity activity, String text) {
        View v = withText(activity, text);
        // Climbs until the parent is a RecyclerView, so the text must lie inside a row; otherwise
        // the climb reaches a parent that is not a View and the cast throws.
        while (!(v.getParent() instanceof RecyclerView)) {
            v = (View) v.getParent();
        }
        return v;
    }

    /** Picks the item with the given text in the dialog on screen. */
    static void choose(String item) {
        // Waits until the latest dialog is a showing AlertDialog; items are matched by their
        // toString().
        Wait.until(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog
                && ShadowDialog.getLatestDialog().isShowing());
        ListView list = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (item.equals(list.getAdapter().getItem(i).toString())) {
                list.performItemClick(null, i, i);
                // The idle lets the app act on the choice before the caller reads the screen.
                Wait.idle(300);
                return;
            }
        }
        throw new AssertionError("no item " + item);
    }

    /** Taps the view showing the given text, or the nearest clickable view around it. */
    static void tap(Activity activity, String text) {
        View v = withText(activity, text);
        // Climbs until a clickable view is found, so a text inside a clickable container taps the
        // container.
        while (!v.isClickable()) {
            v = (View) v.getParent();
        }
        v.performClick();
    }

    /** Ann logs in on the log-in screen, opened as the sign-up screen opens it. */
    static void logInAsAnn() {
        // The log-in fragment is hosted in DetailsGuideActivity, with the app id and that fragment
        // passed in the intent.
        Intent intent = BaseMainActivity.intent(RuntimeEnvironment.getApplication(), DetailsGuideActivity.class,
                "conf6sszen", null, new LoginFragmentBuilder().build());
        BaseAppActivity login = Robolectric.buildActivity(DetailsGuideActivity.class, intent).setup().get();
        Wait.until(() -> content(login) != null && content(login).getView() != null);
        ((EditText) login.findViewById(R.id.email_edit_text)).setText("ann@example.com");
        ((EditText) login.findViewById(R.id.password_edit_text)).setText("annpass1");
        // The button with id sign_up_button submits the credentials; the method returns once the
        // screen starts its next activity, which is not built.
        login.findViewById(R.id.sign_up_button).performClick();
        Wait.until(() -> shadowOf(login).peekNextStartedActivity() != null);
    }

    /** The details of a session, opened from its row on the given day of the schedule. */
    static BaseAppActivity openSession(String dayTab, String title) {
        BaseAppActivity schedule = openSchedule();
        Wait.until(() -> texts(schedule).contains(dayTab));
        // Clicking the day tab puts the session's row on the shown page before it is looked up.
        withText(schedule, dayTab).performClick();
        Wait.until(() -> texts(schedule).contains(title));
        row(schedule, title).performClick();
        BaseAppActivity details = follow(schedule);
        Wait.until(() -> texts(details).contains(title));
        return details;
    }

    /**
     * A pull-down gesture on a swipe-to-refresh layout. Robolectric draws no frames, so the
     * spinner's animation would never end: it is ended here as the last frame would end it.
     */
    static void pull(ViewGroup swipe) {
        // All events share down time t: five points at half the width from y 50 to 900 px, moves
        // at t+20 to t+80 ms and the up at t+200 ms.
        long t = SystemClock.uptimeMillis();
        float x = swipe.getWidth() / 2f;
        int[] ys = {50, 100, 300, 600, 900};
        swipe.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, ys[0], 0));
        for (int i = 1; i < ys.length; i++) {
            swipe.dispatchTouchEvent(MotionEvent.obtain(t, t + 20 * i, MotionEvent.ACTION_MOVE, x, ys[i], 0));
        }
        swipe.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_UP, x, ys[ys.length - 1], 0));
        try {
            // onAnimationEnd is View's protected hook, so it is called by reflection on each child
            // that still has an animation; a reflection failure fails the test.
            Method end = View.class.getDeclaredMethod("onAnimationEnd");
            end.setAccessible(true);
            for (int i = 0; i < swipe.getChildCount(); i++) {
                if (swipe.getChildAt(i).getAnimation() != null) {
                    end.invoke(swipe.getChildAt(i));
                }
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
