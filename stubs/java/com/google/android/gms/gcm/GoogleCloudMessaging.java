/*
 * Stand-in for com.google.android.gms.gcm.GoogleCloudMessaging of Google Play services (not
 * served). There is no push service here: register() hands out a token made on this device (a
 * random UUID per sender list, kept in the app's private preferences, so it is stable for the
 * install), and getMessageType() reads a c2dm RECEIVE intent the way the service delivers it.
 */
package com.google.android.gms.gcm;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.TextUtils;

import java.io.IOException;
import java.util.UUID;

public class GoogleCloudMessaging {
    public static final String MESSAGE_TYPE_MESSAGE = "gcm";

    private static final String ACTION_RECEIVE = "com.google.android.c2dm.intent.RECEIVE";
    private static final String EXTRA_MESSAGE_TYPE = "message_type";
    private static final String PREFS = "com.google.android.gms.gcm";

    private final SharedPreferences mPreferences;

    private GoogleCloudMessaging(Context context) {
        mPreferences = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /** A view of this app's store, made per call so it always follows the current app. */
    public static GoogleCloudMessaging getInstance(Context context) {
        Context app = context.getApplicationContext();
        return new GoogleCloudMessaging(app != null ? app : context);
    }

    public String register(String... senderIds) throws IOException {
        if (senderIds == null || senderIds.length == 0) {
            throw new IllegalArgumentException("No senderIds");
        }
        String key = "token:" + TextUtils.join(",", senderIds);
        synchronized (GoogleCloudMessaging.class) {
            String token = mPreferences.getString(key, null);
            if (token == null) {
                // The token is a random UUID made on this device, while the library's register
                // blocks while it asks the GCM servers and returns the id they issue; IOException
                // comes here only from a failed commit.
                token = UUID.randomUUID().toString();
                if (!mPreferences.edit().putString(key, token).commit()) {
                    throw new IOException("Can not store the registration token");
                }
            }
            return token;
        }
    }

    /** The type of a received push: its message_type extra, a plain message when it has none. */
    public String getMessageType(Intent intent) {
        if (intent == null || !ACTION_RECEIVE.equals(intent.getAction())) {
            return null;
        }
        String type = intent.getStringExtra(EXTRA_MESSAGE_TYPE);
        return type != null ? type : MESSAGE_TYPE_MESSAGE;
    }
}
