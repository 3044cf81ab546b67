/*
 * Stand-in for com.google.android.gms.iid.InstanceID of Google Play services (not served): the id
 * of this app install, a random UUID made on first use and kept in the app's private preferences.
 */
package com.google.android.gms.iid;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

public class InstanceID {
    private static final String PREFS = "com.google.android.gms.iid";
    private static final String KEY_ID = "id";

    private final SharedPreferences mPreferences;

    private InstanceID(Context context) {
        mPreferences = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /** A view of this app's store, made per call so it always follows the current app. */
    public static InstanceID getInstance(Context context) {
        Context app = context.getApplicationContext();
        return new InstanceID(app != null ? app : context);
    }

    public String getId() {
        synchronized (InstanceID.class) {
            String id = mPreferences.getString(KEY_ID, null);
            if (id == null) {
                id = UUID.randomUUID().toString();
                mPreferences.edit().putString(KEY_ID, id).commit();
            }
            return id;
        }
    }
}
