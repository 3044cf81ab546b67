/*
 * Registers each data key with a loader and a JSON type and keeps it as a
 * ReactivePersistentDataset in the chosen preferences. The addItem overloads adapt simpler loaders
 * to Updatable; they drop the load action, the key, or both. getUpdatesFor and update look up the
 * key's dataset and delegate to it, so a key must be registered before either is called.
 */
package com.brivivel.android.app.providers;

import android.content.SharedPreferences;
import android.os.Handler;

import com.brivivel.android.app.dagger.AppStageScope;
import com.brivivel.android.app.dagger.annotations.ForApplication;
import com.brivivel.android.app.providers.datasets.ReactivePersistentDataset;
import com.fasterxml.jackson.databind.JavaType;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.inject.Inject;

import rx.Observable;
import rx.functions.Func0;
import rx.functions.Func1;
import rx.functions.Func2;

/**
 * Keeps every registered data key as JSON in shared preferences, each as a
 * {@link ReactivePersistentDataset}: the cached value is served first, later changes are streamed,
 * and an update runs the key's loader on the cached value and stores what it returns. A key
 * registered as global is kept in the application preferences (the same for every stage), the
 * others in the preferences of the stage.
 */
@AppStageScope
public class ReactivePersistanceEngine {

    /**
     * Loads the new value of a key from the cached one (null when nothing is cached yet) and the
     * load action the update was asked with (null for a plain update).
     */
    public interface Updatable<T> {
        /**
         * The returned observable gives the value to store; the key lets one Updatable serve
         * several keys.
         */
        Observable<T> update(String key, T cached, ItemStreamer.LoadAction<String> action);
    }

    private final SharedPreferences mApplicationPreferences;
    private final SharedPreferences mStagePreferences;
    private final ObjectMapper mMapper;
    private final Handler mWriteHandler;

    /**
     * One dataset per key; registering a key again replaces its dataset.
     */
    private final Map<String, ReactivePersistentDataset<?, ItemStreamer.LoadAction<String>>> mItems =
            new ConcurrentHashMap<>();

    @Inject
    public ReactivePersistanceEngine(@ForApplication SharedPreferences applicationPreferences,
                                     SharedPreferences stagePreferences,
                                     ObjectMapper mapper,
                                     Handler writeHandler) {
        mApplicationPreferences = applicationPreferences;
        mStagePreferences = stagePreferences;
        mMapper = mapper;
        mWriteHandler = writeHandler;
    }

    /**
     * global picks the application preferences, otherwise those of the stage. fetchRemote passes
     * the dataset's cached data and action to the Updatable with this key.
     */
    public <T> void addItem(String key, Updatable<T> updatable, JavaType type, boolean global) {
        mItems.put(key, new ReactivePersistentDataset<T, ItemStreamer.LoadAction<String>>(key,
                global ? mApplicationPreferences : mStagePreferences, type, mMapper, mWriteHandler) {
            @Override
            protected Observable<T> fetchRemote(T data, ItemStreamer.LoadAction<String> action) {
                return updatable.update(key, data, action);
            }
        });
    }

    public <T> void addItem(String key, Updatable<T> updatable, JavaType type) {
        addItem(key, updatable, type, false);
    }

    /**
     * The action is dropped, so a LoadAction given to update reaches no loader registered this
     * way.
     */
    public <T> void addItem(String key, Func2<String, T, Observable<T>> loader, JavaType type, boolean global) {
        addItem(key, (Updatable<T>) (k, cached, action) -> loader.call(k, cached), type, global);
    }

    public <T> void addItem(String key, Func1<T, Observable<T>> loader, JavaType type, boolean global) {
        addItem(key, (Updatable<T>) (k, cached, action) -> loader.call(cached), type, global);
    }

    public <T> void addItem(String key, Func1<T, Observable<T>> loader, JavaType type) {
        addItem(key, loader, type, false);
    }

    /**
     * Such a loader sees neither the key nor the cached value; the key is always stage-scoped.
     */
    public <T> void addItem(String key, Func0<Observable<T>> loader, JavaType type) {
        addItem(key, (Updatable<T>) (k, cached, action) -> loader.call(), type, false);
    }

    /**
     * The cached value (an update is started when there is none), then every stored change.
     */
    public <T> Observable<T> getUpdatesFor(String key) {
        return this.<T>item(key).getUpdates();
    }

    public <T> Observable<T> update(String key) {
        return this.<T>item(key).update();
    }

    public <T> Observable<T> update(String key, ItemStreamer.LoadAction<String> action) {
        return this.<T>item(key).update(action);
    }

    /**
     * The cast is unchecked: a T that differs from the registered type fails only where the values
     * are used, with a ClassCastException.
     */
    @SuppressWarnings("unchecked")
    private <T> ReactivePersistentDataset<T, ItemStreamer.LoadAction<String>> item(String key) {
        final ReactivePersistentDataset<?, ItemStreamer.LoadAction<String>> item = mItems.get(key);
        // An unregistered key throws at once from the calling method, not through the returned
        // observable.
        if (item == null) {
            throw new IllegalArgumentException("no data registered under " + key);
        }
        return (ReactivePersistentDataset<T, ItemStreamer.LoadAction<String>>) item;
    }
}
