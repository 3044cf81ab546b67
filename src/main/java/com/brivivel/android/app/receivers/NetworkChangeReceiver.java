/*
 * Mirrors connectivity into one boolean preference: every broadcast this receiver gets rewrites it
 * from Utils.isNetworkAvailable, and isOnline reads it back.
 */
package com.brivivel.android.app.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.preference.PreferenceManager;

import com.brivivel.android.app.utils.Utils;

/**
 * Keeps whether the device is online in the default preferences, so screens can follow it as a
 * preference change.
 */
public class NetworkChangeReceiver extends BroadcastReceiver {

    private static final String KEY_IS_ONLINE = "NetworkChangeReceiver.KEY_IS_ONLINE";

    @Override
    public void onReceive(Context context, Intent intent) {
        // apply() updates the in-memory preferences at once and writes the file in the background,
        // so isOnline sees the new value right away.
        PreferenceManager.getDefaultSharedPreferences(context)
                .edit()
                .putBoolean(KEY_IS_ONLINE, Utils.isNetworkAvailable(context))
                .apply();
    }

    /**
     * The last state written by the receiver; before the first change it is asked from the
     * system.
     */
    public static boolean isOnline(Context context) {
        // Utils.isNetworkAvailable runs on every call because the argument is evaluated first, but
        // its answer is used only while the key has never been written.
        return PreferenceManager.getDefaultSharedPreferences(context)
                .getBoolean(KEY_IS_ONLINE, Utils.isNetworkAvailable(context));
    }
}
