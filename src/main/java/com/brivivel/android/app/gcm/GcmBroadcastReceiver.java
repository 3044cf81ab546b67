/*
 * Retargets each received push intent at GcmIntentService by explicit component name and starts
 * that service through the wakeful helper.
 */
package com.brivivel.android.app.gcm;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.WakefulBroadcastReceiver;

/**
 * Receives GCM pushes (com.google.android.c2dm.intent.RECEIVE) and hands them to GcmIntentService
 * under a wake lock, which the service releases with completeWakefulIntent when done.
 */
public class GcmBroadcastReceiver extends WakefulBroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // The component is built from this app's own package name, so the service is started by an
        // explicit intent. setComponent changes the received intent itself and returns it.
        final ComponentName service = new ComponentName(context.getPackageName(), GcmIntentService.class.getName());
        startWakefulService(context, intent.setComponent(service));
    }
}
