/*
 * Stand-in for com.google.android.gms.common.GooglePlayServicesUtil of Google Play services (not
 * served for support-library apps). The stand-ins of gcm and iid need nothing installed, so the
 * check answers SUCCESS; the other two calls answer for the codes the app knows.
 */
package com.google.android.gms.common;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public final class GooglePlayServicesUtil {
    private static final String PLAY_SERVICES_PACKAGE = "com.google.android.gms";

    private GooglePlayServicesUtil() {
    }

    /**
     * Always SUCCESS in this stub, while the library checks whether Play services is installed,
     * enabled and current on the device and answers with the matching code.
     */
    public static int isGooglePlayServicesAvailable(Context context) {
        return ConnectionResult.SUCCESS;
    }

    public static boolean isUserRecoverableError(int errorCode) {
        return errorCode == ConnectionResult.SERVICE_MISSING
                || errorCode == ConnectionResult.SERVICE_VERSION_UPDATE_REQUIRED
                || errorCode == ConnectionResult.SERVICE_DISABLED;
    }

    /**
     * For a recoverable code: opens the store page of Play services (install, update or enable
     * happen there). Null for any other code.
     */
    public static PendingIntent getErrorPendingIntent(int errorCode, Context context, int requestCode) {
        if (!isUserRecoverableError(errorCode)) {
            return null;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW,
                Uri.parse("market://details?id=" + PLAY_SERVICES_PACKAGE));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return PendingIntent.getActivity(context, requestCode, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }
}
