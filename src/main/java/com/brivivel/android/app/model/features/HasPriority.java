/*
 * Exposes an item's priorities keyed by sort name.
 */
package com.brivivel.android.app.model.features;

import java.util.Map;

/**
 * Priorities of an item by sorting name, for example {"manual": 2}. A lower value comes first.
 */
public interface HasPriority {

    Map<String, Double> getPriority();
}
