/*
 * Each page inflates fragment_query through BaseAppFragment, and BaseQueryFragment$$ViewBinder
 * assigns the three view fields from it. Subclasses fill the list and report themselves through
 * onQuerySelected.
 */
package com.brivivel.android.app.fragments.base;

import android.support.v4.widget.SwipeRefreshLayout;
import android.widget.ListView;

import com.brivivel.android.app.keen.KeenHelper;
import com.brivivel.android.app.widget.ProgressLayout;
import com.brivivel.conf6sszen.R;

/**
 * One page of a paged feature (a news feed, a twitter query, an exhibit map): a pull-to-refresh
 * list inside a progress layout. The page's data comes in the arguments under the PARAM_* keys
 * ("BaseQueryFragment.PARAM_ARG" is the feed url, query or image url).
 */
public abstract class BaseQueryFragment extends BaseAppFragment {

    /**
     * listView and swipeRefreshLayout are bound as optional, so subclasses must check them for
     * null; progressLayout is required.
     */
    protected ListView listView;
    protected ProgressLayout progressLayout;
    protected SwipeRefreshLayout swipeRefreshLayout;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_query;
    }

    /**
     * Called when this page becomes the one shown, to report it.
     */
    public abstract void onQuerySelected(KeenHelper keenHelper, String id);
}
