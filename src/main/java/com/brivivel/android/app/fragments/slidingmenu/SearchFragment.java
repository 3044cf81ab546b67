/*
 * Searches the app's data through a SearchEngine built from the injected facade and controllers,
 * and lists the matches. onViewCreated sets up three subscriptions: one leaves search by returning
 * to the guide's start fragment or finishing the activity, one turns each query from searchObs
 * into a list adapter, and one reports settled queries through KeenHelper. searchObs and
 * mSearchClosedObservable come from SearchableFragment. onPrepareOptionsMenu expands the search
 * action, and injectMembers hands the fragment to the AppStageComponent to fill the injected
 * fields.
 */
package com.brivivel.android.app.fragments.slidingmenu;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.view.MenuItemCompat;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.brivivel.android.app.activities.GuideActivity;
import com.brivivel.android.app.activities.base.BaseAppActivity;
import com.brivivel.android.app.dagger.components.AppStageComponent;
import com.brivivel.android.app.fragments.base.BaseAppFragment;
import com.brivivel.android.app.fragments.base.SearchableFragment;
import com.brivivel.android.app.keen.KeenHelper;
import com.brivivel.android.app.providers.ReactiveDataFacade;
import com.brivivel.android.app.utils.AppStageInjectable;
import com.brivivel.android.app.utils.SearchEngine;
import com.brivivel.android.app.utils.Utils;
import com.brivivel.android.app.widget.controller.BookmarkController;
import com.brivivel.android.app.widget.controller.SessionReminderController;
import com.brivivel.conf6sszen.R;

import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;

import timber.log.Timber;

/**
 * This fragment is used for a search engine.
 */
public class SearchFragment extends SearchableFragment implements AppStageInjectable {
    /**
     * These three are used only to build the SearchEngine in onViewCreated.
     */
    @Inject ReactiveDataFacade reactiveDataFacade;
    @Inject BookmarkController bookmarkController;
    @Inject SessionReminderController sessionReminderController;

    /**
     * Set by SearchFragment$$ViewBinder.bind and nulled by its unbind, so they hold views only
     * between those two calls.
     */
    ListView listView;
    TextView emptyTextView;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_search;
    }

    @Override
    public String getTitle(Context context) {
        return context.getString(R.string.search);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // take(1) means only the first close event acts; the subscription then completes, and
        // later events are ignored.
        addSubscription(mSearchClosedObservable
                .take(1)
                .subscribe(closed -> {
                    // Outside the guide there is nothing to go back to, so the activity closes
                    if (getBaseActivity() instanceof GuideActivity) {
                        ((GuideActivity)getBaseActivity()).onStartFragmentClick();
                    } else {
                        getBaseActivity().finish();
                    }
                }));

        // With this set, the ListView shows emptyTextView whenever its adapter is null or empty,
        // which covers both the blank state and the no-results message.
        listView.setEmptyView(emptyTextView);
        final SearchEngine engine =
                new SearchEngine(getBaseActivity(),
                        reactiveDataFacade, bookmarkController, sessionReminderController);
        engine.setOnSearchableObjectClickListener((tag, o) -> handleObjectClick(tag, o, getBaseActivity()));

        // The message is set before the search runs, so it already names the query by the time an
        // empty result shows it; a null query blanks the text.
        addSubscription(searchObs.doOnNext(s -> {
            if (s == null) {
                emptyTextView.setText("");
            } else {
                emptyTextView.setText(getString(R.string.no_results_found_for_s, s));
            }
        }).switchMap(s -> {
            // An empty or null query maps to a null adapter, which clears the list without calling
            // the engine.
            if (TextUtils.isEmpty(s)) {
                return Observable.just((ListAdapter) null);
            } else {
                // The engine receives the lower-cased query, for example "Keynote" becomes
                // "keynote", while the no-results message keeps the typed form.
                return engine.search(s.toLowerCase());
            }
        }).observeOn(AndroidSchedulers.mainThread()).subscribe(
                adapter -> listView.setAdapter(adapter),
                t -> Utils.userError(getActivity(), t, getString(R.string.error), "Fail")
        ));

        final KeenHelper helper = getBaseActivity().getKeenHelper();
        // A query is reported only after input pauses for 2 seconds, empty queries are skipped,
        // and a repeat of the last reported query is skipped. Typing "ab" and pausing, then "abc"
        // and pausing, reports "ab" and then "abc"; pausing on "ab", clearing the field, and
        // pausing on "ab" again reports "ab" once, because the empty value is filtered out before
        // the repeat check.
        addSubscription(searchObs.debounce(2, TimeUnit.SECONDS)
                .filter(v -> !TextUtils.isEmpty(v))
                .distinctUntilChanged()
                .subscribe(search -> {
                    Timber.d("app search report for \"%s\"", search);
                    helper.reportAppSearch(search);
                }, t -> Timber.d(t, "some error during listening for app search")));
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);

        // The search action is expanded each time the menu is prepared, so the query field is open
        // without a tap.
        final MenuItem searchMenuItem = menu.findItem(R.id.action_search);
        MenuItemCompat.expandActionView(searchMenuItem);
    }

    /**
     * Maps a clicked result to its details fragment by tag; when Utils returns no fragment, the
     * click does nothing.
     */
    private static void handleObjectClick(String tag, Object o, BaseAppActivity baseAppActivity) {
        final BaseAppFragment fragment = Utils.getItemDetailsFragment(tag, o);
        if (fragment != null) {
            baseAppActivity.switchContent(fragment);
        }
    }

    @Override
    public void injectMembers(AppStageComponent component) {
        component.inject(this);
    }
}
