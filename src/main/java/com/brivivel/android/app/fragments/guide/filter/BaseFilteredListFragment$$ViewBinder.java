/*
 * Binds the views of the filtered list layout to a BaseFilteredListFragment. bind looks up the
 * toolbar, search view, recycler view, filter results panel and empty text, each as a required
 * view, so a layout missing any of these ids fails at bind time. unbind sets all five fields back
 * to null.
 */
package com.brivivel.android.app.fragments.guide.filter;

import android.view.View;

import butterknife.ButterKnife;

import com.brivivel.conf6sszen.R;

public class BaseFilteredListFragment$$ViewBinder<T extends BaseFilteredListFragment>
        implements ButterKnife.ViewBinder<T> {

    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.toolbar, "field 'mToolbar'");
        target.toolbar = finder.castView(view, R.id.toolbar, "field 'mToolbar'");
        view = finder.findRequiredView(source, R.id.search_view, "field 'mSearchView'");
        target.searchView = finder.castView(view, R.id.search_view, "field 'mSearchView'");
        view = finder.findRequiredView(source, R.id.recycler_view, "field 'mRecyclerView'");
        target.mRecyclerView = finder.castView(view, R.id.recycler_view, "field 'mRecyclerView'");
        view = finder.findRequiredView(source, R.id.filter_results_layout, "field 'mFilterResultsView'");
        // The results panel is kept as a plain View, so no cast is made for it.
        target.filterResultsView = view;
        view = finder.findRequiredView(source, R.id.empty_text, "field 'mEmptyText'");
        target.emptyText = finder.castView(view, R.id.empty_text, "field 'mEmptyText'");
    }

    @Override public void unbind(T target) {
        target.toolbar = null;
        target.searchView = null;
        target.mRecyclerView = null;
        target.filterResultsView = null;
        target.emptyText = null;
    }
}
