/*
 * Opens the news feature, whose tabs each show an RSS feed, and checks loading, search, refresh
 * and the article page, then the offline and failing cases. entries() and title() always read the
 * list on the pager's current page, so after a tab change they follow the new tab. The offline
 * test swaps the connectivity manager's active network through its shadow, then restores the saved
 * one to go back online.
 */
package com.brivivel.android.app.guide;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.design.widget.TabLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.brivivel.android.app.activities.GuideActivity;
import com.brivivel.android.app.model.rss.RssFeed;
import com.brivivel.android.app.testing.Activities;
import com.brivivel.android.app.testing.BackendRule;
import com.brivivel.android.app.testing.Wait;
import com.brivivel.conf6sszen.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1000dp")
public class NewsTest {

    @Rule public BackendRule backend = new BackendRule();

    private static ListView entries(Activity activity) {
        // Looked up again on each call, because the current page changes with the selected tab.
        return (ListView) Screens.currentPage(activity, R.id.pager).findViewById(R.id.list);
    }

    private static String title(Activity activity, int position) {
        // Reads the entry object from the adapter rather than from row views.
        return ((RssFeed.RssEntry) entries(activity).getItemAtPosition(position)).title;
    }

    @Test
    public void feedsInTabsSearchRefreshAndOpenAnArticle() {
        Activity news = Screens.openFeature("News");
        TabLayout tabs = (TabLayout) news.findViewById(R.id.tab_layout);
        assertEquals("Conference blog", tabs.getTabAt(0).getText().toString());
        assertEquals("Press", tabs.getTabAt(1).getText().toString());
        // The feed loads after the screen opens, so the test waits for its three entries.
        Wait.until(() -> entries(news).getCount() == 3);
        assertEquals("The schedule is out", title(news, 0));

        Screens.search(news, "tickets");
        Wait.until(() -> entries(news).getCount() == 1);
        assertEquals("Early bird tickets", title(news, 0));

        SwipeRefreshLayout swipe = (SwipeRefreshLayout) Screens.currentPage(news, R.id.pager).findViewById(R.id.swipe_layout);
        Screens.pullToRefresh(swipe);
        Wait.until(() -> !swipe.isRefreshing());
        // A refresh while a search is set keeps the filter, so the count stays at one.
        assertEquals(1, entries(news).getCount());

        Screens.tapItem(entries(news), 0);
        Activity article = Activities.next(news);
        Screens.withText(article, "Early bird tickets");
        String page = shadowOf((WebView) article.findViewById(R.id.web_view)).getLastLoadDataWithBaseURL().data;
        // The article is loaded into the WebView from a page template: the entry's body must be
        // inserted and the template's placeholder must not remain.
        assertTrue(page.contains("<p>Save 30 % until the end of the month.</p>"));
        assertFalse(page.contains("###CONTENT###"));

        tabs.getTabAt(1).select();
        Screens.search(news, "");
        // The search is cleared after switching tabs, and the wait also covers the second feed
        // loading into its page.
        Wait.until(() -> entries(news).getCount() == 1 && "Record number of exhibitors".equals(title(news, 0)));
    }

    @Test
    public void aFeedOpenedOfflineLoadsOnAPullOnceOnline() {
        GuideActivity home = Screens.home();
        ConnectivityManager manager = (ConnectivityManager) home.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The current network info is kept so it can be restored later in the test.
        NetworkInfo online = manager.getActiveNetworkInfo();
        shadowOf(manager).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED));
        Activity news = Screens.openFeature(home, "News");
        Screens.withText(news, news.getString(R.string.no_internet_connection));
        // Offline, the page shows the no-connection text and the list stays empty.
        assertEquals(0, entries(news).getCount());

        shadowOf(manager).setActiveNetworkInfo(online);
        SwipeRefreshLayout swipe = (SwipeRefreshLayout) Screens.currentPage(news, R.id.pager).findViewById(R.id.swipe_layout);
        Screens.pullToRefresh(swipe);
        // Back online, the pull loads all three entries, and the wait also requires the refresh
        // indicator to stop.
        Wait.until(() -> entries(news).getCount() == 3 && !swipe.isRefreshing());
        assertEquals("The schedule is out", title(news, 0));
    }

    @Test
    public void aFeedThatCannotLoadShowsAnAlert() {
        GuideActivity home = Screens.home();
        // The home opens with the backend running, so stopping it afterwards makes only the feed
        // request fail.
        backend.backend().stop();
        Activity news = Screens.openFeature(home, "News");
        Wait.until(() -> ShadowDialog.getLatestDialog() != null);
        // The failure shows as a dialog with the incorrect-feed-URL message, and the list stays
        // empty.
        assertEquals(news.getString(R.string.incorrect_news_feed_url),
                ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString());
        assertEquals(0, entries(news).getCount());
    }
}
