/*
 * Reads the app description JSON from the bundled assets with the given Jackson mapper on the
 * first getter call and keeps the result. Every public getter returns one field of that single
 * AppInfo object. Nothing is read in the constructor, so the first getter call pays for opening
 * and parsing the asset.
 */
package com.brivivel.android.app.utils;

import android.content.Context;

import com.brivivel.android.app.model.AppInfo;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.InputStream;

import timber.log.Timber;

/**
 * What the app builder says about this app (name, icon, splash, social or guide, single event,
 * access settings), read once from the bundled assets/app_info.json.
 */
public class AppMetadataHelper {

    private static final String APP_INFO_ASSET = "app_info.json";

    private final Context mContext;
    private final ObjectMapper mMapper;
    private AppInfo mAppInfo;

    public AppMetadataHelper(Context context, ObjectMapper mapper) {
        mContext = context;
        mMapper = mapper;
    }

    public String getSplashUrl() {
        return getAppInfo().splash;
    }

    public boolean isSocial() {
        return getAppInfo().social;
    }

    public boolean isSingle() {
        return getAppInfo().single;
    }

    public String getApplicationName() {
        return getAppInfo().name;
    }

    /**
     * The URL of the app icon.
     */
    public String getApplicationIcon() {
        return getAppInfo().icon;
    }

    public AppInfo.Settings getAppSettings() {
        return getAppInfo().settings;
    }

    /**
     * An unreadable asset gives the defaults: a guide app without access settings.
     */
    private synchronized AppInfo getAppInfo() {
        // This is a synchronized lazy load: concurrent first calls parse the asset once, and
        // afterwards every caller shares the same object.
        if (mAppInfo == null) {
            try (InputStream stream = mContext.getAssets().open(APP_INFO_ASSET)) {
                mAppInfo = mMapper.readValue(stream, AppInfo.class);
            } catch (Exception e) {
                Timber.d(e, "can not read %s", APP_INFO_ASSET);
                // The fallback is cached too, so a broken asset is tried and logged only once for
                // each helper.
                mAppInfo = new AppInfo();
            }
        }
        return mAppInfo;
    }
}
