/*
 * Retrofit endpoint that fetches a feed by URL and item count.
 */
package com.brivivel.android.app.rest;

import com.brivivel.android.app.model.rss.RssFeed;

import retrofit.http.GET;
import retrofit.http.Query;

import rx.Observable;

/**
 * Loads an RSS feed converted to JSON: {"responseData": {"feed": {...}}, "responseStatus": 200}.
 */
public interface RssClient {

    @GET("/rss/load")
    Observable<RssFeedDownloadResponse> getRssFeed(@Query("q") String feedUrl, @Query("num") int num);

    /**
     * Jackson binds the public fields by name; responseStatus is read from the body, not from the
     * HTTP status.
     */
    class RssFeedDownloadResponse {
        public ResponseData responseData;
        public int responseStatus;

        public static class ResponseData {
            public RssFeed feed;
        }
    }
}
