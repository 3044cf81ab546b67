/*
 * Keeps the user's briefcase entries as one JSON array under the "local_briefcases" preference
 * key, mirrors it in inMemoryCopy, and reconciles it with the server through SocialProvider.
 * saveLocal replaces an entry by id, writes the list back and uploads that entry, later stamping
 * the returned rev onto the stored copy. sync asks the server for everything after the highest
 * local rev, merges by id with the newer timestamp winning, and uploads entries that still have no
 * rev. Readers either query the cached list (type filters, bookmark and schedule checks) or
 * observe preference changes through getBriefcaseObservable, and all cache access holds this
 * instance's monitor.
 */
package com.brivivel.android.app.persistance;

import android.content.SharedPreferences;
import android.text.TextUtils;

import com.brivivel.android.app.dagger.AppStageScope;
import com.brivivel.android.app.dagger.annotations.ForApplication;
import com.brivivel.android.app.data.Bookmarkable;
import com.brivivel.android.app.model.briefcase.Briefcase;
import com.brivivel.android.app.model.briefcase.FollowBriefcase;
import com.brivivel.android.app.model.briefcase.NotificationClearBriefcase;
import com.brivivel.android.app.model.briefcase.ScheduleBriefcase;
import com.brivivel.android.app.model.features.items.Session;
import com.brivivel.android.app.model.notifications.Notification;
import com.brivivel.android.app.providers.SocialProvider;
import com.brivivel.android.app.utils.Utils;
import com.brivivel.android.app.utils.rx.RxUtils;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

import rx.Observable;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

import timber.log.Timber;

/**
 * Manages {@link Briefcase} related persistence operations.
 */
@AppStageScope
public class BriefcaseHelper {

    @Inject
    SocialProvider socialProvider;

    @Inject
    ObjectMapper objectMapper;

    @ForApplication
    @Inject
    SharedPreferences appPreferences;

    /**
     * Shared cache of the stored list, null until the first read; every loadFromStorage call
     * replaces it with a new list, so a caller holding an older reference keeps a detached list.
     */
    private List<Briefcase> inMemoryCopy;

    /**
     * Merges two collections of briefcases:
     * Finds cases of id collisions and selects the most recent entry by timestamp.
     * Guarantees to include all briefcases in resulting collection.
     */
    private static List<Briefcase> merge(List<Briefcase> onServer, List<Briefcase> onDevice) {
        // Example: server [A ts 5, B ts 1] and device [A ts 7, C ts 2] give [A from device, B, C],
        // with server order first and then the device-only entries in device order.
        final List<Briefcase> merged = new ArrayList<>();
        // A copy, so that matched device entries can be removed without touching the caller's
        // list; whatever is left is exactly the device-only entries.
        final List<Briefcase> deviceRemainder = new ArrayList<>(onDevice);

        for (Briefcase serverCase : onServer) {
            String serverId = serverCase.id;
            Briefcase deviceCase = null;
            for (Briefcase briefcase : deviceRemainder) {
                if (briefcase.id.equals(serverId)) {
                    deviceCase = briefcase;
                    break;
                }
            }

            Briefcase actual;
            if (deviceCase == null) {
                actual = serverCase;
            } else {
                // On equal timestamps the server copy wins.
                actual = serverCase.timestamp >= deviceCase.timestamp ? serverCase : deviceCase;
                deviceRemainder.remove(deviceCase);
            }

            merged.add(actual);
        }

        merged.addAll(deviceRemainder);
        return merged;
    }

    public synchronized void saveLocal(Briefcase briefcase) {
        // Reloading first applies the replacement to the latest persisted list rather than to a
        // stale cache.
        loadFromStorage();

        int indexToRemove = -1;
        for (int i = 0, size = inMemoryCopy.size(); i < size; i++) {
            if (inMemoryCopy.get(i).id.equals(briefcase.id)) {
                indexToRemove = i;
                break;
            }
        }

        if (indexToRemove != -1) {
            inMemoryCopy.remove(indexToRemove);
        }

        // The updated entry goes to the end of the list, not back to its old position.
        inMemoryCopy.add(briefcase);
        saveToStorage();

        // The upload does not block the caller: each attempt times out after 10 seconds and is
        // retried twice, and the error handler ignores a final failure, so an entry that had no
        // rev keeps an empty one and sync uploads it later.
        socialProvider.briefcaseSave(briefcase)
                .timeout(10L, TimeUnit.SECONDS)
                .retry(2L)
                .subscribe(
                        ids -> {
                            // Index 1 of the returned array is the new rev; sync reads index 0 as
                            // the id.
                            briefcase.rev = ids[1];
                            // The list may have been read again meanwhile: its copy gets the rev.
                            synchronized (this) {
                                for (Briefcase stored : loadFromStorage()) {
                                    if (stored.id.equals(briefcase.id)) {
                                        stored.rev = ids[1];
                                    }
                                }
                                saveToStorage();
                            }
                        },
                        e -> { }
                );
    }

    public Observable<List<Briefcase>> sync() {
        // Also refreshes inMemoryCopy; this list is the device side of the merge.
        final List<Briefcase> local = loadFromStorage();

        final String rev;
        if (local == null || local.size() == 0) {
            rev = null;
        } else {
            // The highest rev under Utils.compareBy becomes the starting point, so only later
            // server changes are requested; an empty store passes null instead.
            Briefcase latest = Collections.max(local, Utils.compareBy(b -> b.rev));
            rev = latest.rev;
        }

        // toList gathers every page into one list before the merge runs.
        return syncAllBriefcases(rev)
                .toList()
                .map(remote -> merge(remote, local))
                .flatMap(briefcases -> {
                    final List<Briefcase> toUpload = new ArrayList<>();

                    synchronized (this) {
                        // The merged list replaces the cache and is persisted before any upload,
                        // so a failed upload still leaves the merge saved.
                        inMemoryCopy = briefcases;
                        saveToStorage();

                        for (Briefcase briefcase : briefcases) {
                            // An empty or null rev marks an entry the server has not accepted yet.
                            if (TextUtils.isEmpty(briefcase.rev)) {
                                toUpload.add(briefcase);
                            }
                        }
                    }

                    if (toUpload.isEmpty()) {
                        return Observable.just(briefcases);
                    }

                    // All uploads run inside one socialProvider transaction; last() waits for the
                    // final save, and each success writes the server-assigned id and rev into the
                    // list's own objects.
                    return socialProvider.inTransaction(
                            Observable.from(toUpload)
                                    .flatMap(briefcase -> socialProvider
                                            .briefcaseSave(briefcase)
                                            .doOnNext(newIds -> {
                                                briefcase.id = newIds[0];
                                                briefcase.rev = newIds[1];
                                            })
                                    ).last()
                    ).map(v -> briefcases)
                            .doOnNext(updated -> {
                                synchronized (this) {
                                    inMemoryCopy = updated;
                                    saveToStorage();
                                }
                            })
                            .onErrorReturn(e -> {
                                // The error is logged and the merged list is still emitted, so
                                // subscribers to sync never see an upload failure.
                                Timber.d(e, "Can not save briefcase on server");
                                return briefcases;
                            });
                });
    }


    public Observable<List<Briefcase>> getBriefcaseObservable() {
        // Emits the stored list once, then reloads it on every change signalled for
        // "local_briefcases", including the writes saveToStorage makes; concat keeps the initial
        // value first, and both reads run on the io scheduler.
        return Observable
                .concat(
                        Observable.defer(() -> Observable.just(loadFromStorage())).subscribeOn(Schedulers.io()),
                        RxUtils.getSharedPrefUpdateObservable(appPreferences, "local_briefcases")
                                .observeOn(Schedulers.io())
                                .map(v -> loadFromStorage())
                ).map(RxUtils.emptyIfNull());
    }

    public synchronized List<Briefcase> loadFromStorage() {
        try {
            // A missing key defaults to an empty JSON array, so a fresh install gives an empty
            // list rather than null.
            String json = this.appPreferences.getString("local_briefcases", "[]");
            inMemoryCopy = objectMapper.readValue(json,
                    objectMapper.getTypeFactory().constructCollectionType(ArrayList.class, Briefcase.class));

            Utils.filterNotNull(inMemoryCopy);

            return inMemoryCopy;
        } catch (Exception e) {
            // Unreadable JSON is rethrown unchecked, so callers such as saveLocal and the
            // observable fail instead of getting an empty list.
            throw new RuntimeException(e);
        }
    }

    public synchronized List<Briefcase> getBriefcases() {
        // Storage is read only on the first call; after that the shared cache itself is returned,
        // not a copy.
        if (inMemoryCopy == null) {
            inMemoryCopy = loadFromStorage();
        }
        return inMemoryCopy;
    }

    /**
     * The unchecked cast holds because isInstance was tested first; the result is a new list,
     * though its elements are the cached objects.
     */
    public synchronized <T extends Briefcase> List<T> getBriefcasesByType(Class<T> requestedType) {
        List<T> result = new ArrayList<>();
        for (Briefcase briefcase : getBriefcases()) {
            if (requestedType.isInstance(briefcase)) {
                result.add((T) briefcase);
            }
        }

        return result;
    }

    /**
     * The action runs while this instance's lock is held, so it sees a stable list but must not
     * wait on another thread that needs this helper.
     */
    public synchronized <T extends Briefcase> void forEach(Class<T> requestedType, Action1<T> action) {
        for (Briefcase briefcase : getBriefcases()) {
            if (requestedType.isInstance(briefcase)) {
                action.call((T) briefcase);
            }
        }
    }

    private synchronized void saveToStorage() {
        try {
            // Serializes the whole cache; apply() commits asynchronously, and the change also
            // feeds getBriefcaseObservable.
            String json = objectMapper.writeValueAsString(inMemoryCopy);
            appPreferences.edit().putString("local_briefcases", json).apply();
        } catch (JsonProcessingException e) {
            Timber.d(e, "problem saving local briefcases");
            throw new RuntimeException(e);
        }
    }

    /**
     * Checks whether specified bookmarkable object is bookmarked
     */
    public synchronized boolean isBookmarked(Bookmarkable bookmarkable) {
        if (inMemoryCopy == null) {
            inMemoryCopy = loadFromStorage();
        }
        for (Briefcase entry : inMemoryCopy) {
            if (entry instanceof FollowBriefcase) {
                FollowBriefcase followbriefcase = (FollowBriefcase) entry;
                // Only a visible follow entry counts: a matching entry whose hidden.status is true
                // is treated as not bookmarked.
                if (bookmarkable.getId().equals(followbriefcase.attrs.targetId) && !entry.hidden.status) {
                    return true;
                }
            }
        }
        return false;
    }

    public void clearNotification(Notification notification) {
        // Clearing a notification is stored as a briefcase entry, so it is persisted and uploaded
        // like any other.
        saveLocal(new NotificationClearBriefcase(notification.getEvent(), notification.getId()));
    }

    public synchronized boolean isInMySchedule(Session session) {
        if (inMemoryCopy == null) {
            inMemoryCopy = loadFromStorage();
        }
        for (Briefcase briefcase : inMemoryCopy) {
            if (briefcase instanceof ScheduleBriefcase) {
                ScheduleBriefcase scheduleBriefcase = (ScheduleBriefcase) briefcase;
                // Same visibility rule as isBookmarked: hidden schedule entries do not count.
                if (session.getId().equals(scheduleBriefcase.attrs.session) && !briefcase.hidden.status)
                    return true;
            }
        }

        return false;
    }

    private Observable<Briefcase> syncAllBriefcases(String rev) {
        // Pages forward from rev through RxUtils.loadAllfromLastRev, using each item's rev to
        // continue; null items in each page are dropped.
        return RxUtils.loadAllfromLastRev(
                rev,
                r -> socialProvider
                        .briefcaseSync(r)
                        .map(listResponse -> Utils.filterNotNull(listResponse.items)),
                b -> b.rev
        );
    }

}
