/*
 * Schedules, cancels and shows session reminders. setAlarm and cancel both build the same
 * broadcast intent through reminderIntent, whose data URI carries the session id, so each session
 * gets its own PendingIntent that a later call can find, replace or remove. When the alarm fires,
 * onReceive reads the id back from the URI and the title and minutes from the extras, then posts a
 * notification tagged with that id.
 */
package com.brivivel.android.app.receivers;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.NotificationCompat;

import com.brivivel.android.app.activities.SplashActivity;
import com.brivivel.conf6sszen.R;

import org.threeten.bp.ZonedDateTime;

import java.util.concurrent.TimeUnit;

/**
 * Session reminders: one alarm per session, which shows a notification that opens the app.
 */
public class ReminderReceiver extends BroadcastReceiver {

    private static final String ACTION_REMINDER = "com.brivivel.android.app.action.SESSION_REMINDER";
    private static final String EXTRA_SESSION_TITLE = "sessionTitle";
    private static final String EXTRA_REMINDER_MINUTES = "reminderMinutes";
    private static final int NOTIFICATION_ID = 2;

    /**
     * Sets the reminder of a session reminderMinutes before its start, in place of the one set
     * before. A reminder time that has passed sets none.
     */
    public static void setAlarm(Context context, String appId, String event, String sessionId,
                                String sessionTitle, ZonedDateTime start, int reminderMinutes) {
        // Example: a start of 10:00 with reminderMinutes 15 gives 09:45 as epoch millis.
        final long time = start.toInstant().toEpochMilli() - TimeUnit.MINUTES.toMillis(reminderMinutes);
        // A past time also clears any earlier alarm for the session, so moving a reminder into the
        // past leaves none pending.
        if (time < System.currentTimeMillis()) {
            cancel(context, sessionId);
            return;
        }

        // Extras are not part of intent equality, so this intent matches the one cancel builds for
        // the same session id.
        final Intent intent = reminderIntent(context, sessionId)
                .putExtra(EXTRA_SESSION_TITLE, sessionTitle)
                .putExtra(EXTRA_REMINDER_MINUTES, reminderMinutes);
        // With the same action, data and request code 0, FLAG_UPDATE_CURRENT reuses the session's
        // existing PendingIntent with the new extras, and AlarmManager.set replaces an alarm
        // already set for a matching intent.
        final PendingIntent pendingIntent =
                PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        alarmManager(context).set(AlarmManager.RTC_WAKEUP, time, pendingIntent);
    }

    /**
     * Cancels the reminder of the session with the given id.
     */
    public static void cancel(Context context, String sessionId) {
        // FLAG_NO_CREATE returns null when no matching PendingIntent exists, so cancelling a
        // session that has no reminder does nothing.
        final PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0,
                reminderIntent(context, sessionId), PendingIntent.FLAG_NO_CREATE);
        if (pendingIntent != null) {
            alarmManager(context).cancel(pendingIntent);
            // The PendingIntent itself is cancelled too, so a later FLAG_NO_CREATE lookup for this
            // session finds nothing.
            pendingIntent.cancel();
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // getSchemeSpecificPart undoes the encoding that Uri.fromParts applied to the session id.
        final String sessionId = intent.getData().getSchemeSpecificPart();
        // The minutes choose the plural form and fill the format argument of
        // session_starts_in_minutes; 0 is used when the extra is absent.
        final int minutes = intent.getIntExtra(EXTRA_REMINDER_MINUTES, 0);

        // A receiver's context is not an activity, so starting SplashActivity from the
        // notification needs FLAG_ACTIVITY_NEW_TASK.
        final Intent open = new Intent(context, SplashActivity.class)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // The notification is posted with the session id as tag and the fixed NOTIFICATION_ID, so
        // a second reminder for the same session replaces the first, while other sessions keep
        // their own.
        final Notification notification = new NotificationCompat.Builder(context)
                .setSmallIcon(R.drawable.ic_launcher)
                .setContentTitle(intent.getStringExtra(EXTRA_SESSION_TITLE))
                .setContentText(context.getResources()
                        .getQuantityString(R.plurals.session_starts_in_minutes, minutes, minutes))
                .setAutoCancel(true)
                .setDefaults(Notification.DEFAULT_ALL)
                .setContentIntent(PendingIntent.getActivity(context, 0, open, PendingIntent.FLAG_UPDATE_CURRENT))
                .build();

        ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE))
                .notify(sessionId, NOTIFICATION_ID, notification);
    }

    // one alarm per session: the session id is the data of the intent
    private static Intent reminderIntent(Context context, String sessionId) {
        // The scheme only labels the URI; the receiver reads back just the scheme-specific part.
        return new Intent(context, ReminderReceiver.class)
                .setAction(ACTION_REMINDER)
                .setData(Uri.fromParts("reminder", sessionId, null));
    }

    private static AlarmManager alarmManager(Context context) {
        return (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
    }
}
