/*
 * Opens the schedule at set instants and device zones and checks three things: which day page the
 * pager opens on, which tab is selected and whether the toolbar names the schedule's zone. Before
 * the event the first day opens, and after it the last. During the event the current day in the
 * schedule's zone opens, unless another day was chosen earlier. Each test changes the JVM default
 * zone, so it is restored after each one.
 */
package com.brivivel.android.app.schedule;

import static com.brivivel.android.app.schedule.ScheduleScreens.openSchedule;
import static com.brivivel.android.app.schedule.ScheduleScreens.texts;
import static com.brivivel.android.app.schedule.ScheduleScreens.withText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.support.v4.view.ViewPager;

import com.brivivel.android.app.activities.base.BaseAppActivity;
import com.brivivel.android.app.testing.BackendRule;
import com.brivivel.android.app.testing.Wait;
import com.brivivel.conf6sszen.R;

import java.time.Instant;
import java.util.TimeZone;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The schedule by day. The day that opens depends on the date: threetenbp is instrumented so that
 * its clock reads Robolectric's SystemClock, which each test sets. The schedule's zone is
 * Europe/Berlin, its days 2027-03-15 and 2027-03-16.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "org.threeten.bp")
public class ScheduleDaysTest {

    @Rule public BackendRule backend = new BackendRule();

    /**
     * Read when JUnit builds the test instance, before any test changes the zone.
     */
    private final TimeZone deviceZone = TimeZone.getDefault();

    @After
    public void restoreZone() {
        // TimeZone.setDefault is global to the JVM, so without this the following tests would run
        // in the last zone set here.
        TimeZone.setDefault(deviceZone);
    }

    /**
     * The zone is set first, then the clock, then the schedule opens, so the app reads both when
     * it picks its first page; the wait ends once the day tabs are shown.
     */
    private static BaseAppActivity openAt(String instant, String deviceZone) {
        TimeZone.setDefault(TimeZone.getTimeZone(deviceZone));
        SystemClock.setCurrentTimeMillis(Instant.parse(instant).toEpochMilli());
        BaseAppActivity activity = openSchedule();
        Wait.until(() -> texts(activity).contains("Tue\n16 Mar"));
        return activity;
    }

    /**
     * Pager index: 0 is the first day, 1 the second.
     */
    private static int page(BaseAppActivity activity) {
        return ((ViewPager) activity.findViewById(R.id.pager)).getCurrentItem();
    }

    @Test
    public void daysAsTabsOpenTodayInTheScheduleZoneAndATapOpensAnotherDay() {
        // 23:30 in UTC on the 15th is already the 16th in Berlin
        BaseAppActivity activity = openAt("2027-03-15T23:30:00Z", "UTC");

        // 23:30Z is 00:30 at +01:00, so the second day opens even though the device's UTC date is
        // still the first.
        assertEquals(1, page(activity));
        assertTrue(withText(activity, "Tue\n16 Mar").isSelected());

        withText(activity, "Mon\n15 Mar").performClick();
        Wait.idle(500);
        assertEquals(0, page(activity));
        assertTrue(withText(activity, "Mon\n15 Mar").isSelected());
        // The device zone differs from the schedule's, so the subtitle names the schedule zone and
        // its offset.
        assertEquals("Times in Europe/Berlin +01:00", activity.getToolbar().getSubtitle().toString());
    }

    @Test
    public void beforeTheEventTheNearestComingDayOpens() {
        // a month and a day before the 16th, 27 days before the 15th
        assertEquals(0, page(openAt("2027-02-16T10:00:00Z", "Europe/Berlin")));
    }

    @Test
    public void afterTheEventTheLastDayOpens() {
        // After the event the pager stays on the last day, index 1.
        assertEquals(1, page(openAt("2027-04-01T10:00:00Z", "Europe/Berlin")));
    }

    @Test
    public void noSubtitleWhenTheDeviceIsInTheScheduleZone() {
        // The device and schedule zones agree, so no subtitle is set.
        assertNull(openAt("2027-03-15T10:00:00Z", "Europe/Berlin").getToolbar().getSubtitle());
    }

    @Test
    public void theDayLastLookedAtOpensAgainOnTheSameDay() {
        BaseAppActivity first = openAt("2027-03-15T10:00:00Z", "Europe/Berlin");
        withText(first, "Tue\n16 Mar").performClick();
        Wait.idle(500);

        // A new schedule screen at the same instant opens on the day chosen before rather than
        // today; the idle lets the pager settle before its page is read.
        BaseAppActivity again = openSchedule();
        Wait.until(() -> texts(again).contains("Tue\n16 Mar"));
        Wait.idle(500);
        assertEquals(1, page(again));
        assertFalse(withText(again, "Mon\n15 Mar").isSelected());
    }
}
