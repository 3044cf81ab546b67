/*
 * Caches one JSON value in shared preferences under a fixed key and exposes it as RxJava
 * observables. Reads go through getCached, which parses the stored string only when it differs
 * from the last string seen and otherwise returns the in-memory copy. update asks the subclass's
 * fetchRemote for new data, then on the write handler's thread serialises it, sets both memory
 * fields and commits it. That commit fires the preference-change stream that getUpdates follows.
 */
package com.brivivel.android.app.providers.datasets;

import android.content.SharedPreferences;
import android.os.Handler;

import com.brivivel.android.app.utils.rx.RxUtils;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.JavaType;
import com.fasterxml.jackson.databind.ObjectMapper;

import rx.Observable;
import rx.Scheduler;
import rx.Subscription;
import rx.android.schedulers.HandlerScheduler;
import rx.schedulers.Schedulers;

import timber.log.Timber;

public abstract class ReactivePersistentDataset<Data,Action> {

    // in-memory copy of the value last read from or written to preferences
    private volatile Data mMemoryCache;

    private final String key;
    private final SharedPreferences mSharedPreferences;
    private final JavaType javaType;
    private final ObjectMapper mMapper;
    private final Scheduler writeScheduler;

    /**
     * The preference string that mMemoryCache was parsed from or written as. getCached compares
     * against it to skip parsing again.
     */
    private volatile String mLastSharedPrefValue;

    /**
     * Start time of the most recent update call. Each pending update compares its own time with
     * this before writing.
     */
    private volatile long lastRequestTime;

    public ReactivePersistentDataset(String key,SharedPreferences sharedPreferences, JavaType javaType, ObjectMapper mapper,Handler writingHandler) {
            this.key = key;
        this.mSharedPreferences = sharedPreferences;
        this.javaType = javaType;
        this.mMapper = mapper;
        writeScheduler=HandlerScheduler.from(writingHandler);
    }

    /**
     * Starts from the value stored when subscribed to and then follows preference changes for this
     * key. When nothing is stored yet, this also starts an update.
     */
    public Observable<Data> getUpdates() {
        // If reading the stored value fails, for example because nothing is stored yet, an update
        // runs instead. Any error from that update is swallowed, so the preference stream is still
        // followed.
        return Observable.defer(() -> Observable.concat(getCached()
                .onErrorResumeNext(e -> update())
                        .onErrorResumeNext(Observable.empty()),
                RxUtils.getSharedPrefUpdateObservable(mSharedPreferences, key)
                        .observeOn(Schedulers.computation())
                        .concatMap(s -> getCached().onErrorResumeNext(Observable.empty()))));
    }

    public Observable<Data> update(Action action) {
        // Two calls in the same millisecond get the same time, so both would pass the
        // latest-request check.
        final long requestTime=lastRequestTime=System.currentTimeMillis();
        final Observable<Data> result = getCached()
                .onErrorReturn(e -> null)
                .flatMap(data -> fetchRemote(data,action))
                .observeOn(writeScheduler)
                .doOnNext(data -> {
                    // only the most recent request may overwrite the stored value
                    if(lastRequestTime==requestTime) {
                        try {
                            String value = mMapper.writeValueAsString(data);
                            mMemoryCache = data;
                            mLastSharedPrefValue = value;
                            // The memory fields are set before the commit, so the change
                            // notification that follows finds a matching string and returns
                            // mMemoryCache without parsing.
                            while (!mSharedPreferences.edit().putString(key, value).commit()) {
                                Timber.d("changes did'n commited for %s, retrying", key);
                            }
                        } catch (JsonProcessingException e) {
                            Timber.d(e, "can not save updated result %s for key %s", data, key);
                        }
                    }else{
                        Timber.d("result received, but request is outdated. key=%s",key);
                    }
                })
                .observeOn(Schedulers.computation())
                .cache();
        // Subscribing here starts the fetch at once even if the caller never subscribes. cache()
        // shares that single run with later subscribers.
        Subscription subscription = result
                .subscribe(data -> {
                },
                        err -> Timber.d(err, "error happened while updating '%s'", key));
        return result.doOnCompleted(subscription::unsubscribe);
    }

    protected abstract Observable<Data> fetchRemote(Data data,Action action);

    public Observable<Data> update(){
        return update(null);
    }

    /**
     * Blocks the calling thread until the stored value is read, and returns null when nothing is
     * stored or the string cannot be parsed.
     */
    public Data get(){
        return getCached()
                .onErrorReturn(e->null)
                .toBlocking()
                .first();
    }

    private Observable<Data> getCached() {
        final String cached;
        if (mSharedPreferences.contains(key))
            cached = mSharedPreferences.getString(key, null);
        else
            cached = null;
        // The mapper writes a null value as the string null, so that string reads back as a null
        // item rather than an error.
        if ("null".equals(cached)) {
            return Observable.just(null);
        } else if (cached == null) {
            return Observable.error(new RuntimeException("nothing was saved yet"));
        } else if(cached.equals(mLastSharedPrefValue)){
            return Observable.just(mMemoryCache);
        } else {
            return RxUtils.async(() -> {
                        try {
                            Data result=mMemoryCache = mMapper.readValue(cached, javaType);
                            mLastSharedPrefValue=cached;
                            return result;
                        } catch (Exception e) {
                            Timber.d(e,"error happend");
                            // A string that cannot be parsed is removed, so the next read reports
                            // that nothing is stored instead of failing to parse again.
                            mSharedPreferences.edit().remove(key).apply();
                            throw new RuntimeException(e);
                        }
                       },
                    Schedulers.io());
        }
    }
}
