/*
 * Resolves the backend base URL on every call, so a property set at runtime applies to clients
 * built afterwards.
 */
package com.brivivel.android.app.rest;

import com.brivivel.android.app.BuildConfig;

/**
 * The backend address every client is built with: the system property brivivel.server.url when
 * set (e.g. http://127.0.0.1:8080/), else BuildConfig.SERVER_URL. It ends with a slash.
 */
public final class ServerUrl {

    private ServerUrl() {
    }

    public static String get() {
        String url = System.getProperty("brivivel.server.url", BuildConfig.SERVER_URL);
        // The trailing slash lets callers append paths directly, as RpcApiClient does with "rpc".
        return url.endsWith("/") ? url : url + "/";
    }
}
