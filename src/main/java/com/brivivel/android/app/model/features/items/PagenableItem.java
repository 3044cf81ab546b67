/*
 * Lets a pager treat different page sources, such as news feeds and twitter searches, alike: each
 * supplies a title, a fragment argument bundle and, through HasPriority, a priority map.
 */
package com.brivivel.android.app.model.features.items;

import android.content.Context;
import android.os.Bundle;

import com.brivivel.android.app.model.features.HasPriority;

/**
 * One page of a pageable feature: its tab title and the arguments of its page fragment.
 */
public interface PagenableItem extends HasPriority {

    String getPageTitle(Context context);

    Bundle getArgs();
}
