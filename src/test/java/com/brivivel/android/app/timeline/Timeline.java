/*
 * Test helper that starts MainActivity under Robolectric, waits for the timeline fragment to fill,
 * and gives tests handles on it: the adapter's rows by id, scrolled-in holders, popup menus and
 * text links. It also seeds the backend replacement through BackendRule's named stores, using the
 * JSON shapes of posts, photos and ads. The usual order is start(), optionally login(), then
 * lookups. fragment(), list() and adapter() read the activity's content frame on every call, so
 * they follow the timeline when it is replaced during login. Every wait goes through until with
 * its 30 s limit.
 */
package com.brivivel.android.app.timeline;

import static com.brivivel.android.app.testing.Activities.next;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.brivivel.android.app.activities.MainActivity;
import com.brivivel.android.app.activities.base.BaseAppActivity;
import com.brivivel.android.app.adapters.timeline.BaseSocialContentAdapter;
import com.brivivel.android.app.adapters.timeline.TimelineViewHolder;
import com.brivivel.android.app.fragments.LoginFragment;
import com.brivivel.android.app.fragments.TimeLineFragment;
import com.brivivel.android.app.model.timeline.TimeLineItem;
import com.brivivel.android.app.testing.Activities;
import com.brivivel.android.app.testing.AppInfoOverride;
import com.brivivel.android.app.testing.BackendRule;
import com.brivivel.android.app.testing.Wait;
import com.brivivel.conf6sszen.R;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.io.IOException;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * Starts the social app's main screen (the timeline) as the app does, follows the screens it
 * opens, and logs in through the app's login screen.
 */
final class Timeline {

    /**
     * Kept so that login can hand the intent the login screen starts back to this same activity.
     */
    final ActivityController<MainActivity> controller;
    final MainActivity main;

    private Timeline() {
        // Set before the activity is built, so it is in place when MainActivity is created.
        AppInfoOverride.socialApp(true);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class);
        BaseAppActivity.putArgs(intent, "conf6sszen", null);
        // setup() runs the activity through create, start and resume, so the fragment can load.
        controller = Robolectric.buildActivity(MainActivity.class, intent).setup();
        main = controller.get();
        // start returns only once the timeline has at least one row.
        until(() -> fragment() != null && adapter().getItemCount() > 0);
    }

    static Timeline start() {
        return new Timeline();
    }

    /** Logs in with the seed account through LoginFragment; the app then brings the timeline back. */
    Timeline login() {
        // The login screen opens as its own activity, which next picks up from the main activity.
        main.switchContent(LoginFragment.newInstance("ann@example.com"));
        Activity login = next(main);
        ((EditText) login.findViewById(R.id.password_edit_text)).setText("annpass1");
        login.findViewById(R.id.sign_up_button).performClick();
        // A successful login starts an activity. Its intent is given to the existing main activity
        // as a new intent instead of starting another one, and the login screen is then finished.
        until(() -> shadowOf(login).peekNextStartedActivity() != null);
        controller.newIntent(shadowOf(login).getNextStartedActivity());
        login.finish();
        // Login counts as done only when the adapter knows the user's attendee id and has rows
        // again.
        until(() -> fragment() != null && adapter().getMyAttendeeId() != null && adapter().getItemCount() > 0);
        return this;
    }

    /** Taps a button of the timeline's post menu and returns the compose screen it opens. */
    Activity compose(int button) {
        fragment().getView().findViewById(button).performClick();
        return next(main);
    }

    /** Waits (up to 30 s: the machine may be busy) until the condition holds. */
    static void until(Callable<Boolean> condition) {
        Wait.until(condition, 30000);
    }

    /** A store of the backend replacement's state ("content", "attendees", ...), by id. */
    static Map<String, ObjectNode> store(BackendRule backend, String name) {
        return backend.state(name);
    }

    /** Puts a post into the backend's store, as if another attendee had posted it. */
    static void addPost(BackendRule backend, String id, String owner, long createdAt, String text) {
        // The returned node is the new content item, so the text goes into its attrs object.
        add(backend, "post", id, owner, createdAt).putObject("attrs").put("text", text);
    }

    /** Puts a photo (with one of the seed's picture URLs) into the backend's store. */
    static void addPhoto(BackendRule backend, String id, String owner, long createdAt, String title) {
        add(backend, "photo", id, owner, createdAt).putObject("attrs").put("title", title)
                .put("url", "{backend}/files/stage.png");
    }

    /** Puts a sponsor ad into the backend's store, as the seed has them. */
    static void addAd(BackendRule backend, String id, String targetId, long createdAt, String caption) {
        ObjectNode ad = json("{\"event\":\"s_conf6sszen\",\"type\":\"ads.link\",\"attrs\":{\"url\":\"https://eventapp.example\"}}");
        // Id, target, time and rev are set per ad on top of the fixed template, and the caption
        // goes inside attrs.
        ad.put("id", id).put("targetId", targetId).put("createdAt", createdAt).put("rev", "zz" + id);
        ((ObjectNode) ad.get("attrs")).put("caption", caption);
        store(backend, "ads").put(id, ad);
    }

    private static ObjectNode add(BackendRule backend, String type, String id, String owner, long createdAt) {
        // Every content item starts with empty attachments, likes and replies and a hidden status
        // of false, so screens that read those fields find them.
        ObjectNode content = json("{\"event\":\"s_conf6sszen\",\"attachments\":[],\"hidden\":{\"status\":false},"
                + "\"likes\":[],\"replies\":[]}");
        content.put("type", type).put("id", id).put("owner", owner).put("createdAt", createdAt);
        store(backend, "content").put(id, content);
        return content;
    }

    /**
     * The fixed templates are not expected to fail to parse, so an IOException is turned into an
     * unchecked exception.
     */
    private static ObjectNode json(String json) {
        try {
            return (ObjectNode) new ObjectMapper().readTree(json);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The ids of the timeline's rows, top down. */
    List<String> ids() {
        List<String> ids = new ArrayList<>();
        for (TimeLineItem item : adapter().getItems()) {
            ids.add(item.getId());
        }
        return ids;
    }

    /** The holder of a timeline row, scrolled into view. */
    TimelineViewHolder holder(String id) {
        TimelineViewHolder[] holder = new TimelineViewHolder[1];
        until(() -> {
            // The code takes a row's adapter position to be its index in getItems() plus one. An
            // unknown id gives -1 + 1 = 0, which yields a null holder, so the wait goes on until
            // it times out.
            int position = ids().indexOf(id) + 1;
            list().scrollToPosition(position);
            holder[0] = position > 0 ? (TimelineViewHolder) list().findViewHolderForAdapterPosition(position) : null;
            // The item-id check rejects a holder that the scroll has not yet rebound to this row.
            return holder[0] != null && holder[0].getItemId() == list().getAdapter().getItemId(position);
        });
        return holder[0];
    }

    /** Whether a shown view of the activity has this text. */
    static boolean shows(Activity activity, String text) {
        return Activities.withText(activity.getWindow().getDecorView(), text) != null;
    }

    /** Taps the item with this title in the popup menu shown last. */
    static void choose(String title) {
        // The popup may not be showing yet right after the tap, so the code waits until the latest
        // one exists and is showing.
        until(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null
                && shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView items = listIn(popup.getContentView());
        for (int i = 0; i < items.getAdapter().getCount(); i++) {
            if (title.equals(((MenuItem) items.getAdapter().getItem(i)).getTitle().toString())) {
                // performItemClick on the menu's list runs the item's action, and the idle gives
                // any screen it opens time to start.
                items.performItemClick(null, i, i);
                Wait.idle(300);
                return;
            }
        }
        // Throwing here names the missing menu title directly.
        throw new AssertionError("no menu item " + title);
    }

    /**
     * Depth-first search of the view tree that returns the first ListView met, or null when there
     * is none.
     */
    private static ListView listIn(View view) {
        if (view instanceof ListView) {
            return (ListView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            ListView found = listIn(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Taps the link (a mention or a name) over these words of the text. */
    static void tapLink(TextView text, String words) {
        Spanned spanned = (Spanned) text.getText();
        // Only a span whose covered text is exactly the given words matches; a span over a longer
        // name does not.
        for (ClickableSpan span : spanned.getSpans(0, spanned.length(), ClickableSpan.class)) {
            if (words.equals(spanned.subSequence(spanned.getSpanStart(span), spanned.getSpanEnd(span)).toString())) {
                span.onClick(text);
                return;
            }
        }
        throw new AssertionError("no link over " + words);
    }

    TimeLineFragment fragment() {
        Object fragment = main.getSupportFragmentManager().findFragmentById(R.id.content_frame);
        // Returns null while the content frame holds another fragment, as during login, or before
        // the timeline's view exists. Wait conditions therefore test it for null first.
        return fragment instanceof TimeLineFragment && ((TimeLineFragment) fragment).getView() != null
                ? (TimeLineFragment) fragment : null;
    }

    /**
     * Assumes fragment() is non-null, so call it only after start or login has returned.
     */
    RecyclerView list() {
        return (RecyclerView) fragment().getView().findViewById(R.id.recycler_view);
    }

    /** The timeline's adapter. */
    BaseSocialContentAdapter adapter() {
        try {
            // The adapter is read from the fragment's private field mTimeLineAdapter. If that
            // field is renamed, this throws IllegalStateException.
            Field adapter = TimeLineFragment.class.getDeclaredField("mTimeLineAdapter");
            adapter.setAccessible(true);
            return (BaseSocialContentAdapter) adapter.get(fragment());
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
