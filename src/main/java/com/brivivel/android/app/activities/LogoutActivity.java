/*
 * Wipes this app's locally stored data and returns to the main screen, all inside onCreate. It
 * reads an optional list of event ids from the launch intent, clears the injected application
 * preferences, then clears one per-event preferences file for each listed id plus one for a null
 * id. After that it rebuilds the application's object graphs, finishes itself and starts
 * MainActivity for the same app id.
 */
package com.brivivel.android.app.activities;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;

import com.brivivel.android.app.BrivivelApplication;
import com.brivivel.android.app.activities.base.BaseAppActivity;
import com.brivivel.android.app.dagger.annotations.ForApplication;
import com.brivivel.android.app.dagger.components.AppStageComponent;
import com.brivivel.android.app.utils.Utils;

import java.util.Collections;
import java.util.List;

import javax.inject.Inject;

public class LogoutActivity extends BaseAppActivity {

    @ForApplication
    @Inject
    SharedPreferences applicationPreferences;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The empty list is the fallback given to Utils.nullSafe for when the extras lookup yields
        // no list; the loop then runs zero times and only the null-id file is cleared.
        List<String> eventsList = Utils.nullSafe(() -> getIntent().getExtras().getStringArrayList("eventsList"), Collections.emptyList());

        applicationPreferences.edit().clear().apply();
        for (String event : eventsList) {
            clearEventData(event);
        }

        // clears the storage saved without an event id
        clearEventData(null);

        // Runs only after every preferences file has been cleared and before MainActivity is
        // started.
        BrivivelApplication.getApp(this).resetGraphs();
        finish();
        Intent intent = new Intent(this, MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // Passes the app id with a null event id, so MainActivity is opened for the app rather
        // than for a single event.
        putArgs(intent, appId, null);
        startActivity(intent);
    }

    @Override
    protected void onAppStageComponentCreated(AppStageComponent appStageComponent) {
        appStageComponent.inject(this);
    }

    private void clearEventData(String eventId) {
        // With appId "a1" and eventId "e2" the name is "storate_a1_e2"; a null eventId formats as
        // "storate_a1_null". The pattern must match the one used wherever these files are written.
        String name = String.format("storate_%s_%s", appId, eventId);
        getSharedPreferences(name, Context.MODE_PRIVATE).edit().clear().apply();
    }

    @Override
    public Toolbar getToolbar() {
        // Returns a new Toolbar that is never added to a layout here.
        return new Toolbar(this);
    }
}
