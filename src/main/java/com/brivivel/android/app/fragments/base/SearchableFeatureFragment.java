/*
 * Filters a feature's items by the current search query from searchObs and hands the result to the
 * subclass's bindList. A second pipeline reports queries that have settled, together with
 * featureId, through KeenHelper. Both subscriptions go through addSubscription.
 */
package com.brivivel.android.app.fragments.base;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.brivivel.android.app.keen.KeenHelper;
import com.brivivel.android.app.model.config.AppStageConfig;
import com.brivivel.android.app.model.features.HasItems;
import com.brivivel.android.app.model.features.HasPriority;
import com.brivivel.android.app.model.features.base.Feature;
import com.brivivel.android.app.model.features.items.SearchableItem;
import com.brivivel.android.app.utils.Utils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.Observable;

import timber.log.Timber;

public abstract class SearchableFeatureFragment<Z extends SearchableItem & HasPriority, T extends Feature & HasItems<Z>>
        extends AbstractFeatureFragment<T>
{

    @Override
    protected void bindView(final T feature, final AppStageConfig config) {

        // Repeated identical queries are dropped, so the list is rebuilt only when the query text
        // changes.
        addSubscription(searchObs
                .distinctUntilChanged()
                .flatMap(query -> {
                    Timber.d("search query = %s", query);

                    // A null item list gives an empty list and a null or empty query gives all
                    // items. Otherwise each item is kept if Utils.match accepts it: query "ab"
                    // over three items with one match yields a one-item list.
                    return feature.getItems() == null
                            ? Observable.just(Collections.<Z>emptyList())
                            : TextUtils.isEmpty(query)
                            ? Observable.just(feature.getItems())
                            : Observable.from(feature.getItems())
                            .filter(item -> Utils.match(query, item))
                            .toList();
                })
                .subscribe(list -> bindList(list == null ? new ArrayList<Z>() : list, feature),
                        e -> Timber.e("ERROR", e)));
    }

    @SuppressWarnings("UnusedParameters")
    public abstract void bindList(List<Z> list, T feature);

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {

        super.onViewCreated(view, savedInstanceState);

        final KeenHelper keenHelper = getBaseActivity().getKeenHelper();

        // Only non-empty queries are reported, so clearing the search or closing the menu sends no
        // report.
        addSubscription(searchObs
                .debounce(2, TimeUnit.SECONDS)
                .filter(query -> !TextUtils.isEmpty(query))
                .distinctUntilChanged()
                .subscribe(query -> {
                    Timber.d("feature search report for \"%s\"", query);
                    keenHelper.reportFeatureSearch(query, featureId);
                }, e -> Timber.d(e, "some error during listening for feature search"))
        );
    }
}
