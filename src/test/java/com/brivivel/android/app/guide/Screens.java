/*
 * Test helpers that drive the guide screens through their views under Robolectric. home builds the
 * guide home and waits for the backend config, openFeature pages through its tile grids and taps
 * one, and the rest find views, tap rows and toolbar actions, type searches and fire a
 * pull-to-refresh. Most steps end with Wait.idle or Wait.until because taps post work that runs
 * later on the main looper. A helper that opens a screen returns it through Activities.next; the
 * private constructor keeps the class from being instantiated.
 */
package com.brivivel.android.app.guide;

import static com.brivivel.android.app.testing.Activities.next;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v4.app.Fragment;
import android.support.v4.view.MenuItemCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.brivivel.android.app.activities.GuideActivity;
import com.brivivel.android.app.activities.base.BaseAppActivity;
import com.brivivel.android.app.model.features.base.Feature;
import com.brivivel.android.app.testing.Activities;
import com.brivivel.android.app.testing.Wait;
import com.brivivel.conf6sszen.R;

import java.lang.reflect.Field;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Drives the guide as a person does: the home, its feature tiles, the screens they open. */
final class Screens {

    private Screens() {
    }

    /** The guide home as the splash opens it, once it shows the tiles of the config from the backend. */
    static GuideActivity home() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GuideActivity.class);
        BaseAppActivity.putArgs(intent, "conf6sszen", null);
        // setup() runs create, start and resume and makes the activity visible, so the grid exists
        // to be polled.
        GuideActivity home = Robolectric.buildActivity(GuideActivity.class, intent).setup().get();
        // the config from the backend (version 2) has come and been saved, the bundled one was first
        Wait.until(() -> home.findViewById(R.id.grid_view) != null
                && ((AdapterView<?>) home.findViewById(R.id.grid_view)).getCount() > 0
                && RuntimeEnvironment.getApplication().getSharedPreferences("storate_conf6sszen_null", Context.MODE_PRIVATE)
                .getInt("APP_VERSION", 0) == 2);
        return home;
    }

    /** Swipes the home's pages to the tile with this name, taps it and returns the screen it opens. */
    static Activity openFeature(String name) {
        return openFeature(home(), name);
    }

    static Activity openFeature(GuideActivity home, String name) {
        ViewPager pager = (ViewPager) home.findViewById(R.id.view_pager);
        // Pages are tried in order, each with its own grid of tiles, and the first tile whose
        // Feature name matches exactly is tapped.
        for (int page = 0; page < pager.getAdapter().getCount(); page++) {
            pager.setCurrentItem(page);
            // The idle lets the pager settle on the new page before its fragment's grid is read.
            Wait.idle(200);
            AdapterView<?> grid = (AdapterView<?>) currentPage(home, R.id.view_pager).findViewById(R.id.grid_view);
            for (int i = 0; i < grid.getCount(); i++) {
                if (name.equals(((Feature) grid.getItemAtPosition(i)).name)) {
                    tapItem(grid, i);
                    return next(home);
                }
            }
        }
        // Reaching here means no page had the tile, which fails the test with the name.
        throw new AssertionError("no tile " + name);
    }

    static void tapItem(AdapterView<?> list, int position) {
        // getChildAt counts only laid-out children, so the position is shifted by the first
        // visible one: position 5 with row 3 at the top is child 2.
        list.performItemClick(list.getChildAt(position - list.getFirstVisiblePosition()), position,
                list.getItemIdAtPosition(position));
        Wait.idle(200);
    }

    static List<String> texts(Activity activity) {
        return Activities.texts(activity.findViewById(android.R.id.content));
    }

    static View withText(Activity activity, String text) {
        // The lambda can only answer yes or no, so the view is looked up once more after the wait.
        Wait.until(() -> Activities.withText(activity.findViewById(android.R.id.content), text) != null);
        return Activities.withText(activity.findViewById(android.R.id.content), text);
    }

    /** The page the pager with this id shows now (a tap on a tab selects it at once). */
    static View currentPage(Activity activity, int pagerId) {
        ViewPager pager = (ViewPager) activity.findViewById(pagerId);
        // For the current position the adapter hands back that page's fragment; finishUpdate
        // follows because the PagerAdapter contract closes every instantiateItem with it,
        // committing any fragment work it began.
        Object page = pager.getAdapter().instantiateItem(pager, pager.getCurrentItem());
        pager.getAdapter().finishUpdate(pager);
        return ((Fragment) page).getView();
    }

    /** Types into the toolbar's search field. */
    static void search(Activity activity, String query) {
        MenuItem item = ((BaseAppActivity) activity).getToolbar().getMenu().findItem(R.id.action_search);
        // Expanding first puts the field on screen, as a person tapping the search action would
        // have it.
        item.expandActionView();
        ((SearchView) MenuItemCompat.getActionView(item)).setQuery(query, false);
        Wait.idle(300);
    }

    /** What a pull on the list does: the spinner shows and the refresh listener is told. */
    static void pullToRefresh(SwipeRefreshLayout swipe) {
        try {
            // SwipeRefreshLayout keeps its listener in a private field, and setRefreshing alone
            // does not call it, so the listener is read by reflection and called after the spinner
            // is turned on.
            Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
            listener.setAccessible(true);
            swipe.setRefreshing(true);
            ((SwipeRefreshLayout.OnRefreshListener) listener.get(swipe)).onRefresh();
        } catch (ReflectiveOperationException e) {
            // A renamed field in the support library lands here and fails the test.
            throw new AssertionError(e);
        }
        Wait.idle(200);
    }

    /** Taps the toolbar action with this id. */
    static void tapAction(Activity activity, int itemId) {
        ((BaseAppActivity) activity).getToolbar().getMenu().performIdentifierAction(itemId, 0);
        Wait.idle(300);
    }

    /** The list row holding this view. */
    static View row(View view) {
        // Climbs until the parent is a list, so the view must sit inside a RecyclerView or
        // AdapterView row.
        while (!(view.getParent() instanceof RecyclerView) && !(view.getParent() instanceof AdapterView)) {
            view = (View) view.getParent();
        }
        return view;
    }

    /** Taps the list row that shows this text. */
    static void tapRow(Activity activity, String text) {
        View row = row(withText(activity, text));
        // a row that takes clicks itself gets the tap, otherwise the list does
        if (row.getParent() instanceof AdapterView && !row.isClickable()) {
            AdapterView<?> list = (AdapterView<?>) row.getParent();
            // getPositionForView maps the row back to its adapter position for tapItem.
            tapItem(list, list.getPositionForView(row));
        } else {
            row.performClick();
            Wait.idle(200);
        }
    }

    /** Draws the view once, as the screen does on each frame (Robolectric draws nothing itself). */
    static <V extends View> V drawn(V view) {
        // createBitmap rejects a zero width or height, which a view not yet laid out has, so each
        // side is at least 1.
        view.draw(new Canvas(Bitmap.createBitmap(Math.max(1, view.getWidth()), Math.max(1, view.getHeight()), Bitmap.Config.ARGB_8888)));
        return view;
    }

    /** The text a RichTextView (R.id.rich_text_view) shows. */
    static String richText(Activity activity) {
        // The rich text's pieces are joined without separators and trimmed of outer whitespace.
        return String.join("", Activities.texts(activity.findViewById(R.id.rich_text_view))).trim();
    }

    /** The first view of this type under root. */
    static View find(View root, Class<?> type) {
        // The search is depth-first, parent before children and left to right, and returns null
        // when nothing under root matches.
        if (type.isInstance(root)) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = find(((ViewGroup) root).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
