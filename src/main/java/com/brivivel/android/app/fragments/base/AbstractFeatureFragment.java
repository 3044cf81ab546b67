/*
 * A feature screen is built from a feature by create, which stores the feature's id and name as
 * arguments. onCreate reads the id back, and onViewCreated subscribes to the application config
 * for the life of the view, passing the matching feature to the subclass's bindView on each
 * non-null config. getTitle uses the stored name, so the title is available before any config
 * arrives. createDataObserver lets list subclasses switch emptyView as their adapter changes.
 */
package com.brivivel.android.app.fragments.base;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.brivivel.android.app.activities.base.BaseAppActivity;
import com.brivivel.android.app.model.config.AppStageConfig;
import com.brivivel.android.app.model.features.base.Feature;
import com.brivivel.android.app.utils.rx.RxUtils;

/**
 * A screen showing one feature of the configuration. It knows the feature by id (its argument)
 * and binds the feature each time the configuration arrives.
 */
public abstract class AbstractFeatureFragment<T extends Feature> extends SearchableFragment {

    private static final String PARAM_FEATURE_ID = "AbstractFeatureFragment.PARAM_FEATURE_ID";
    private static final String PARAM_FEATURE_NAME = "AbstractFeatureFragment.PARAM_FEATURE_NAME";

    /**
     * Shown while the list adapter is empty; optional in the layout.
     */
    View emptyView;

    protected String featureId;

    /**
     * The fragment of the given class for the feature.
     */
    public static BaseAppFragment create(Feature feature, Class<? extends AbstractFeatureFragment> fragmentClass,
                                         BaseAppActivity activity) {
        // Fragment.instantiate builds the fragment by class name, so fragmentClass needs a public
        // no-argument constructor. The args become the new instance's arguments.
        final Bundle args = new Bundle();
        args.putString(PARAM_FEATURE_ID, feature.id);
        args.putString(PARAM_FEATURE_NAME, feature.name);
        return (BaseAppFragment) Fragment.instantiate(activity, fragmentClass.getName(), args);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must happen before onViewCreated, because the config subscription's lambda reads
        // featureId.
        featureId = getArguments().getString(PARAM_FEATURE_ID);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Registered as a view subscription, so it ends in onDestroyView and a fresh one starts
        // when the view is created again. Each new non-null config binds again.
        addViewSubscription(getBaseActivity().getHoustonProvider()
                .getApplicationConfig()
                .filter(RxUtils.notNull)
                .subscribe(config -> {
                    // The cast is unchecked: the class passed to create must handle the type of
                    // feature stored under this id.
                    @SuppressWarnings("unchecked")
                    final T feature = (T) config.data.getFeatureById(featureId);
                    // A config that lacks this id is skipped, and the view keeps whatever the last
                    // bind put in it.
                    if (feature != null) {
                        bindView(feature, config);
                    }
                }));
    }

    @Override
    public String getTitle(Context context) {
        return getArguments().getString(PARAM_FEATURE_NAME);
    }

    protected abstract void bindView(T feature, AppStageConfig config);

    /**
     * Follows the adapter's content and shows the empty view while it has no items.
     */
    protected RecyclerView.AdapterDataObserver createDataObserver(final RecyclerView.Adapter adapter) {
        // Visibility is decided in onChanged alone, and inserts and removals go through it. For
        // example, removing the last row leaves getItemCount() at 0, which shows emptyView;
        // inserting one row hides it again. Range changes and moves keep the observer's default
        // do-nothing handling.
        return new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                if (emptyView != null) {
                    emptyView.setVisibility(adapter.getItemCount() == 0 ? View.VISIBLE : View.GONE);
                }
            }

            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                onChanged();
            }

            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                onChanged();
            }
        };
    }
}
