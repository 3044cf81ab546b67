/*
 * Gives search one list of texts per item to match a query against.
 */
package com.brivivel.android.app.model.features.items;

import java.util.List;

/**
 * An item found by search: the texts a query is matched against. Entries may be null.
 */
public interface SearchableItem {

    List<String> searchBy();
}
