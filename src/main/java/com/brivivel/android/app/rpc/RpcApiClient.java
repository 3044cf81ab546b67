/*
 * A hand-built JSON-RPC client on OkHttp. call either queues a PendingCall in the calling thread's
 * batch or returns a cold Observable that posts one request per subscription. send serialises the
 * requests, adds headers and the signature, and enqueues the POST; its callback parses the answer
 * and hands each PendingCall its own part, and each call then completes its AsyncSubject. Only the
 * batch list, a ThreadLocal, is shared between calls, so beginBatch and commitBatch must be called
 * on the same thread that makes the calls.
 */
package com.brivivel.android.app.rpc;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.squareup.okhttp.Call;
import com.squareup.okhttp.Callback;
import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;

import java.io.IOException;
import java.security.GeneralSecurityException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import rx.Observable;
import rx.subjects.AsyncSubject;
import rx.subscriptions.Subscriptions;

/**
 * JSON-RPC 2.0 over HTTP POST to {@code <base url>rpc}. The api key, event id and device id travel
 * in the headers X-Api-Key, X-Event-Id and X-Device-Id (left out when null); X-Signature is the
 * hex HMAC-SHA1 of the body bytes keyed with the signature key. Requests made on a thread between
 * beginBatch() and commitBatch() go out together as one JSON array when the batch is committed.
 */
public class RpcApiClient {
    public static final String HEADER_API_KEY = "X-Api-Key";
    public static final String HEADER_EVENT_ID = "X-Event-Id";
    public static final String HEADER_DEVICE_ID = "X-Device-Id";
    public static final String HEADER_SIGNATURE = "X-Signature";

    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");

    private final OkHttpClient mHttpClient;
    private final ObjectMapper mMapper;
    private final String mUrl;
    /**
     * The list exists only between beginBatch and commitBatch on its own thread; other threads
     * keep sending at once.
     */
    private final ThreadLocal<List<PendingCall<?>>> mBatch = new ThreadLocal<>();

    public RpcApiClient(OkHttpClient httpClient, ObjectMapper mapper, String baseUrl) {
        mHttpClient = httpClient;
        mMapper = mapper;
        mUrl = baseUrl + "rpc";
    }

    public <T> Observable<T> call(RpcRequest request, String apiKey, String eventId, String deviceId, Class<T> responseClass, String signatureKey) {
        List<PendingCall<?>> batch = mBatch.get();
        // Inside a batch nothing is sent yet; the returned AsyncSubject emits once commitBatch's
        // POST is answered, even to subscribers that arrive afterwards.
        if (batch != null) {
            // The credentials are listed in the order send reads them (api key, event id, device
            // id, signature key), and list equality lets commitBatch group calls by them.
            PendingCall<T> pending = new PendingCall<>(request, Arrays.asList(apiKey, eventId, deviceId, signatureKey), responseClass);
            batch.add(pending);
            return pending.result.asObservable();
        }
        // Cold Observable: each subscription builds its own PendingCall and sends another POST,
        // and unsubscribing cancels that HTTP call.
        return Observable.create(subscriber -> {
            PendingCall<T> pending = new PendingCall<>(request, Arrays.asList(apiKey, eventId, deviceId, signatureKey), responseClass);
            Call httpCall = send(Collections.<PendingCall<?>>singletonList(pending), false);
            subscriber.add(Subscriptions.create(httpCall::cancel));
            // The subject is subscribed after the request is enqueued; as an AsyncSubject it still
            // delivers an answer that arrived first.
            pending.result.unsafeSubscribe(subscriber);
        });
    }

    public void beginBatch() {
        // A second beginBatch keeps the current list, so nested begins merge into one batch that
        // the first commitBatch sends.
        if (mBatch.get() == null) {
            mBatch.set(new ArrayList<>());
        }
    }

    public void commitBatch() {
        List<PendingCall<?>> batch = mBatch.get();
        // Cleared before sending, so calls made from here on go out alone and an exception thrown
        // by send leaves no stale batch.
        mBatch.remove();
        if (batch == null || batch.isEmpty()) {
            return;
        }
        // one POST per set of headers; in practice a batch shares them all
        Map<List<String>, List<PendingCall<?>>> groups = new LinkedHashMap<>();
        // The LinkedHashMap keeps groups in the order of each group's first call. Example: calls
        // 1, 2, 3 with credentials A, B, A give two POSTs, [1, 3] with A's headers, then [2] with
        // B's.
        for (PendingCall<?> pending : batch) {
            List<PendingCall<?>> group = groups.get(pending.credentials);
            if (group == null) {
                group = new ArrayList<>();
                groups.put(pending.credentials, group);
            }
            group.add(pending);
        }
        for (List<PendingCall<?>> group : groups.values()) {
            send(group, true);
        }
    }

    private Call send(final List<PendingCall<?>> calls, boolean asArray) {
        final byte[] body;
        // Serialisation runs on the caller's thread, so a failure throws here instead of reaching
        // any Observable.
        try {
            // A batch is always sent as an array, even with one call, while a single call sends
            // the bare object.
            if (asArray) {
                List<RpcRequest> requests = new ArrayList<>();
                for (PendingCall<?> pending : calls) {
                    requests.add(pending.request);
                }
                body = mMapper.writeValueAsBytes(requests);
            } else {
                body = mMapper.writeValueAsBytes(calls.get(0).request);
            }
        } catch (IOException e) {
            throw new RuntimeException(e);
        }

        // Every call in the list has equal credentials, so the first call's values supply the
        // headers.
        List<String> credentials = calls.get(0).credentials;
        Request.Builder builder = new Request.Builder()
                .url(mUrl)
                .post(RequestBody.create(JSON, body));
        addHeader(builder, HEADER_API_KEY, credentials.get(0));
        addHeader(builder, HEADER_EVENT_ID, credentials.get(1));
        addHeader(builder, HEADER_DEVICE_ID, credentials.get(2));
        // The signature covers exactly the bytes placed in the body, so the body must not be
        // serialised again after this point.
        if (credentials.get(3) != null) {
            builder.header(HEADER_SIGNATURE, sign(body, credentials.get(3)));
        }

        Call httpCall = mHttpClient.newCall(builder.build());
        // OkHttp runs these callbacks on its own background thread, so subscribers receive results
        // there unless they observe on another scheduler.
        httpCall.enqueue(new Callback() {
            @Override
            public void onFailure(Request request, IOException e) {
                // A transport failure fails every call of this POST with the same exception.
                for (PendingCall<?> pending : calls) {
                    pending.result.onError(e);
                }
            }

            @Override
            public void onResponse(Response response) {
                final JsonNode answer;
                try {
                    // A non-2xx status or an unreadable body goes through onFailure, failing every
                    // call in the group.
                    if (!response.isSuccessful()) {
                        throw new IOException("HTTP " + response.code() + " " + response.message());
                    }
                    answer = mMapper.readTree(response.body().bytes());
                } catch (IOException e) {
                    onFailure(response.request(), e);
                    return;
                }
                // a single object (an answer, or an error about the whole body) goes to every call
                Map<Long, JsonNode> answersById = new HashMap<>();
                // Answers are matched by their id field; a missing id reads as 0 with asLong, and
                // no RpcRequest gets 0 because ids start at 1.
                if (answer.isArray()) {
                    for (JsonNode node : answer) {
                        answersById.put(node.path("id").asLong(), node);
                    }
                }
                for (PendingCall<?> pending : calls) {
                    // A call whose id is absent from the array gets null, which deliver turns into
                    // an error.
                    pending.deliver(answer.isArray() ? answersById.get(pending.request.id) : answer);
                }
            }
        });
        return httpCall;
    }

    private static void addHeader(Request.Builder builder, String name, String value) {
        if (value != null) {
            builder.header(name, value);
        }
    }

    /**
     * Each byte becomes two lowercase hex digits, so the 20-byte HMAC-SHA1 yields a 40-character
     * string.
     */
    static String sign(byte[] body, String key) {
        try {
            Mac mac = Mac.getInstance("HmacSHA1");
            mac.init(new SecretKeySpec(key.getBytes("UTF-8"), "HmacSHA1"));
            StringBuilder hex = new StringBuilder();
            for (byte b : mac.doFinal(body)) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (GeneralSecurityException | IOException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * A non-static inner class so deliver can use the client's mMapper; an AsyncSubject emits only
     * after onCompleted and replays that value to later subscribers.
     */
    private class PendingCall<T> {
        final RpcRequest request;
        final List<String> credentials;
        final Class<T> responseClass;
        final AsyncSubject<T> result = AsyncSubject.create();

        PendingCall(RpcRequest request, List<String> credentials, Class<T> responseClass) {
            this.request = request;
            this.credentials = credentials;
            this.responseClass = responseClass;
        }

        void deliver(JsonNode answer) {
            try {
                // null here means a batch answer held no entry with this request's id.
                if (answer == null) {
                    result.onError(new IOException("no answer for request " + request.id + " (" + request.method + ")"));
                } else if (answer.hasNonNull("error")) {
                    result.onError(new JsonRpcException(mMapper.treeToValue(answer.get("error"), RpcError.class)));
                } else {
                    // path avoids a null node when result is absent, leaving treeToValue to map
                    // whatever node it gets.
                    result.onNext(mMapper.treeToValue(answer.path("result"), responseClass));
                    result.onCompleted();
                }
            } catch (IOException e) {
                result.onError(e);
            }
        }
    }
}
