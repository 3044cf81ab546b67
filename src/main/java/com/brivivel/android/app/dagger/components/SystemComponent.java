/*
 * Declares what the singleton graph exposes: one accessor per value that SystemModule supplies,
 * each backed in DaggerSystemComponent by a single shared instance. The preferences accessor
 * carries the ForApplication qualifier, so the preferences binding this component exports is the
 * qualified one rather than plain SharedPreferences.
 */
package com.brivivel.android.app.dagger.components;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;

import com.brivivel.android.app.dagger.SystemModule;
import com.brivivel.android.app.dagger.annotations.ForApplication;
import com.brivivel.android.app.rest.BuilderClient;
import com.brivivel.android.app.rest.RestClient;
import com.brivivel.android.app.rest.RssClient;
import com.brivivel.android.app.rpc.RpcApiClient;
import com.brivivel.android.app.utils.AppMetadataHelper;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.squareup.okhttp.OkHttpClient;

import javax.inject.Singleton;

import dagger.Component;

/**
 * The app-wide graph; AppStageComponent depends on it for everything shared by all stages.
 */
@Singleton
@Component(modules = SystemModule.class)
public interface SystemComponent {
    Context getContext();

    @ForApplication SharedPreferences getApplicationPreferences();

    ObjectMapper getObjectMapper();

    OkHttpClient getOkHttpClient();

    RestClient getRestClient();

    BuilderClient getBuilderClient();

    RssClient getRssClient();

    RpcApiClient getRpcApiClient();

    AppMetadataHelper getAppMetadataHelper();

    Handler getWriteHandler();
}
