/*
 * Builds view, dial or send-to intents from plain strings and starts them through one helper. That
 * helper sets the task flag when needed and swallows the case where no app can handle the intent.
 */
package com.brivivel.android.app.utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import timber.log.Timber;

/**
 * Hands a web address, phone number or e-mail address to the app that handles it.
 */
public class IntentUtils {

    /**
     * An address without a scheme is opened as http.
     */
    public static void openBrowser(Context context, String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        final Uri uri = Uri.parse(url);
        start(context, new Intent(Intent.ACTION_VIEW, uri.getScheme() == null ? Uri.parse("http://" + url) : uri));
    }

    public static void showDialer(Context context, String phone) {
        start(context, new Intent(Intent.ACTION_DIAL, Uri.fromParts("tel", phone, null)));
    }

    public static void sendEmail(Context context, String email) {
        start(context, new Intent(Intent.ACTION_SENDTO, Uri.fromParts("mailto", email, null)));
    }

    private static void start(Context context, Intent intent) {
        if (!(context instanceof Activity)) {
            // Starting an activity from a context that is not an activity requires a new task.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // The failure is only logged, so the user sees nothing when no app handles the intent.
            Timber.d(e, "no app for %s", intent);
        }
    }
}
