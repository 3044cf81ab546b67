/*
 * Shared steps for the people tests that drive the app's own screens. logIn, main, menu and
 * profile open screens as a user would and wait on the view hierarchy until the expected content
 * shows. tap and row find list rows by their text. badge, rev and message read and change the
 * state that BackendRule holds. rev reaches a private method of that state by reflection, so that
 * seeded records get the same ids and revs the backend issues itself.
 */
package com.brivivel.android.app.people;

import static com.brivivel.android.app.testing.Activities.content;
import static com.brivivel.android.app.testing.Activities.next;
import static com.brivivel.android.app.testing.Activities.texts;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.brivivel.android.app.BrivivelApplication;
import com.brivivel.android.app.activities.MainActivity;
import com.brivivel.android.app.activities.base.BaseAppActivity;
import com.brivivel.android.app.fragments.LoginFragment;
import com.brivivel.android.app.providers.ReactiveDataFacade;
import com.brivivel.android.app.testing.Activities;
import com.brivivel.android.app.testing.AppInfoOverride;
import com.brivivel.android.app.testing.BackendRule;
import com.brivivel.android.app.testing.Wait;
import com.brivivel.conf6sszen.R;

import com.fasterxml.jackson.databind.node.JsonNodeFactory;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.lang.reflect.Method;
import java.util.List;
import java.util.Map;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** The social app's main screen, the seed account logged in through the app's login screen. */
final class People {

    private People() {
    }

    /** Logs in as ann@example.com through LoginFragment, as the app opens it. */
    static void logIn() {
        // The social flag is set before logging in, so the login runs in the social app.
        AppInfoOverride.socialApp(true);
        Activities.logIn();
    }

    /** The app's data, as its screens get it. */
    static ReactiveDataFacade data() {
        // Returns the facade of the stage component for app conf6sszen with a null event, the same
        // arguments main passes to putArgs.
        return BrivivelApplication.getApp(RuntimeEnvironment.getApplication())
                .getOrCreateAppStageComponent("conf6sszen", null).getReactiveDataFacade();
    }

    /** The main screen as the app starts it. */
    static MainActivity main() {
        AppInfoOverride.socialApp(true);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class);
        BaseAppActivity.putArgs(intent, "conf6sszen", null);
        // setup takes the activity through create, start and resume. The wait then holds until a
        // content fragment is in place.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        Wait.until(() -> content(main) != null);
        return main;
    }

    /** Taps the left menu's entry with this name and waits for the screen it opens. */
    static Fragment menu(MainActivity main, String name) {
        ListView menu = (ListView) main.findViewById(R.id.menu_list_view);
        // The wait ensures the menu has more than one row before the search begins.
        Wait.until(() -> menu.getAdapter() != null && menu.getChildCount() > 1);
        ((DrawerLayout) main.findViewById(R.id.drawer_layout)).openDrawer(Gravity.START, false);
        // Only rows currently laid out as children are searched. A name that is not found ends in
        // an AssertionError.
        for (int i = 0; i < menu.getChildCount(); i++) {
            if (name.equals(((TextView) menu.getChildAt(i).findViewById(R.id.text)).getText().toString())) {
                // The current fragment is captured so that the wait passes only once a different
                // fragment has a view; the idle then lets its first load begin.
                Fragment before = content(main);
                menu.performItemClick(menu.getChildAt(i), i, i);
                Wait.until(() -> content(main) != before && content(main).getView() != null);
                Wait.idle(500);
                return content(main);
            }
        }
        throw new AssertionError("no menu entry " + name);
    }

    /** Opens People from the left menu and the profile of the attendee with this name. */
    static FragmentActivity profile(MainActivity main, String name) {
        tap((ViewGroup) menu(main, "People").getView().findViewById(R.id.recycler_view), name);
        // next returns the activity the tap started, and the wait holds until that activity shows
        // the name.
        FragmentActivity profile = next(main);
        Wait.until(() -> content(profile).getView() != null && texts(content(profile).getView()).contains(name));
        return profile;
    }

    /** Taps the row of the list that shows this text, once it shows. */
    static void tap(ViewGroup list, String text) {
        Wait.until(() -> row(list, text) != null);
        row(list, text).performClick();
    }

    private static View row(ViewGroup list, String text) {
        // Returns the first direct child whose texts contain the text, or null, which keeps tap
        // waiting.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (texts(list.getChildAt(i)).contains(text)) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    /** The attributes of a badge the backend keeps. */
    static ObjectNode badge(BackendRule rule, String id) {
        // If no badge has this id, get returns null and the call fails with a
        // NullPointerException.
        return (ObjectNode) rule.<Map<String, ObjectNode>>state("badges").get(id).get("attrs");
    }

    /** The backend's next id or rev (ids are a prefix and a rev). */
    static String rev(BackendRule rule) {
        try {
            // getDeclaredMethod finds rev only if it is declared on the state's own class, not
            // inherited. setAccessible is needed because the method is private.
            Method rev = rule.state().getClass().getDeclaredMethod("rev");
            rev.setAccessible(true);
            return (String) rev.invoke(rule.state());
        } catch (ReflectiveOperationException e) {
            // Reflection failures are wrapped in an unchecked exception, so callers need no throws
            // clause.
            throw new IllegalStateException(e);
        }
    }

    /** A chat message the backend takes now at an event, from one badge to another. */
    static void message(BackendRule rule, String event, String from, String to, String text) {
        // createdAt adds the current list size to the clock, so two messages added in the same
        // millisecond t get t and t + 1 and keep their order.
        rule.<List<ObjectNode>>state("messages").add(JsonNodeFactory.instance.objectNode()
                .put("id", "msg-" + rev(rule)).put("event", event).put("from", from).put("to", to).put("text", text)
                .put("createdAt", System.currentTimeMillis() + rule.<List<?>>state("messages").size()));
    }

}
