/*
 * Merges a list that the server hands out in pages into one newest-first list. applyAction puts
 * the two ids of a LoadAction in list order, and loadPages follows the cursors page by page, one
 * request at a time, into one shared buffer. merge then splices that buffer into the list loaded
 * before. getStream and updateFromTo keep the result in a BehaviorSubject for subscribers.
 * getUpdatable hands the same logic to ReactivePersistanceEngine, which supplies its cached list
 * as the previous list.
 */
package com.brivivel.android.app.providers;

import com.brivivel.android.app.data.Identifiable;
import com.brivivel.android.app.model.timeline.PagedListResponse;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;

import rx.Observable;
import rx.functions.Func1;
import rx.subjects.BehaviorSubject;
import rx.subjects.Subject;

import timber.log.Timber;

/**
 * Loads a list that the server hands out page by page (timeline, notifications, chat, attendee
 * activity). A page lists items newest first and names the cursor of the next, older page (null
 * when there is none); an item id is a cursor too: fetching from it gives the items older than
 * that item. A {@link LoadAction} tells which part to load and the loaded items are merged into
 * the list loaded before.
 */
public class ItemStreamer<Item extends Identifiable, Response extends PagedListResponse<Item>> {

    /**
     * Called with a cursor, or null for the newest page; loadPages uses only the first response of
     * each call.
     */
    private final Func1<String, Observable<Response>> mFetcher;

    // the list of getStream(), filled by updateFromTo()
    private final BehaviorSubject<List<Item>> mItems = BehaviorSubject.create();
    /**
     * Results are emitted through this serialized view, so two updateFromTo loads finishing at
     * once do not call onNext concurrently; the current value is still read from mItems.
     */
    private final Subject<List<Item>, List<Item>> mItemsSink = mItems.toSerialized();
    /**
     * Set by every updateFromTo, so only a getStream subscription made before any load starts the
     * first load.
     */
    private final AtomicBoolean mStarted = new AtomicBoolean();

    private ItemStreamer(Func1<String, Observable<Response>> fetcher) {
        mFetcher = fetcher;
    }

    /**
     * @param fetcher fetches the page at a cursor, null for the newest page
     */
    public static <Item extends Identifiable, Response extends PagedListResponse<Item>>
    ItemStreamer<Item, Response> createStreamer(Func1<String, Observable<Response>> fetcher) {
        return new ItemStreamer<>(fetcher);
    }

    /**
     * This streamer as the loader of a {@link ReactivePersistanceEngine} key: the cached list is
     * the list merged into.
     */
    public ReactivePersistanceEngine.Updatable<List<Item>> getUpdatable() {
        // The engine's key is ignored; only the cached list and the action are used.
        return (key, cached, action) -> applyAction(cached, action);
    }

    /**
     * Loads what the action asks for and emits it merged into previous (newest first). A null
     * action loads the newest page.
     */
    public Observable<List<Item>> applyAction(List<Item> previous, LoadAction<String> action) {
        // A null previous list counts as empty. A null action becomes (null, null, 0), which loads
        // exactly one page from the newest item.
        final List<Item> before = previous != null ? previous : Collections.<Item>emptyList();
        final LoadAction<String> load = action != null ? action : new LoadAction<>(null, null, 0);

        // The two ids may come in either order; the newer one (first in the list) is where the
        // load starts, the older one where it may stop.
        String from = load.start;
        String to = load.end;
        // The ids are swapped only when both are in the list and end comes first. Example: before
        // = [a, b, c], start = c, end = a gives indexOf(a) = 0 < indexOf(c) = 2, so the load
        // starts at a and stops at c. If start is not in the list, its index is -1 and no swap
        // happens.
        if (from != null && to != null && indexOf(before, to) >= 0 && indexOf(before, to) < indexOf(before, from)) {
            from = load.end;
            to = load.start;
        }
        final String start = from;
        final String stop = to;

        // Deferred, so nothing is fetched until subscription and each subscription starts with a
        // fresh, empty buffer.
        return Observable.defer(() -> {
            final List<Item> loaded = new ArrayList<>();
            // loaded is appended to by every recursive loadPages call and is complete once the
            // single Boolean arrives.
            return loadPages(start, stop, load.limit, loaded)
                    .map(exhausted -> merge(before, start, loaded, exhausted));
        });
    }

    /**
     * The list loaded by updateFromTo(); the first subscription loads the newest limit items
     * when nothing was loaded yet.
     */
    public Observable<List<Item>> getStream(int limit) {
        return Observable.defer(() -> {
            if (!mStarted.get()) {
                updateFromTo(null, null, limit);
            }
            return mItems.asObservable();
        });
    }

    /**
     * Loads the part between two item ids (either may be null: from the newest item, to no
     * bound), at most limit items when limit > 0, into the list of getStream().
     */
    public void updateFromTo(String from, String to, int limit) {
        // Set before the load is started, so a getStream subscribing meanwhile does not start a
        // second one.
        mStarted.set(true);
        // getValue is null until the first emission, which applyAction treats as an empty list. On
        // error the old list stays and the failure is only logged.
        applyAction(mItems.getValue(), new LoadAction<>(from, to, limit))
                .subscribe(mItemsSink::onNext, e -> Timber.d(e, "can not load items"));
    }

    /**
     * Fetches the page at cursor into loaded and goes on with the older pages until the stop
     * item is seen or limit items are loaded (with neither, one page is loaded). Emits whether
     * the server has no older items left.
     */
    private Observable<Boolean> loadPages(String cursor, String stop, int limit, List<Item> loaded) {
        // first() takes one response per call; a fetcher that completes without emitting fails the
        // load with NoSuchElementException.
        return mFetcher.call(cursor)
                .first()
                .flatMap(response -> {
                    final List<Item> items = response.getItems() != null
                            ? response.getItems() : Collections.<Item>emptyList();
                    loaded.addAll(items);

                    // The end of the server list is reached on an empty page or when no next
                    // cursor is given.
                    final boolean exhausted = items.isEmpty() || response.getCursor() == null;
                    // Whole pages are kept, so loaded can exceed limit. Example: limit 20 with
                    // pages of 15 loads 15, then 30, and stops. The stop item's page is kept whole
                    // as well. If stop is never seen, loading goes on until the server runs out,
                    // or until limit when it is also set.
                    final boolean done = stop == null && limit <= 0
                            || stop != null && indexOf(items, stop) >= 0
                            || limit > 0 && loaded.size() >= limit;
                    if (exhausted || done) {
                        return Observable.just(exhausted);
                    }
                    // Recursion through flatMap: the next page is requested only after this one
                    // has arrived.
                    return loadPages(response.getCursor(), stop, limit, loaded);
                });
    }

    /**
     * previous up to the start item, then the loaded items, then the previous items older than
     * the last one that was loaded again (none when the loaded part does not reach the previous
     * items or the server has nothing older). Each id is kept once.
     */
    private List<Item> merge(List<Item> previous, String start, List<Item> loaded, boolean exhausted) {
        final Set<String> loadedIds = new HashSet<>();
        for (Item item : loaded) {
            loadedIds.add(item.getId());
        }

        // headEnd is how many previous items stay above the loaded ones. With a null start the
        // load came from the newest item, so no previous item stays above it.
        int headEnd = 0;
        if (start != null) {
            // The start item itself stays, because fetching from it returns only items older than
            // it.
            headEnd = indexOf(previous, start) + 1;
            // Example: previous = [x, y, z], start not among them, loaded = [n, y]. The head ends
            // at y's index 1, giving [x] + [n, y].
            if (headEnd == 0) {
                // a cursor that is no item of the list: keep what comes before the loaded items
                headEnd = previous.size();
                for (int i = 0; i < previous.size(); i++) {
                    if (loadedIds.contains(previous.get(i).getId())) {
                        headEnd = i;
                        break;
                    }
                }
            }
        }

        final List<Item> merged = new ArrayList<>(previous.subList(0, headEnd));
        merged.addAll(loaded);
        // When the server has older items, the previous items below the last one that was reloaded
        // are appended. Example: previous = [p1..p5], loaded = [n, p1, p2]; p2 is at index 1, so
        // p3..p5 follow. Without any overlap nothing older is appended. When the server is
        // exhausted, the loaded part reaches the end, so older previous items are dropped.
        if (!exhausted) {
            for (int i = previous.size() - 1; i >= headEnd; i--) {
                if (loadedIds.contains(previous.get(i).getId())) {
                    merged.addAll(previous.subList(i + 1, previous.size()));
                    break;
                }
            }
        }

        // The first occurrence of an id wins, so where an item is both kept above and reloaded,
        // the kept copy stays.
        final Set<String> seen = new HashSet<>();
        final List<Item> result = new ArrayList<>(merged.size());
        for (Item item : merged) {
            if (seen.add(item.getId())) {
                result.add(item);
            }
        }
        return result;
    }

    /**
     * A linear scan returning -1 when the id is absent; id must not be null, and every caller
     * passes a checked non-null id.
     */
    private static int indexOf(List<? extends Identifiable> items, String id) {
        for (int i = 0; i < items.size(); i++) {
            if (id.equals(items.get(i).getId())) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Which part of a paged list to load: from the start cursor (null: the newest item) to the
     * item whose id is end (null: no such bound), at most limit items when limit > 0.
     */
    public static class LoadAction<C> {
        /**
         * C is the cursor type; the engine and the streamer use String item ids.
         */
        public final C start;
        public final C end;
        public final int limit;

        public LoadAction(C start, C end, int limit) {
            this.start = start;
            this.end = end;
            this.limit = limit;
        }
    }
}
