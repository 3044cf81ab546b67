/*
 * Checks how the timeline loads: the order and paging of seeded posts, a pull to refresh, the
 * periodic timer, and the new-items button shown while the reader is scrolled down. The timer
 * tests speed up RxJava's computation scheduler by installing FastClock through RxJavaHooks.
 * realClock clears that hook after every test, so the next test runs on the real clock. Posts are
 * added with Timeline.addPost before start when they belong in the first load, and after start
 * when a later load must bring them.
 */
package com.brivivel.android.app.timeline;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import com.brivivel.android.app.model.timeline.TimeLineItem;
import com.brivivel.android.app.testing.Activities;
import com.brivivel.android.app.testing.BackendRule;
import com.brivivel.android.app.testing.Wait;
import com.brivivel.conf6sszen.R;

import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import rx.Scheduler;
import rx.Subscription;
import rx.functions.Action0;
import rx.plugins.RxJavaHooks;
import rx.schedulers.Schedulers;

@RunWith(RobolectricTestRunner.class)
public class TimelineFeedTest {

    @Rule public BackendRule backend = new BackendRule();

    @After
    public void realClock() {
        // Passing null to the hook restores the default computation scheduler.
        RxJavaHooks.setOnComputationScheduler(null);
    }

    /** Runs the clock of the computation scheduler (timers, delays) 30 times faster. */
    private static void fastClock() {
        // The real scheduler is taken before the hook is set. Once the hook is set,
        // Schedulers.computation() returns the hooked scheduler, so asking for it inside the
        // lambda would wrap FastClock in itself without end.
        Scheduler computation = Schedulers.computation();
        RxJavaHooks.setOnComputationScheduler(scheduler -> new FastClock(computation));
    }

    @Test
    public void timelineShowsNewestFirstAndLoadsOlderItemsAtTheBottom() {
        for (int i = 1; i <= 25; i++) {
            // Times grow by 1000 ms per post, so post-25 is the newest and post-1 the oldest of
            // the batch.
            Timeline.addPost(backend, "post-" + i, "att-bob", 1766000000000L + i * 1000L, "Note " + i);
        }
        Timeline t = Timeline.start();
        List<String> ids = t.ids();
        // The two fixed rows sit right after the newest item, not at the very top.
        assertEquals(Arrays.asList("post-25", "timeline_login", "timeline_recent_attendees", "post-24"), ids.subList(0, 4));
        Date previous = null;
        for (TimeLineItem item : t.adapter().getItems()) {
            // Rows without a time stamp, such as the fixed rows, are skipped. Every other row must
            // be no newer than the one above it.
            if (item.getTimeStamp() != null) {
                assertTrue(previous == null || !item.getTimeStamp().after(previous));
                previous = item.getTimeStamp();
            }
        }
        // The seed's post-welcome is not part of the first page.
        assertFalse(ids.contains("post-welcome"));

        // Scrolling past the end makes the timeline load older items. post-welcome, the oldest,
        // ends up last.
        t.list().smoothScrollToPosition(t.adapter().getItemCount());
        Timeline.until(() -> t.ids().contains("post-welcome"));
        assertEquals("post-welcome", t.ids().get(t.ids().size() - 1));
    }

    @Test
    public void pullingDownLoadsANewPostOnTop() {
        Timeline t = Timeline.start();
        // past the timer's first load (2 s after start); its next one is a minute later
        for (long end = System.currentTimeMillis() + 3000; System.currentTimeMillis() < end; ) {
            Wait.idle(100);
        }
        Timeline.addPost(backend, "post-new", "att-bob", System.currentTimeMillis(), "Coffee is served");
        // The post was added only after the timer's first load, so within the minute only this
        // pull can bring it.
        Activities.pull((SwipeRefreshLayout) t.fragment().getView().findViewById(R.id.swipe_layout));
        Timeline.until(() -> "post-new".equals(t.ids().get(0)));
    }

    @Test
    public void theTimelineLoadsNewItemsOnItsTimer() {
        fastClock();
        Timeline t = Timeline.start();
        Timeline.addPost(backend, "post-new", "att-bob", System.currentTimeMillis(), "Coffee is served");
        // no pull, no scroll: only the timer (every 60 s, 30 times faster here) loads the newest items
        Timeline.until(() -> "post-new".equals(t.ids().get(0)));
    }

    @Test
    public void newItemsWaitBehindAButtonWhileTheReaderIsScrolledDown() {
        fastClock();
        Timeline t = Timeline.start();
        LinearLayoutManager layout = (LinearLayoutManager) t.list().getLayoutManager();
        // Scrolling to the end moves the top row out of sight.
        t.list().scrollToPosition(t.adapter().getItemCount());
        // the top row is out of sight: the timeline no longer follows the updates
        Timeline.until(() -> layout.findFirstCompletelyVisibleItemPosition() > 0);
        Timeline.addPost(backend, "post-new", "att-bob", System.currentTimeMillis(), "Coffee is served");
        View button = t.fragment().getView().findViewById(R.id.new_items_button);
        Timeline.until(() -> button.getVisibility() == View.VISIBLE);
        // The new post is held back, so the top row is still post-thanks, the row that was on top
        // before it.
        assertEquals("post-thanks", t.ids().get(0));

        button.performClick();
        // The click puts the waiting items on top at once and hides the button again.
        assertEquals("post-new", t.ids().get(0));
        assertEquals(View.INVISIBLE, button.getVisibility());
    }

    /** The computation scheduler with its clock running 30 times faster. */
    private static final class FastClock extends Scheduler {
        /**
         * Used both for the reported time and for delays, so the 60 s timer fires about every 2 s.
         */
        private static final int SPEED = 30;
        private final Scheduler mReal;

        FastClock(Scheduler real) {
            mReal = real;
        }

        @Override
        public long now() {
            // Time is scaled too, so time read from the scheduler agrees with the shortened
            // delays.
            return mReal.now() * SPEED;
        }

        @Override
        public Worker createWorker() {
            Worker real = mReal.createWorker();
            return new Worker() {
                @Override
                public Subscription schedule(Action0 action) {
                    // Actions without a delay run as they would on the real scheduler.
                    return real.schedule(action);
                }

                @Override
                public Subscription schedule(Action0 action, long delay, TimeUnit unit) {
                    // Converting to nanoseconds before dividing keeps short delays from rounding
                    // to zero: 10 ms becomes 10,000,000 ns / 30 = 333,333 ns rather than 0 ms.
                    return real.schedule(action, unit.toNanos(delay) / SPEED, TimeUnit.NANOSECONDS);
                }

                @Override
                public long now() {
                    return real.now() * SPEED;
                }

                @Override
                public void unsubscribe() {
                    real.unsubscribe();
                }

                @Override
                public boolean isUnsubscribed() {
                    return real.isUnsubscribed();
                }
            };
        }
    }
}
