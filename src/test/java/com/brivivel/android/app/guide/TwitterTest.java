/*
 * Drives the Twitter feature through the hashtag feed with paging, search and tweet details, the
 * user timeline tab, posting a tweet through the social network manager, the login prompt in a
 * social app, and the empty state when the backend is down. All feed data comes from BackendRule.
 * The helpers read the ListView on the pager's current page, so they follow whichever tab is
 * selected.
 */
package com.brivivel.android.app.guide;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.DialogInterface;
import android.support.design.widget.TabLayout;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.AlertDialog;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.androidsocialnetworks.lib.SocialNetwork;
import com.androidsocialnetworks.lib.SocialNetworkManager;
import com.androidsocialnetworks.lib.SocialPerson;
import com.brivivel.android.app.activities.GuideActivity;
import com.brivivel.android.app.testing.Activities;
import com.brivivel.android.app.testing.AppInfoOverride;
import com.brivivel.android.app.testing.BackendRule;
import com.brivivel.android.app.testing.Wait;
import com.brivivel.android.app.utils.rx.SocialManagerUtils;
import com.brivivel.conf6sszen.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import twitter4j.Status;

@RunWith(RobolectricTestRunner.class)
public class TwitterTest {

    @Rule public BackendRule backend = new BackendRule();

    /**
     * The list is looked up afresh on each call, since selecting another tab changes the current
     * page.
     */
    private static ListView tweets(Activity activity) {
        return (ListView) Screens.currentPage(activity, R.id.pager).findViewById(R.id.list);
    }

    private static Status tweet(Activity activity, int position) {
        // Items are twitter4j Status objects, so the tests check text and author rather than row
        // views.
        return (Status) tweets(activity).getItemAtPosition(position);
    }

    @Test
    public void hashtagFeedScrollsSearchesAndOpensATweet() {
        Activity feed = Screens.openFeature("Twitter");
        // The first page holds 50 tweets; child rows are waited for so positions can be tapped and
        // selected.
        Wait.until(() -> tweets(feed).getCount() == 50 && tweets(feed).getChildCount() > 0);
        assertEquals("Keynote starts in ten minutes #EventGuide (64)", tweet(feed, 0).getText());

        // Selecting the last row, position 49, brings more tweets in, taking the count from 50 to
        // 56.
        tweets(feed).setSelection(49);
        Wait.until(() -> tweets(feed).getCount() == 56);

        Screens.search(feed, "sync engines");
        // The search replaces the feed with the 7 matching tweets, and the first of them is
        // opened.
        Wait.until(() -> tweets(feed).getCount() == 7);

        Screens.tapItem(tweets(feed), 0);
        Activity details = Activities.next(feed);
        Screens.withText(details, "Great talk on sync engines #EventGuide (63)");
        // The details show the author's handle as well as the text.
        assertTrue(Screens.texts(details).contains("@anna_berg"));
    }

    @Test
    public void userFeedShowsThatUsersTimeline() {
        Activity feed = Screens.openFeature("Twitter");
        TabLayout tabs = (TabLayout) feed.findViewById(R.id.tab_layout);
        // Tab 1 is the user feed, whose 16 tweets all come from one account.
        Wait.until(() -> tabs.getTabCount() == 2);
        tabs.getTabAt(1).select();
        Wait.until(() -> tweets(feed).getCount() == 16);
        for (int i = 0; i < 16; i++) {
            assertEquals("eventguide", tweet(feed, i).getUser().getScreenName());
        }
        assertEquals("Who is up for the evening meetup, see you there (60)", tweet(feed, 1).getText());
    }

    @Test
    public void postingConnectsTwitterThenSendsTheTweet() {
        Activity feed = Screens.openFeature("Twitter");
        Wait.until(() -> tweets(feed).getCount() == 50);

        // Toolbar item 1 is the post action; with Twitter not connected, it asks the user to
        // connect first.
        Screens.tapAction(feed, 1);
        AlertDialog connect = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(feed.getString(R.string.please_connect_twitter_to_post_tweets),
                ((TextView) connect.findViewById(android.R.id.message)).getText().toString());
        // the person signs in on Twitter
        SocialNetworkManager manager = (SocialNetworkManager) ((FragmentActivity) feed).getSupportFragmentManager()
                .findFragmentByTag(SocialManagerUtils.SN_MANAGER_TAG);
        // Marking the manager's Twitter network connected before the positive button is tapped
        // lets the dialog go on to the compose screen.
        manager.getTwitterSocialNetwork().setConnected(new SocialPerson());
        connect.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Wait.idle(300);

        Activity compose = Activities.next(feed);
        EditText text = (EditText) compose.findViewById(R.id.tweet_edit_text);
        // The compose field starts with the hashtag and a space, and the typed text is appended
        // after it.
        assertEquals("#EventGuide ", text.getText().toString());
        text.append("See you at booth A1");
        SocialNetwork twitter = ((SocialNetworkManager) ((FragmentActivity) compose).getSupportFragmentManager()
                .findFragmentByTag(SocialManagerUtils.SN_MANAGER_TAG)).getTwitterSocialNetwork();
        // Item 1 on the compose screen sends: the screen finishes, a toast confirms, and the
        // compose screen's own network records the post with hashtag and typed text joined.
        Screens.tapAction(compose, 1);
        Wait.until(() -> compose.isFinishing());
        assertEquals(feed.getString(R.string.tweet_sent), ShadowToast.getTextOfLatestToast());
        assertEquals("#EventGuide See you at booth A1", twitter.getPosts().get(0).message);
    }

    @Test
    public void inASocialAppPostingAsksToLogInFirst() {
        // With the app marked social, posting needs a profile, so the dialog asks the user to
        // create one instead of connecting Twitter.
        AppInfoOverride.socialApp(true);
        Activity feed = Screens.openFeature("Twitter");
        Wait.until(() -> tweets(feed).getCount() == 50);

        Screens.tapAction(feed, 1);
        // The dialog is waited for before it is read.
        Wait.until(() -> ShadowDialog.getLatestDialog() != null);
        AlertDialog login = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(feed.getString(R.string.create_profile_info_message),
                ((TextView) login.findViewById(android.R.id.message)).getText().toString());
    }

    @Test
    public void withoutTheServerTheFeedShowsNoConnection() {
        GuideActivity home = Screens.home();
        // The backend stops after the home has its config, so only the feed's own requests fail,
        // leaving the no-connection text and an empty list.
        backend.backend().stop();
        Activity feed = Screens.openFeature(home, "Twitter");
        Activities.withText(Screens.currentPage(feed, R.id.pager), feed.getString(R.string.no_internet_connection));
        assertEquals(0, tweets(feed).getCount());
    }
}
