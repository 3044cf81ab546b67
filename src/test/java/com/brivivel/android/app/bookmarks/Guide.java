/*
 * Drives a Robolectric-built GuideActivity the way a user would, for the bookmark and note tests.
 * start builds the activity with the app arguments and waits for its content. tab, open and the
 * static tap click views, and follow then takes the started intent from the shadow and either
 * hands it to the kept controller as a new intent or opens it as a separate screen. component and
 * config reach the app-stage component under the same APP key, and pull, withText and row work on
 * whatever activity they are given. The instance methods need a Guide from start, because follow
 * relies on its controller.
 */
package com.brivivel.android.app.bookmarks;

import static com.brivivel.android.app.testing.Activities.content;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;

import com.brivivel.android.app.BrivivelApplication;
import com.brivivel.android.app.activities.GuideActivity;
import com.brivivel.android.app.activities.base.BaseAppActivity;
import com.brivivel.android.app.dagger.components.AppStageComponent;
import com.brivivel.android.app.fragments.base.BaseFragment;
import com.brivivel.android.app.model.briefcase.Briefcase;
import com.brivivel.android.app.model.config.ConfigDetails;
import com.brivivel.android.app.testing.Activities;
import com.brivivel.android.app.testing.Wait;
import com.brivivel.conf6sszen.R;

import java.lang.reflect.Field;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * The guide screen as the splash opens it, and what a person does there: bottom tabs, screens
 * opened from it, taps, texts.
 */
final class Guide {

    /**
     * Key passed both to putArgs and to getOrCreateAppStageComponent, so component() asks for the
     * stage under the same key the activity was started with.
     */
    static final String APP = "conf6sszen";

    /**
     * Kept so follow can hand later intents to this same activity instance instead of building a
     * new one; activity is fixed to controller.get() at construction.
     */
    final ActivityController<GuideActivity> controller;
    final GuideActivity activity;

    private Guide(ActivityController<GuideActivity> controller) {
        this.controller = controller;
        this.activity = controller.get();
    }

    /**
     * setup() takes the activity through create, start and resume. The wait then holds until
     * Activities.content finds the screen's content, so callers never act on a guide that has not
     * filled in yet.
     */
    static Guide start() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GuideActivity.class);
        BaseAppActivity.putArgs(intent, APP, null);
        Guide guide = new Guide(Robolectric.buildActivity(GuideActivity.class, intent).setup());
        Wait.until(() -> content(guide.activity) != null);
        return guide;
    }

    /** Taps a bottom tab of the given screen; the tab's content comes to the guide screen. */
    Guide tab(Activity on, int id) {
        // The click must start an activity, since follow throws when nothing was started;
        // returning this lets taps be chained.
        on.findViewById(id).performClick();
        follow(on);
        return this;
    }

    Guide tab(int id) {
        return tab(activity, id);
    }

    /** Opens a screen from the guide as the app does (switchContent), e.g. an item's details. */
    Activity open(BaseFragment fragment) {
        // switchContent is expected to start an activity rather than swap fragments in place;
        // follow resolves that to the guide itself or to the newly opened screen.
        activity.switchContent(fragment);
        return follow(activity);
    }

    /**
     * Runs what the activity started, as Android would: the guide screen (CLEAR_TOP, SINGLE_TOP)
     * gets it as a new intent; any other screen is created.
     */
    Activity follow(Activity from) {
        // getNextStartedActivity removes the intent from the shadow's queue, so each started
        // activity can be followed once; a second follow for the same click throws.
        Intent intent = shadowOf(from).getNextStartedActivity();
        if (intent == null) {
            throw new AssertionError("nothing started from " + from);
        }
        // Any activity class other than GuideActivity is built separately by Activities.open, and
        // that screen is returned in place of the guide.
        if (!intent.getComponent().getClassName().equals(GuideActivity.class.getName())) {
            return Activities.open(intent);
        }
        // Delivered through the kept controller, so the same GuideActivity receives it as a new
        // intent and is returned after the idle wait.
        controller.newIntent(intent);
        Wait.idle(300);
        return activity;
    }

    static AppStageComponent component() {
        return BrivivelApplication.getApp(RuntimeEnvironment.getApplication()).getOrCreateAppStageComponent(APP, null);
    }

    static ConfigDetails config() {
        AtomicReference<ConfigDetails> config = new AtomicReference<>();
        // The AtomicReference carries the first emitted config out of the lambda, which cannot
        // assign a local; the wait polls until it is set.
        component().getHoustonProvider().getApplicationConfig().first().subscribe(c -> config.set(c.data));
        Wait.until(() -> config.get() != null);
        return config.get();
    }

    List<Briefcase> briefcases() {
        return activity.getBriefcaseHelper().loadFromStorage();
    }

    /** A pull on the list: what the layout does once the gesture is done, when it is enabled. */
    static void pull(SwipeRefreshLayout layout) {
        // A disabled layout would ignore the gesture, so the test fails here instead of calling
        // the listener.
        if (!layout.isEnabled()) {
            throw new AssertionError("pull to refresh is off");
        }
        try {
            // The refresh listener is only reachable through the private mListener field.
            // setRefreshing(true) comes first so the layout is in the state a finished gesture
            // leaves, and callers can wait for isRefreshing to turn false. Any reflection failure
            // becomes a test failure.
            Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
            listener.setAccessible(true);
            layout.setRefreshing(true);
            ((SwipeRefreshLayout.OnRefreshListener) listener.get(layout)).onRefresh();
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** The shown view with exactly this text, once there is one. */
    static View withText(Activity activity, String text) {
        // Only views under content_frame are searched; the view is looked up again once the
        // condition holds.
        Wait.until(() -> Activities.withText(activity.findViewById(R.id.content_frame), text) != null);
        return Activities.withText(activity.findViewById(R.id.content_frame), text);
    }

    /** The row (or button) that shows this text: the clickable view holding it. */
    static View row(Activity activity, String text) {
        View view = withText(activity, text);
        // Climbs from the text view to its nearest clickable ancestor, which is what receives a
        // tap in a list row; the text must sit inside some clickable view.
        while (!view.isClickable()) {
            view = (View) view.getParent();
        }
        return view;
    }

    /**
     * Taps but does not follow: when the row starts an activity, callers pass that activity to
     * follow themselves.
     */
    static void tap(Activity activity, String text) {
        row(activity, text).performClick();
        Wait.idle(300);
    }

}
