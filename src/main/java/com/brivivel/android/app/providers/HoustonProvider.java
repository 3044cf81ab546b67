/*
 * Supplies the app stage configuration by combining a copy persisted through PersistanceManager
 * (or a bundled assets file) with snapshots fetched over RPC through RestClient. It also sends
 * demo requests and event-card lookups. getApplicationConfig builds one shared stream lazily: the
 * saved config comes first, then network results, and each refresh() pushes onto the requests
 * subject to start another fetch. loadLatest persists each successful fetch and turns a 304 answer
 * into the stored config. Failures from triggered fetches are published through errors() before
 * the saved config is emitted again.
 */
package com.brivivel.android.app.providers;

import android.content.Context;
import android.util.Log;

import com.brivivel.android.app.dagger.AppStageScope;
import com.brivivel.android.app.dagger.annotations.ApiKey;
import com.brivivel.android.app.dagger.annotations.EventId;
import com.brivivel.android.app.model.config.AppStageConfig;
import com.brivivel.android.app.model.events.EventCardResponse;
import com.brivivel.android.app.persistance.PersistanceManager;
import com.brivivel.android.app.rest.RestClient;
import com.brivivel.android.app.rpc.RpcRequest;
import com.brivivel.android.app.utils.AppMetadataHelper;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.InputStream;
import java.util.Map;

import javax.inject.Inject;

import retrofit.RetrofitError;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subjects.PublishSubject;

import timber.log.Timber;

@AppStageScope
public class HoustonProvider {

    @Inject PersistanceManager persistanceManager;
    @Inject RestClient restClient;
    @Inject ObjectMapper objectMapper;
    @Inject @ApiKey
    String apiKey;
    @Inject @EventId
    String eventId;

    @Inject Context context;
    @Inject AppMetadataHelper metadataHelper;

    /**
     * Built on the first getApplicationConfig call and then returned to every caller; its
     * replay(1) gives late subscribers the newest config at once.
     */
    private Observable<AppStageConfig> mConfigObservable;
    /**
     * Each item pushed here starts one extra network fetch inside the merged config stream.
     */
    private final PublishSubject<Void> requests = PublishSubject.create();
    /**
     * Receives non-304 failures of triggered fetches; exposed read-only through errors().
     */
    private final PublishSubject<Throwable> errors = PublishSubject.create();

    /**
     * Synchronized so that two threads calling at once cannot both see null and build two separate
     * streams.
     */
    public synchronized Observable<AppStageConfig> getApplicationConfig() {
        if (mConfigObservable == null) {
            mConfigObservable = createAppObservable();

            requests.onNext(null);
        }
        return mConfigObservable;
    }

    private Observable<AppStageConfig> createAppObservable() {
        // concat subscribes to the network part only after the saved-config part completes, so a
        // stored non-null config reaches subscribers before any fetched one. Errors from the first
        // fetch inside the merge are swallowed, leaving only the saved config on the stream.
        // refCount connects upstream on the first subscriber and disconnects when the last one
        // leaves.
        return Observable.concat(

                // get saved config
                getSavedConfigObservable()
                        .filter(config -> config != null)
                        .subscribeOn(Schedulers.io()),

                Observable.merge(
                        // pull latest config to start the stuff
                        loadLatest().onErrorResumeNext(Observable.empty()),

                        // pull the latest config and notify if everything is fine, or fallback to saved
                        // if errors occurred
                        requests.flatMap(v -> loadLatest()
                            .doOnError(e -> {
                                // Failures other than 304 are published to errors() so observers
                                // can react, while the stream itself goes on with the saved config
                                // below.
                                if (!checkNotModified(e)) {
                                    errors.onNext(e);
                                }
                            })
                            .onErrorResumeNext(e -> {
                                // Emits the persisted or assets config, so a failed triggered
                                // fetch still produces a value instead of ending the stream.
                                return Observable.just(getSavedConfig());
                            }))
                )

        ).observeOn(AndroidSchedulers.mainThread()).replay(1).refCount();
    }

    public Observable<AppStageConfig> getSavedConfigObservable() {

        return Observable.defer(() -> {
                Timber.d("subscribing to saved config");
                return Observable.just(getSavedConfig());
        });
    }

    public Observable<AppStageConfig> pullAndCache() {
        return loadLatest();
    }


    /**
     * True only for a RetrofitError that carries an HTTP response with status 304; a 500 response,
     * or a network failure with no response, gives false.
     */
    private boolean checkNotModified(Throwable e) {
        if (e instanceof  RetrofitError) {
            RetrofitError retrofitError = (RetrofitError) e;
            if (retrofitError.getResponse() != null) {
                if (retrofitError.getResponse().getStatus() == 304) {
                    return true;
                }
            }
        }

        return false;
    }

    private AppStageConfig getSavedConfig() {
        Log.d("app config provider", "reading saved config");

        AppStageConfig config = persistanceManager.getAppConfig();
        // Assets are read only when nothing is persisted and either no event id is set or the
        // helper reports isSingle. The parsed result is saved, so later calls read it from
        // persistence. Any failure, including a missing or unparsable file, is logged and null is
        // returned.
        if (config == null && (eventId == null || metadataHelper.isSingle())) {
            try  {

                InputStream stream =  context.getAssets().open("config.json");
                config = objectMapper.readValue(stream, AppStageConfig.class);

                persistanceManager.saveApplicationConfig(config);

            } catch (Exception e) {
                Timber.d(e, "can not read config from assets");
            }
        }

        return config;
    }

    private Observable<AppStageConfig> loadLatest() {
        Log.d("app config provider", "loading from network");

        // The current app version is turned into a string by concatenation, so version 12 is sent
        // as "12".
        return appStageConfig(persistanceManager.getCurrentApplicationVersion() + "")
                .doOnNext(config -> Log.d("app config provider", "config loaded from network"))
                .doOnNext(config -> persistanceManager.saveApplicationConfig(config))
                .onErrorResumeNext(e -> {
                    // A 304 means the server has nothing newer, so the stored config is emitted
                    // instead; any other error is wrapped and rethrown so that callers see it.
                    if (!checkNotModified(e)) {
                        throw new RuntimeException(e);
                    }

                    return Observable.just(persistanceManager.getAppConfig());
                });
    }

    /**
     * Emits true at once, then false for each notification of the next config emission (its value
     * and completion, or an error), so callers can show and then clear a progress state. skip(1)
     * drops the value that replay(1) hands over immediately, and cache() shares one upstream
     * subscription among all subscribers.
     */
    public Observable<Boolean> refresh() {
        Observable<Boolean> observable = Observable.concat(
                Observable.just(true),

                getApplicationConfig()
                        .skip(1)
                        .first()
                        .materialize()
                        .map(notification -> false)
        ).cache().observeOn(AndroidSchedulers.mainThread());


        // Starts a fetch through the requests branch of the shared stream.
        requests.onNext(null);
        return observable;
    }

    public Observable<Boolean> requestADemo(String name, String email, String company, String message) {
        RpcRequest request = new RpcRequest("hub.requestDemo",
                name, email, company, message);

        // Only HTTP 200 counts as success; any error is logged and turned into false, so this
        // stream never emits an error.
        return restClient.requestADemo(request)
                .map(response -> response.getStatus() == 200)
                .onErrorReturn(e -> {
                    Timber.d(e, "request a demo failed");
                    return false;
                });
    }

    public Observable<Throwable> errors() {
        return errors.asObservable();
    }

    private Observable<AppStageConfig> appStageConfig(String version) {
        RpcRequest request = new RpcRequest("hub.snapshot.fetch");
        // In single mode the event id is sent as null.
        return restClient.latestSnapshot(request, apiKey, metadataHelper.isSingle() ? null : eventId, version);
    }

    public Observable<Map<String, EventCardResponse>> eventCards(Map<String, Integer> ids) {
        RpcRequest request = new RpcRequest("hub.snapshot.eventCard", ids);

        return restClient.eventCards(request, apiKey);
    }

}
