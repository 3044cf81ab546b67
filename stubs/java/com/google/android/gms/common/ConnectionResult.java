/*
 * Stand-in for com.google.android.gms.common.ConnectionResult of Google Play services (not served
 * for support-library apps): only the result codes the app compares against.
 */
package com.google.android.gms.common;

public class ConnectionResult {
    public static final int SUCCESS = 0;
    public static final int SERVICE_MISSING = 1;
    public static final int SERVICE_VERSION_UPDATE_REQUIRED = 2;
    public static final int SERVICE_DISABLED = 3;
}
