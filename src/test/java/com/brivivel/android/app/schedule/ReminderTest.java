/*
 * Sets the clock, opens the schedule and sets, changes or removes the opening keynote's reminder
 * through its row. It then checks the alarms scheduled with AlarmManager, the notification a fired
 * alarm posts and how the row shows the choice. An alarm time is the session start minus the
 * chosen minutes, so every expected time follows from the 08:00Z start. A reminder whose time has
 * already passed keeps the session in the schedule but schedules no alarm.
 */
package com.brivivel.android.app.schedule;

import static com.brivivel.android.app.schedule.ScheduleScreens.choose;
import static com.brivivel.android.app.schedule.ScheduleScreens.openSchedule;
import static com.brivivel.android.app.schedule.ScheduleScreens.row;
import static com.brivivel.android.app.schedule.ScheduleScreens.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.os.SystemClock;
import android.view.View;
import android.widget.TextView;

import com.brivivel.android.app.activities.base.BaseAppActivity;
import com.brivivel.android.app.testing.BackendRule;
import com.brivivel.android.app.testing.Wait;
import com.brivivel.conf6sszen.R;

import java.time.Instant;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowNotificationManager;

/**
 * Adding a session to my schedule with a reminder, from its row in the schedule. The clock is
 * Robolectric's SystemClock: threetenbp and the receivers are instrumented so that they read it.
 * "Opening keynote" starts 2027-03-15 09:00 in Europe/Berlin (08:00Z).
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = {"org.threeten.bp", "com.brivivel.android.app.receivers"})
public class ReminderTest {

    @Rule public BackendRule backend = new BackendRule();

    // Shadow of the app's AlarmManager; the tests wait on its list of scheduled alarms because the
    // app sets and cancels them asynchronously.
    private final ShadowAlarmManager alarms = shadowOf((AlarmManager) RuntimeEnvironment.getApplication()
            .getSystemService(Context.ALARM_SERVICE));

    // Set by openAt and read by keynote(), so openAt must run first in every test.
    private BaseAppActivity activity;

    private void openAt(String instant) {
        // The clock is set before the schedule opens, so the app's date logic and its alarm
        // arithmetic both see this instant.
        SystemClock.setCurrentTimeMillis(Instant.parse(instant).toEpochMilli());
        activity = openSchedule();
        Wait.until(() -> texts(activity).contains("Opening keynote"));
    }

    /** The reminder button or minutes of the keynote's row (a change binds a new row view). */
    private View keynote(int id) {
        return row(activity, "Opening keynote").findViewById(id);
    }

    @Test
    public void reminderFromARowSetsTheAlarmWhichNotifiesAndRemovingCancelsIt() {
        // Well before the keynote, so the 15-minute alarm lies in the future.
        openAt("2027-03-01T10:00:00Z");
        keynote(R.id.reminder_button).performClick();
        choose("Remind me 15 minutes before");
        Wait.until(() -> !alarms.getScheduledAlarms().isEmpty());

        ShadowAlarmManager.ScheduledAlarm alarm = alarms.peekNextScheduledAlarm();
        // 08:00Z minus 15 minutes gives 07:45Z.
        assertEquals(Instant.parse("2027-03-15T07:45:00Z").toEpochMilli(), alarm.triggerAtTime);
        assertTrue(keynote(R.id.reminder_button).isSelected());
        assertEquals("15", ((TextView) keynote(R.id.reminder_minutes_text_view)).getText().toString());

        // Firing the alarm runs the receiver; the idle lets it post its notification before the
        // notification is read.
        alarms.fireAlarm(alarm);
        Wait.idle(200);
        ShadowNotificationManager notifications = shadowOf((NotificationManager) RuntimeEnvironment
                .getApplication().getSystemService(Context.NOTIFICATION_SERVICE));
        // The reminder is the first posted notification: the session title as its title and the
        // minutes in its text.
        Notification shown = notifications.getAllNotifications().get(0);
        assertEquals("Opening keynote", shadowOf(shown).getContentTitle().toString());
        assertEquals("Starts in 15 minutes", shadowOf(shown).getContentText().toString());

        keynote(R.id.reminder_button).performClick();
        choose("Remove from my schedule");
        // Removing the session cancels its alarm and unselects the button.
        Wait.until(() -> alarms.getScheduledAlarms().isEmpty());
        assertFalse(keynote(R.id.reminder_button).isSelected());
    }

    @Test
    public void aPassedReminderTimeOrNoReminderSetsNoAlarm() {
        // 07:50Z: the session has not started, but 15 minutes before it has passed
        openAt("2027-03-15T07:50:00Z");
        keynote(R.id.reminder_button).performClick();
        choose("Remind me 15 minutes before");
        // An absence cannot be waited for, so the test idles a fixed time and then checks that no
        // alarm was set.
        Wait.idle(1000);
        // The session is still added even though its 15-minute time, 07:45Z, lies five minutes in
        // the past.
        assertTrue(keynote(R.id.reminder_button).isSelected());
        assertTrue(alarms.getScheduledAlarms().isEmpty());

        keynote(R.id.reminder_button).performClick();
        choose("Remind me 5 minutes before");
        // Five minutes before gives 07:55Z, still ahead of 07:50Z, so this alarm is set.
        Wait.until(() -> !alarms.getScheduledAlarms().isEmpty());
        keynote(R.id.reminder_button).performClick();
        choose("No reminder");
        // "No reminder" cancels the alarm but keeps the session chosen and hides the minutes.
        Wait.until(() -> alarms.getScheduledAlarms().isEmpty());
        assertTrue(keynote(R.id.reminder_button).isSelected());
        assertEquals(View.GONE, keynote(R.id.reminder_minutes_text_view).getVisibility());
    }
}
