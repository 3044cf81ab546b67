/*
 * Creates Retrofit proxies for RestClient, BuilderClient and RssClient, all wired the same way:
 * requests go through the passed OkHttpClient via OkClient, and bodies are read and written with
 * the passed ObjectMapper via JacksonConverter.
 */
package com.brivivel.android.app.rest;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.squareup.okhttp.OkHttpClient;

import retrofit.RestAdapter;
import retrofit.client.OkClient;
import retrofit.converter.JacksonConverter;

/**
 * Builds the Retrofit clients on one OkHttpClient and ObjectMapper; baseUrl is usually
 * ServerUrl.get().
 */
public final class ApiClients {

    private ApiClients() {
    }

    public static RestClient restClient(OkHttpClient httpClient, ObjectMapper mapper, String baseUrl) {
        return adapter(httpClient, mapper, baseUrl).create(RestClient.class);
    }

    public static BuilderClient builderClient(OkHttpClient httpClient, ObjectMapper mapper, String baseUrl) {
        return adapter(httpClient, mapper, baseUrl).create(BuilderClient.class);
    }

    public static RssClient rssClient(OkHttpClient httpClient, ObjectMapper mapper, String baseUrl) {
        return adapter(httpClient, mapper, baseUrl).create(RssClient.class);
    }

    /**
     * Each factory call builds a new RestAdapter, so clients made with different base URLs stay
     * independent while sharing whatever the passed OkHttpClient holds.
     */
    private static RestAdapter adapter(OkHttpClient httpClient, ObjectMapper mapper, String baseUrl) {
        return new RestAdapter.Builder()
                .setEndpoint(baseUrl)
                .setClient(new OkClient(httpClient))
                .setConverter(new JacksonConverter(mapper))
                .build();
    }
}
