/*
 * Retrofit declarations for the hub endpoint. Every method posts an RpcRequest body to the same
 * path, and the method named inside the request decides what the server does; the header names
 * come from RpcApiClient.
 */
package com.brivivel.android.app.rest;

import com.brivivel.android.app.model.config.AppStageConfig;
import com.brivivel.android.app.model.events.EventCardResponse;
import com.brivivel.android.app.rpc.RpcApiClient;
import com.brivivel.android.app.rpc.RpcRequest;

import java.util.Map;

import retrofit.client.Response;
import retrofit.http.Body;
import retrofit.http.Header;
import retrofit.http.POST;

import rx.Observable;

/**
 * The hub: a JSON-RPC request posted to <base url>hub, answered with the bare result (no JSON-RPC
 * envelope) and failures as HTTP status codes. hub.snapshot.fetch answers 304 when the snapshot is
 * not newer than X-Snapshot-Version.
 */
public interface RestClient {

    /**
     * The caller passes the snapshot version it already holds; Retrofit treats a 304 like any
     * non-2xx status and reports it through onError.
     */
    @POST("/hub")
    Observable<AppStageConfig> latestSnapshot(@Body RpcRequest request,
                                              @Header(RpcApiClient.HEADER_API_KEY) String apiKey,
                                              @Header(RpcApiClient.HEADER_EVENT_ID) String eventId,
                                              @Header("X-Snapshot-Version") String version);

    @POST("/hub")
    Observable<Map<String, EventCardResponse>> eventCards(@Body RpcRequest request,
                                                          @Header(RpcApiClient.HEADER_API_KEY) String apiKey);

    /**
     * Returns the raw Response, so the caller reads the status and body itself; no api key header
     * is sent.
     */
    @POST("/hub")
    Observable<Response> requestADemo(@Body RpcRequest request);
}
