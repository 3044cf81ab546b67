/*
 * Decides when a new analytics session begins and flushes queued analytics events. Each start
 * compares the current time with the start and stop times saved in the default shared preferences
 * by earlier activities, and onStop records a new stop time, so activities extending this class
 * share one session record.
 */
package com.brivivel.android.app.activities.base;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.support.v7.app.AppCompatActivity;

import com.brivivel.android.app.keen.KeenHelper;

import io.keen.client.java.KeenClient;

import javax.inject.Inject;

import timber.log.Timber;

public class BaseActivity extends AppCompatActivity {

    @Inject KeenHelper keenHelper;

    @Override
    protected void onStart() {
        super.onStart();

        final SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);

        // The defaults apply when nothing has been saved yet: with a stop time of 0 the gap test
        // below is true, so the first start ever opens a session.
        final long lastActivityStart = sharedPreferences.getLong("last_activity_start", Long.MIN_VALUE);
        final long lastActivityStop = sharedPreferences.getLong("last_activity_stop", 0L);

        final long currentActivityStart = System.currentTimeMillis();

        //start session if last activity stopped
        //long time ago (more than 10 seconds) OR
        //if last activity was stopped before it was
        //started
        if (keenHelper != null
                && ((currentActivityStart - lastActivityStop > 10 * 1000L) || (lastActivityStart > lastActivityStop))) {

            Timber.d("Keen session started");
            keenHelper.reportSession();

            // Writing Long.MAX_VALUE as the stop time keeps the gap negative, so no other session
            // starts until some onStop saves a real time.
            sharedPreferences.edit().putLong("last_activity_stop", Long.MAX_VALUE).apply();
            sharedPreferences.edit().putLong("last_activity_start", System.currentTimeMillis()).apply();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        PreferenceManager.getDefaultSharedPreferences(this).edit().putLong("last_activity_stop", System.currentTimeMillis()).apply();

        // Any exception from the upload is only logged, so onStop always completes.
        try {
            KeenClient.client().sendQueuedEventsAsync();
        } catch (Exception e) {
            Timber.d(e, "Keen upload error");
        }
    }

}
