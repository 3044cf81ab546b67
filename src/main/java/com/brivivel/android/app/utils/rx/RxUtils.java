/*
 * RxJava helpers that turn callback-based Android and OkHttp APIs (local broadcasts, shared
 * preference listeners, HTTP calls) into Observables. Each of these registers its cleanup on the
 * subscriber, so unsubscribing removes the listener or cancels the call. Other helpers run
 * blocking work on a scheduler, map errors into user-facing exceptions, page through
 * revision-ordered data, and filter searchable items by a query. mapError is the base operator for
 * explainErrors and explainRpcErrors, and async backs loadImage and saveTempFile.
 */
package com.brivivel.android.app.utils.rx;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;

import com.androidsocialnetworks.lib.SocialNetwork;
import com.androidsocialnetworks.lib.SocialPerson;
import com.brivivel.android.app.model.exceptions.ExplainedException;
import com.brivivel.android.app.model.features.items.SearchableItem;
import com.brivivel.android.app.providers.SocialProvider;
import com.brivivel.android.app.rpc.JsonRpcException;
import com.brivivel.android.app.utils.Utils;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.squareup.okhttp.Call;
import com.squareup.okhttp.Callback;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;
import com.squareup.picasso.Picasso;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okio.ByteString;

import rx.Observable;
import rx.Observer;
import rx.Scheduler;
import rx.Subscriber;
import rx.Subscription;
import rx.functions.Action0;
import rx.functions.Func0;
import rx.functions.Func1;
import rx.schedulers.Schedulers;
import rx.subscriptions.BooleanSubscription;
import rx.subscriptions.Subscriptions;

public class RxUtils {
    /**
     * Predicate for filter that lets through only non-null values.
     */
    public static Func1<Object, Boolean> notNull = o -> o != null;

    /**
     * Builds a map of the person's id, name, nickname and, for LinkedIn, profile URL. It
     * serializes the map to JSON and stores it through the provider under the key "<network
     * name>_metadata".
     */
    public static Observable<String> saveSocialMetadata(SocialPerson socialPerson, int socialNetworkId, SocialProvider socialProvider, ObjectMapper objectMapper) {

        Map<String, Object> map = new HashMap<>();
        // The key prefix is the name of the network resolved from the id, so a network named
        // TWITTER gives the key "TWITTER_metadata".
        String socialNetwork = Utils.getBrivivelSocialNetworkById(socialNetworkId).name();
        String settingsKey = socialNetwork + "_metadata";

        map.put("accountID", socialPerson.id);
        map.put("name", socialPerson.name);
        String nickname = socialPerson.nickname;
        // Falls back to the name when the nickname is empty.
        map.put("nickname", TextUtils.isEmpty(nickname) ? socialPerson.name : nickname);

        // The profile URL is sent only for LinkedIn.
        if (socialNetworkId == SocialNetwork.LINKEDIN) {
            map.put("profileURL", socialPerson.profileURL);
        }

        if (settingsKey != null) {
            try {
                return socialProvider.profileSettings(settingsKey, objectMapper.writeValueAsString(map));
            } catch (JsonProcessingException e) {
                // A serialization failure reaches the caller as onError instead of being thrown
                // from this method.
                return Observable.error(e);
            }
        }
        return Observable.just("Not ok");
    }


    /**
     * Blocks the calling thread until f's stream completes and returns everything it emitted as
     * one list. A null input list is treated as empty, and an error from f is rethrown here.
     */
    @Deprecated
    public static <T, R> List<R> traverse(List<T> data, Func1<Observable<T>, Observable<R>> f) {
        return f.call(Observable.from(data != null ? data : Collections.emptyList()))
                .toList()
                .toBlocking()
                .single();
    }

    /**
     * Emits the key each time that key's value changes; nothing is emitted on subscribe for the
     * current value.
     */
    public static Observable<String> getSharedPrefUpdateObservable(SharedPreferences prefs, String key) {
        return fromSharedPreferencesChanges(prefs).filter(prKey -> prKey.equals(key));
    }

    /**
     * Picasso's get() loads synchronously, so it runs on the io scheduler; a failure becomes a
     * RuntimeException, which defer delivers as onError.
     */
    public static Observable<Bitmap> loadImage(Context ctx, String url) {
        return async(() -> {
            try {
                return Picasso.with(ctx)
                        .load(url)
                        .get();
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }, Schedulers.io());
    }

    /**
     * Function for a map step that replaces a null list with an empty one.
     */
    public static <T> Func1<List<T>, List<T>> emptyIfNull() {
        return data -> data != null ? data : Collections.emptyList();
    }

    /**
     * Loads chunks one after another: first from since, then from the highest revision in the
     * previous chunk, until a chunk is empty. concat emits the items of each chunk in order. For
     * example, since "5" returning revisions 6, 8 and 7 leads to the next load with "8", and an
     * empty result then completes the stream.
     */
    public static <T> Observable<T> loadAllfromLastRev(String since, Func1<String, Observable<List<T>>> loadChunk, Func1<T, String> revisionOf) {
        return Observable.concat(Observable.create(s -> subscribeToNestedChunks(since, loadChunk, revisionOf, Utils.compareBy(revisionOf::call), s)));
    }

    /**
     * Recursive step that emits each non-empty chunk as an inner observable to sub. Each load's
     * subscription is added to sub, so unsubscribing cancels whichever load is in flight.
     */
    private static <T> void subscribeToNestedChunks(String since, Func1<String, Observable<List<T>>> loadChunk, Func1<T, String> revisionOf, Comparator<T> cmp, Subscriber<? super Observable<T>> sub) {
        Subscription subscription = loadChunk.call(since)
                .subscribe(data -> {
                    // An empty chunk marks the end of the data.
                    if (data.size() == 0) {
                        sub.onCompleted();
                    } else {

                        sub.onNext(Observable.from(data));
                        // Stops requesting more chunks once downstream has unsubscribed, for
                        // example after take().
                        if (!sub.isUnsubscribed()) {
                            // the next chunk starts from the latest revision of this one
                            T maxItem = Collections.max(data, cmp);
                            subscribeToNestedChunks(revisionOf.call(maxItem), loadChunk, revisionOf, cmp, sub);
                        }
                    }
                }, sub::onError);
        sub.add(subscription);
    }

    /**
     * Wraps an asynchronous OkHttp call as a single-response observable. An OkHttp Call can be
     * enqueued only once, so only one subscription can be served.
     */
    public static Observable<Response> fromOkCall(Call call) {
        return Observable.<Response>create(sub -> {
            // Registered before enqueue, so unsubscribing cancels the call even while the request
            // is in progress; unsubscribeOn runs that cancel on the io scheduler.
            sub.add(BooleanSubscription.create(call::cancel));
            call.enqueue(new Callback() {
                @Override
                public void onFailure(Request request, IOException e) {
                    // Only transport failures arrive here; HTTP error statuses come through
                    // onResponse as normal responses.
                    sub.onError(e);
                }

                @Override
                public void onResponse(Response response) {
                    // One response is emitted per call, and then the stream completes.
                    sub.onNext(response);
                    sub.onCompleted();
                }
            });
        }).unsubscribeOn(Schedulers.io());
    }

    /**
     * Pass-through operator that attaches callback to the downstream subscriber, so it runs when
     * that subscriber is unsubscribed.
     */
    public static <T> Observable.Operator<T, T> doOnUnsubscribe(Action0 callback) {
        return subscriber -> {
            subscriber.add(Subscriptions.create(callback));
            return subscriber;
        };
    }

    /**
     * Replaces JsonRpcException with an ExplainedException carrying the RPC error message. Every
     * other error is wrapped in a new RuntimeException, even if it already is one.
     */
    public static <T> Observable<T> explainErrors(Observable<T> source) {
        return source
                .lift(mapError(e -> {
                    if (e instanceof JsonRpcException) {
                        String message = ((JsonRpcException) e).mRpcError.message;
                        return new ExplainedException(message, e);
                    } else {
                        return new RuntimeException(e);
                    }
                }));
    }

    /**
     * Observer that ignores all events, errors included, so subscribing with it does not raise
     * OnErrorNotImplementedException.
     */
    public static Observer<Object> nop(){
        return new Observer<Object>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onNext(Object o) {
            }
        };
    }

    /**
     * defer postpones execute until subscription, so nothing runs at creation time. Each
     * subscription calls execute again on the given scheduler.
     */
    public static <T> Observable<T> async(Func0<T> execute, Scheduler scheduler) {
        return Observable.defer(() -> Observable.just(execute.call()))
                .subscribeOn(scheduler);
    }

    public static <T> Observable<T> async(Func0<T> execute) {
        // Defaults to the computation scheduler, meant for CPU-bound work; I/O callers pass
        // Schedulers.io() instead.
        return async(execute, Schedulers.computation());
    }

    /**
     * Negation for map or filter chains; a null Boolean fails on unboxing.
     */
    public static final Func1<Boolean, Boolean> not = b -> !b;

    /**
     * Passes values and completion through unchanged and replaces only the error with mapError's
     * result. Passing subscriber to the constructor shares its subscription list, so
     * unsubscription propagates upstream.
     */
    public static <T> Observable.Operator<T, T> mapError(Func1<Throwable,Throwable> mapError) {
        return subscriber -> new Subscriber<T>(subscriber) {
            @Override
            public void onCompleted() {
                subscriber.onCompleted();
            }

            @Override
            public void onError(Throwable e) {
                subscriber.onError(mapError.call(e));
            }

            @Override
            public void onNext(T t) {
                subscriber.onNext(t);
            }
        };
    }

    /**
     * Emits a new filtered items observable whenever the query changes or items emits a new
     * collection; repeated identical queries are dropped. Nothing is emitted until both sources
     * have emitted, and a null query leaves the items unfiltered.
     */
    public static <T extends SearchableItem> Observable<Observable<T>> search(Observable<String> searchQuery, Observable<Observable<T>> items) {
        return Observable.combineLatest(searchQuery.distinctUntilChanged(), items, (query, all) -> {
            if (query != null) {
                return all.filter(item -> Utils.match(query, item));
            } else {
                return all;
            }
        });
    }

    /**
     * Writes the bytes to a new temp file on the io scheduler and emits the file. The stream is
     * closed in finally even if the write fails, and any failure reaches the subscriber as
     * onError.
     */
    public static Observable<File> saveTempFile(byte[] data, Context context) {
        return async(() -> {
            try {
                File tmpFile = Utils.cretateTmpFile(context);
                BufferedOutputStream outStream = new BufferedOutputStream(new FileOutputStream(tmpFile));
                try {
                    ByteString.of(data).write(outStream);
                } finally {
                    outStream.close();
                }
                return tmpFile;
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }, Schedulers.io());
    }

    /**
     * A null iterable gives an observable that completes at once without emitting anything.
     */
    public static <T> Observable<T> safeFrom(Iterable<T> data) {
        return data == null ? Observable.empty() : Observable.from(data);
    }


    /**
     *
     * @param alternateOf pairs of a substring that the JsonRpcException message should contain to be mapped
     *                    and the error message that will be presented to the user; an odd last entry is
     *                    the message used when no substring matches
     */
    public static <T> Observable.Operator<T, T> explainRpcErrors(String... alternateOf) {
        // Errors other than JsonRpcException pass through untouched.
        return mapError(throwable -> {
            if (throwable instanceof JsonRpcException) {
                String rpcMessage = ((JsonRpcException) throwable).mRpcError.message;

                // With {"timeout", "Try later", "Failed"} the loop checks only i = 0. A message
                // containing "timeout" becomes "Try later"; any other message falls through to the
                // odd last entry, "Failed".
                for (int i = 0; i < alternateOf.length - 1; i += 2) {
                    String substring = alternateOf[i];
                    String userMessage = alternateOf[i + 1];
                    if (rpcMessage.contains(substring)) {
                        return new ExplainedException(userMessage, throwable);
                    }
                }

                if (alternateOf.length % 2 == 1) {
                    return new ExplainedException(alternateOf[alternateOf.length - 1], throwable);
                } else {
                    // With an even number of entries and no match, the original RPC error is kept.
                    return throwable;
                }
            } else {
                return throwable;
            }

        });
    }

    /**
     * Emits each local broadcast matching the filter and never completes; each subscriber gets its
     * own receiver.
     */
    public static Observable<Intent> fromLocalBroadcast(Context context, IntentFilter intentFilter) {
        return  Observable.create((Subscriber < ? super Intent > subscriber) -> {
            LocalBroadcastManager manager = LocalBroadcastManager.getInstance(context);
            final BroadcastReceiver receiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    subscriber.onNext(intent);
                }
            };

            // Cleanup is added before registering, so unsubscribing always unregisters this
            // subscriber's receiver.
            subscriber.add(Subscriptions.create(() -> manager.unregisterReceiver(receiver)));
            manager.registerReceiver(receiver, intentFilter);
        });
    }

    /**
     * Emits the key of every changed preference and never completes. SharedPreferences holds
     * listeners only weakly, and the unsubscribe action's reference keeps this one reachable while
     * subscribed.
     */
    public static Observable<String> fromSharedPreferencesChanges(SharedPreferences preferences) {
        return Observable.create(subscriber -> {
            SharedPreferences.OnSharedPreferenceChangeListener listener = (sharedPreferences, key) -> {
                subscriber.onNext(key);
            };

            subscriber.add(Subscriptions.create(() -> preferences.unregisterOnSharedPreferenceChangeListener(listener)));

            preferences.registerOnSharedPreferenceChangeListener(listener);
        });
    }
}
