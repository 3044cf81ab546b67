/*
 * Registers the device for Google Cloud Messaging once per app versionCode, and reports whether
 * Google Play services can be used. attemptToRegisterGCM first calls checkPlayServices, then
 * consults the stored ID through getRegistrationId. If no usable ID is stored, it runs the
 * blocking registration on the io scheduler and hands the token to the SocialProvider. Only after
 * the provider call succeeds are the token and current versionCode written to default shared
 * preferences. Those saved values are what make later calls return immediately.
 */
package com.brivivel.android.app.gcm;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.preference.PreferenceManager;
import android.support.annotation.Nullable;

import com.brivivel.android.app.providers.SocialProvider;
import com.brivivel.android.app.utils.rx.RxUtils;
import com.brivivel.conf6sszen.R;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.gcm.GoogleCloudMessaging;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscription;
import rx.schedulers.Schedulers;
import rx.subscriptions.Subscriptions;

import timber.log.Timber;

public class GcmUtils {

    public static final String PROPERTY_REG_ID = "registration_id";
    private static final String PROPERTY_APP_VERSION = "appVersion";
    private static final int PLAY_SERVICES_RESOLUTION_REQUEST = 9000;
    public static final String EXTRA_MESSAGE = "message";


    /**
     * GCM sender ID (the project number).
     */
    public static final String SENDER_ID = "YOUR_GCM_SENDER_ID";


    /**
     * Returns the stored ID only if it was saved under the current versionCode, and "" otherwise.
     * A missing version reads as Integer.MIN_VALUE, which never equals a real versionCode, so the
     * ID is treated as stale. After an app update the check also fails, and registration runs
     * again.
     */
    private static String getRegistrationId(Context context, SharedPreferences preferences) {

        String registrationId = preferences.getString(PROPERTY_REG_ID, "");
        if (registrationId.isEmpty()) {
            Timber.d("Registration not found.");
            return "";
        }
        if (preferences.getInt(PROPERTY_APP_VERSION, Integer.MIN_VALUE) != getAppVersion(context)) {
            Timber.d("App version changed.");
            return "";
        }
        return registrationId;
    }

    /**
     * Reads versionCode for this app's own package, which is the value stored alongside the token.
     * The lookup failure is rethrown unchecked rather than returned as a sentinel.
     */
    private static int getAppVersion(Context context) {
        try {
            PackageInfo packageInfo = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), 0);
            return packageInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            // should never happen
            throw new RuntimeException("Could not get package name: " + e);
        }
    }


    /**
     * gcm.register blocks on the network, so it is wrapped for the io scheduler. The IOException
     * is rethrown unchecked because the lambda cannot throw a checked exception.
     */
    private static Observable<String> registerGCMObservable(final GoogleCloudMessaging gcm) {
        return RxUtils.async(() -> {
            try {
                return gcm.register(SENDER_ID);
            } catch (IOException e) {
                throw new RuntimeException(e);
            }
        }, Schedulers.io());
    }

    /**
     * Returns null when Play services are usable; any non-null result means registration should
     * not be attempted.
     */
    @Nullable
    public static GcmError checkPlayServices(Activity activity) {
        GcmError error = null;
        int resultCode = GooglePlayServicesUtil.isGooglePlayServicesAvailable(activity);
        if (resultCode != ConnectionResult.SUCCESS) {
            // Recoverable codes start with a generic message and an OK button. Three known codes
            // get a specific message and action label, and any other recoverable code keeps the
            // generic text.
            if (GooglePlayServicesUtil.isUserRecoverableError(resultCode)) {

                String message = activity.getString(R.string.problems_with_play_services);
                String buttonTitle = activity.getString(android.R.string.ok);

                if (resultCode == ConnectionResult.SERVICE_VERSION_UPDATE_REQUIRED) {
                    message = activity.getString(R.string.play_services_needs_to_be_updated);
                    buttonTitle = activity.getString(R.string.update);
                } else if (resultCode == ConnectionResult.SERVICE_MISSING) {
                    message = activity.getString(R.string.google_play_services_missing);
                    buttonTitle = activity.getString(R.string.install);
                } else if (resultCode == ConnectionResult.SERVICE_DISABLED) {
                    message = activity.getString(R.string.play_services_disabled);
                    buttonTitle = activity.getString(R.string.enable);
                }

                // The intent resolves the problem, for example by opening an update or install
                // screen. PLAY_SERVICES_RESOLUTION_REQUEST is its request code.
                PendingIntent pendingIntent = GooglePlayServicesUtil.getErrorPendingIntent(resultCode,
                        activity.getApplicationContext(), PLAY_SERVICES_RESOLUTION_REQUEST);
                error = new GcmError(message, buttonTitle, pendingIntent);
            } else {
                Timber.d("This device is not supported.");
                // For an unrecoverable device, only a message is given; the button label and
                // intent are null.
                error = new GcmError(activity.getString(R.string.play_services_error_message), null, null);
            }
        }
        return error;
    }


    /**
     * Registers the application with GCM servers asynchronously and passes the token to the provider.
     * <p>
     * Stores the registration ID and the app versionCode in the application's
     * shared preferences.
     *
     * @return subscription of the registration, or an empty one if Play Services are unavailable or
     * this versionCode's token was already sent
     */
    @SuppressWarnings("unchecked")
    public static Subscription attemptToRegisterGCM(final Activity activity, final SocialProvider provider) {
        if (checkPlayServices(activity) == null) {
            final GoogleCloudMessaging gcm = GoogleCloudMessaging.getInstance(activity.getApplicationContext());

            SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(activity);

            // A non-empty result means this versionCode's token was already accepted by the
            // provider, so nothing is started.
            if (!getRegistrationId(activity, preferences).isEmpty()) {
                return Subscriptions.empty();
            }

            // The provider reply is mapped back to the token, so the saved value is the GCM token
            // rather than the reply. retry(3) resubscribes the whole chain, repeating both
            // registration and deviceSubscribe up to three more times. timeout turns a ten-minute
            // wait for the token into an error.
            return registerGCMObservable(gcm)
                    .flatMap(token -> provider.deviceSubscribe(token).map(reply -> token))
                    .retry(3)
                    .timeout(10, TimeUnit.MINUTES)
                    .subscribe(token -> {
                        // Token and version are written only here, after the provider call
                        // succeeded. If any step fails, nothing is stored and the next call tries
                        // again.
                        int appVersion = getAppVersion(activity);

                        preferences.edit()
                                .putInt(PROPERTY_APP_VERSION, appVersion)
                                .putString(PROPERTY_REG_ID, token)
                                .commit();
                    }, e -> {
                        // Errors are only logged; the caller learns nothing beyond the returned
                        // Subscription.
                        Timber.d(e, "Can not register GCM");
                    });
        } else {
            Timber.i("No valid Google Play Services APK found.");
        }
        // Reached only when checkPlayServices reported an error.
        return Subscriptions.empty();
    }

    /**
     * What to tell the user when Play services are not usable. The recover action (button label
     * and intent) is null when the problem cannot be fixed by the user.
     */
    public static class GcmError {
        public final String errorMessage;
        public final String recoverActionString;
        public final PendingIntent recoverPendingIntent;

        public GcmError(String errorMessage, String recoverActionString, PendingIntent recoverPendingIntent) {
            this.errorMessage = errorMessage;
            this.recoverActionString = recoverActionString;
            this.recoverPendingIntent = recoverPendingIntent;
        }
    }
}
