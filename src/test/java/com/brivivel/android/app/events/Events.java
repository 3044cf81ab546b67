/*
 * Test helpers for the events tests. An Events instance starts MainActivity of the multi-event app
 * and keeps its controller and activity, and its methods act as a person on that main screen; the
 * static methods work on any activity, list or dialog. Each action taps or types, then runs the
 * looper or waits for a condition, because lists load and screens start asynchronously. Calls
 * chain as start(), login(), then tap or openCard, all reading the current content through list().
 * card and checkedIn write straight into the backend rule's state, and the tests call them before
 * start().
 */
package com.brivivel.android.app.events;

import static com.brivivel.android.app.testing.Activities.content;
import static com.brivivel.android.app.testing.Activities.next;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AlertDialog;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.brivivel.android.app.activities.MainActivity;
import com.brivivel.android.app.activities.base.BaseAppActivity;
import com.brivivel.android.app.fragments.LoginFragment;
import com.brivivel.android.app.providers.ReactiveDataFacade;
import com.brivivel.android.app.testing.AppInfoOverride;
import com.brivivel.android.app.testing.BackendRule;
import com.brivivel.android.app.testing.SavedConfig;
import com.brivivel.android.app.testing.Wait;
import com.brivivel.conf6sszen.R;

import com.fasterxml.jackson.databind.node.ObjectNode;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/**
 * A multi-event social app (app_info and config without "single") started as the app starts it:
 * its main screen lists the events of the backend's seed (ev-berlin, ev-lisbon). Also what a
 * person does there: the left menu, taps, typing, dialogs.
 */
final class Events {

    /**
     * Kept so that login can deliver the login screen's result intent to this same MainActivity.
     */
    final ActivityController<MainActivity> controller;
    final MainActivity main;

    private Events() {
        // Both overrides come before the activity is built, so it starts as a multi-event app with
        // "single": true dropped from the saved config.
        AppInfoOverride.socialApp(false);
        SavedConfig.save("\"single\": true,", "");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class);
        BaseAppActivity.putArgs(intent, "conf6sszen", null);
        controller = Robolectric.buildActivity(MainActivity.class, intent).setup();
        main = controller.get();
        // Start-up returns only once the list shows at least one event, so callers can tap at
        // once.
        Wait.until(() -> list() != null && !names(list()).isEmpty());
    }

    static Events start() {
        return new Events();
    }

    Events login() {
        return login("ann@example.com", "annpass1");
    }

    /** Logs in through LoginFragment; the app then brings the events list back to the main screen. */
    Events login(String email, String password) {
        // The email is passed to the fragment, so only the password is typed. Activities.next then
        // takes the login screen that the switch starts.
        main.switchContent(LoginFragment.newInstance(email));
        Activity login = next(main);
        type(login, R.id.password_edit_text, password);
        login.findViewById(R.id.sign_up_button).performClick();
        Wait.until(() -> shadowOf(login).peekNextStartedActivity() != null);
        // Delivering the started intent through newIntent reuses the existing main screen, so main
        // and controller stay valid for later calls.
        controller.newIntent(shadowOf(login).getNextStartedActivity());
        login.finish();
        Wait.idle(300);
        Wait.until(() -> list() != null && !names(list()).isEmpty());
        return this;
    }

    ListView list() {
        Fragment fragment = content(main);
        // Returns null while there is no content fragment or its view is not created yet. The wait
        // loops treat null as not loaded.
        return fragment == null || fragment.getView() == null ? null : (ListView) fragment.getView().findViewById(R.id.list);
    }

    static List<String> names(ListView list) {
        List<String> names = new ArrayList<>();
        // Handles a null adapter as an empty list and skips every item that is not an event card.
        // For example, "Upcoming events", Berlin, Lisbon gives [Berlin Meetup, Lisbon Workshop].
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
            Object item = list.getAdapter().getItem(i);
            if (item instanceof ReactiveDataFacade.EventCardTuple) {
                names.add(((ReactiveDataFacade.EventCardTuple) item).second.name);
            }
        }
        return names;
    }

    /** Taps the event of the given name in the events list and returns the screen it starts. */
    Activity tap(String name) {
        int row = 0;
        // The loop has no end check, so the name must be in the list.
        while (!(list().getAdapter().getItem(row) instanceof ReactiveDataFacade.EventCardTuple
                && name.equals(((ReactiveDataFacade.EventCardTuple) list().getAdapter().getItem(row)).second.name))) {
            row++;
        }
        // Passes the row as both position and id, with a view built by getView, just as a real tap
        // would.
        list().performItemClick(list().getAdapter().getView(row, null, list()), row, row);
        // Returns whatever the tap started: a details card, or an event's main screen once that
        // event is checked in.
        return next(main);
    }

    /** Taps the event of the given name; its card opens in a details screen. */
    Activity openCard(String name) {
        Activity card = tap(name);
        // A shown check-in button is the sign that the card has loaded.
        Wait.until(() -> card.findViewById(R.id.check_in_button).isShown());
        return card;
    }

    /** Opens the left menu and taps its row whose item is of the given kind. */
    void menu(Class<?> kind) {
        ListView menu = (ListView) main.findViewById(R.id.menu_list_view);
        // Waits for the menu to hold the row before opening the drawer. false skips the opening
        // animation.
        Wait.until(() -> row(menu, kind) >= 0);
        ((DrawerLayout) main.findViewById(R.id.drawer_layout)).openDrawer(Gravity.START, false);
        int row = row(menu, kind);
        menu.performItemClick(menu.getAdapter().getView(row, null, menu), row, row);
        Wait.idle(500);
    }

    /**
     * Returns the first row whose item is an instance of kind, or -1 when there is none or the
     * adapter is still null.
     */
    static int row(ListView list, Class<?> kind) {
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
            if (kind.isInstance(list.getAdapter().getItem(i))) {
                return i;
            }
        }
        return -1;
    }

    /** The text of an event card's check-in button. */
    static String button(Activity card) {
        return ((TextView) card.findViewById(R.id.brivivel_button_text_view)).getText().toString();
    }

    static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** Taps a view; ButterKnife's click handlers take the next tap only after the looper ran. */
    static void click(Activity activity, int id) {
        View view = activity.findViewById(id);
        view.performClick();
        Wait.idle(300);
    }

    /** The message of the latest dialog. */
    static String dialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Returns null when there is no dialog or the latest one was dismissed, so a wait on
        // dialog() != null waits for a new dialog.
        return dialog != null && dialog.isShowing()
                ? ((TextView) dialog.findViewById(android.R.id.message)).getText().toString() : null;
    }

    /** Presses the latest dialog's OK button. */
    static void confirm() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The looper runs so the button's handler finishes before the caller checks what it did.
        Wait.idle(300);
    }

    /** The backend's event card of the given event, to set up a case. */
    static ObjectNode card(BackendRule backend, String event) {
        // Returns the live card node inside the backend's events map, so each put on it changes
        // backend data directly.
        return (ObjectNode) backend.<Map<String, ObjectNode>>state("events").get(event).get("card");
    }

    /** Makes a profile checked in at an event in the backend, as a check-in on another device would. */
    static void checkedIn(BackendRule backend, String profile, String badge, String event) {
        // objectNode() only serves as a factory for a new empty node. The id att-test is fixed, so
        // a second call replaces the first record.
        backend.<Map<String, ObjectNode>>state("attendees").put("att-test", card(backend, event).objectNode()
                .put("id", "att-test").put("event", event).put("profile", profile).put("badge", badge)
                .put("checkedIn", true).put("createdAt", 1765000400000L).put("rev", "1"));
    }

}
