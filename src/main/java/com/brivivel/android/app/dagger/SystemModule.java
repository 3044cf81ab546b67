/*
 * Supplies the process-wide objects that every AppStageComponent borrows: the application as
 * Context, the app-level preferences file, one JSON mapper, and one HTTP client that all four API
 * clients are built on. It also starts a single background thread for storage writes. Every method
 * carries @Singleton, so a component of that scope builds each object once and returns the cached
 * one afterwards.
 */
package com.brivivel.android.app.dagger;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.HandlerThread;

import com.brivivel.android.app.BaseBrivivelApplication;
import com.brivivel.android.app.dagger.annotations.ForApplication;
import com.brivivel.android.app.rest.ApiClients;
import com.brivivel.android.app.rest.BuilderClient;
import com.brivivel.android.app.rest.RestClient;
import com.brivivel.android.app.rest.RssClient;
import com.brivivel.android.app.rest.ServerUrl;
import com.brivivel.android.app.rpc.RpcApiClient;
import com.brivivel.android.app.utils.AppMetadataHelper;
import com.brivivel.android.app.utils.JsonUtils;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.squareup.okhttp.OkHttpClient;

import javax.inject.Singleton;

import dagger.Module;
import dagger.Provides;

/**
 * App-wide bindings: the application context and preferences, the JSON mapper, the HTTP clients
 * and the background handler that datasets write on.
 */
@Module
public class SystemModule {

    private final BaseBrivivelApplication application;

    public SystemModule(BaseBrivivelApplication application) {
        this.application = application;
    }

    @Provides @Singleton
    public Context provideContext() {
        // The application object itself serves as the Context, so it lives as long as the process.
        return application;
    }

    @Provides @Singleton @ForApplication
    public SharedPreferences provideApplicationPreferences(Context context) {
        // The one file not tied to a stage; AppStageModule names its per-stage files with a
        // different pattern.
        return context.getSharedPreferences("application_storage", Context.MODE_PRIVATE);
    }

    @Provides @Singleton
    public ObjectMapper provideObjectMapper() {
        return JsonUtils.buildObjectMapper();
    }

    @Provides @Singleton
    public OkHttpClient provideOkHttpClient() {
        return new OkHttpClient();
    }

    @Provides @Singleton
    public RestClient provideRestClient(OkHttpClient httpClient, ObjectMapper mapper) {
        // ServerUrl.get() is evaluated once per client, when that client is built.
        return ApiClients.restClient(httpClient, mapper, ServerUrl.get());
    }

    @Provides @Singleton
    public BuilderClient provideBuilderClient(OkHttpClient httpClient, ObjectMapper mapper) {
        return ApiClients.builderClient(httpClient, mapper, ServerUrl.get());
    }

    @Provides @Singleton
    public RssClient provideRssClient(OkHttpClient httpClient, ObjectMapper mapper) {
        return ApiClients.rssClient(httpClient, mapper, ServerUrl.get());
    }

    @Provides @Singleton
    public RpcApiClient provideRpcApiClient(OkHttpClient httpClient, ObjectMapper mapper) {
        return new RpcApiClient(httpClient, mapper, ServerUrl.get());
    }

    @Provides @Singleton
    public AppMetadataHelper provideAppMetadataHelper(Context context, ObjectMapper mapper) {
        return new AppMetadataHelper(context, mapper);
    }

    @Provides @Singleton
    public Handler provideWriteHandler() {
        // start() must come before getLooper(), which returns null for a thread that is not
        // running. The thread is never quit here, so posted work runs one task at a time, in
        // posting order, for the life of the process.
        HandlerThread thread = new HandlerThread("storage-writer");
        thread.start();
        return new Handler(thread.getLooper());
    }
}
