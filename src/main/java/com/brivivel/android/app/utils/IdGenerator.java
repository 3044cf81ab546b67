/*
 * Numbers keys in first-seen order, starting at 0 and taken from the map size; for example, the
 * keys a, b, a get 0, 1, 0.
 */
package com.brivivel.android.app.utils;

import java.util.HashMap;
import java.util.Map;

/**
 * Hands out a long for each distinct key, the same one every time the key comes again, for
 * adapters with stable ids.
 */
public class IdGenerator<T> {

    private final Map<T, Long> mIds = new HashMap<>();

    /**
     * Synchronized so that two threads asking for new keys never receive the same number.
     */
    public synchronized long getId(T key) {
        Long id = mIds.get(key);
        if (id == null) {
            id = (long) mIds.size();
            mIds.put(key, id);
        }
        return id;
    }
}
