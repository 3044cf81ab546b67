/*
 * Wraps one SharedPreferences file passed in by the caller, storing the app config as JSON, an app
 * version taken from that config's snapshot, a device id and login credentials. Every write goes
 * through one Editor created in the constructor and is committed with apply(). objectMapper is
 * field-injected, so the config methods need injection to have run first.
 */
package com.brivivel.android.app.persistance;

import android.content.SharedPreferences;

import com.brivivel.android.app.model.config.AppStageConfig;
import com.brivivel.android.app.utils.Utils;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;

import javax.inject.Inject;

import timber.log.Timber;

public class PersistanceManager {

    private static final String APP_VERSION = "APP_VERSION";
    private static final String APP_CONFIG = "app_config";

    private static final String DEVICE_ID = "deviceId";

    private final SharedPreferences preferences;
    private final SharedPreferences.Editor editor;

    /**
     * Injected after construction, so it is null until injection has run.
     */
    @Inject protected ObjectMapper objectMapper;

    public PersistanceManager(SharedPreferences preferences) {
        this.preferences = preferences;
        // One editor is reused for every write; each apply commits whatever was put since the
        // previous one.
        editor = preferences.edit();
    }

    public int getCurrentApplicationVersion() {
        // 0 means no config has been saved yet.
        return preferences.getInt(APP_VERSION, 0);
    }

    public AppStageConfig getAppConfig() {
        try {
            // A missing or unreadable config is logged and returned as null rather than thrown.
            String json = preferences.getString(APP_CONFIG, null);
            return objectMapper.readValue(json, AppStageConfig.class);
        } catch (Exception e) {
            Timber.d(e, "deserialize error");
            return null;
        }
    }

    public void saveApplicationConfig(AppStageConfig appStageConfig) {
        try {
            String json = objectMapper.writeValueAsString(appStageConfig);
            // The stored version is the config's snapshot value, written together with the JSON in
            // a single apply.
            editor.putString(APP_CONFIG, json)
                    .putInt(APP_VERSION, appStageConfig.snapshot)
                    .apply();
        } catch (JsonProcessingException e) {
            // If serialization fails, nothing is written.
            e.printStackTrace();
        }
    }

    public String getDeviceId() {
        return preferences.getString(DEVICE_ID, null);
    }

    public void saveDeviceId(String deviceId) {
        editor.putString(DEVICE_ID, deviceId).apply();
    }

    public void saveLoginCredentials(String login, String password) {
        editor.putString("login", login)
                .putString("password", Utils.hashPassword(password))
                .apply();
    }

    public String getLogin() {
        return preferences.getString("login", null);
    }

    /**
     * Utils.hashPassword of the saved password: the plain text is not kept.
     */
    public String getPassword() {
        return preferences.getString("password", null);
    }

}
