/*
 * Puts a search action in the options menu and turns its SearchView events into streams. Trimmed
 * query text goes into searchSubject and out through searchObs. Closing the view or collapsing the
 * item emits on mSearchClosedObservable and resets the query to null. The item's visibility is
 * held in a BehaviorSubject, so a value set in onCreate, before any menu exists, is applied once
 * the menu item subscribes. Subclasses can turn search off by overriding isSearchEnabled.
 */
package com.brivivel.android.app.fragments.base;

import android.os.Bundle;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.widget.SearchView;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;

import com.brivivel.conf6sszen.R;

import rx.Observable;
import rx.subjects.BehaviorSubject;
import rx.subjects.PublishSubject;
import rx.subscriptions.SerialSubscription;

public abstract class SearchableFragment extends BaseAppFragment
{

    /**
     * Starts with null, meaning no query, and replays the latest query to each new subscriber.
     */
    protected final BehaviorSubject<String> searchSubject = BehaviorSubject.create((String) null);
    public final Observable<String> searchObs = searchSubject
                                                .asObservable()
                                                .onBackpressureBuffer();

    /**
     * Emits null on each close and keeps no value, so only subscribers present at the time see it.
     */
    private final PublishSubject<Void> mSearchClosedSubject = PublishSubject.create();
    public final Observable<Void> mSearchClosedObservable = mSearchClosedSubject
                                                            .asObservable()
                                                            .onBackpressureBuffer();

    /**
     * Has no initial value; setSearchVisible in onCreate fills it so a later menu subscription
     * gets the value at once.
     */
    private final BehaviorSubject<Boolean> mSearchVisibilitySubject = BehaviorSubject.create();

    // holds only the subscription of the latest menu item
    private final SerialSubscription mSearchVisibilitySubscription = new SerialSubscription();

    protected boolean isSearchEnabled() {
        return true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setHasOptionsMenu(true);

        // Calls isSearchEnabled during onCreate, so an override must not depend on state set up
        // later.
        setSearchVisible(isSearchEnabled());
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Removing an existing search item first keeps a rebuilt menu from holding two of them.
        if (menu.findItem(R.id.action_search) != null) {
            menu.removeItem(R.id.action_search);
        }
        inflater.inflate(R.menu.search, menu);

        final MenuItem searchItem = menu.findItem(R.id.action_search);

        if (getActivity() != null) {

            final SearchView searchView = (SearchView) MenuItemCompat.getActionView(searchItem);
            searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener()
            {
                @Override
                public boolean onQueryTextSubmit(final String query) {
                    if (query != null) {
                        searchSubject.onNext(query.trim());
                    }
                    return true;
                }

                @Override
                public boolean onQueryTextChange(final String newText) {
                    // Every keystroke, including clearing the field, pushes the trimmed text.
                    searchSubject.onNext(newText.trim());
                    return true;
                }
            });

            searchView.setOnCloseListener(() -> {
                menuClosed();
                return true;
            });

            MenuItemCompat.setOnActionExpandListener(searchItem, new MenuItemCompat.OnActionExpandListener()
            {
                @Override
                public boolean onMenuItemActionExpand(MenuItem item) {
                    return true;
                }

                @Override
                public boolean onMenuItemActionCollapse(MenuItem item) {
                    menuClosed();
                    return true;
                }
            });

            // white at 80% opacity
            final int color = 0xCCFFFFFF;

            final SearchView.SearchAutoComplete searchText =
                    (SearchView.SearchAutoComplete) searchView.findViewById(R.id.search_src_text);
            searchText.setHintTextColor(color);

            // Keeps the parent's saved state from restoring old text into this view.
            searchView.setSaveFromParentEnabled(false);

            // set unsubscribes the previous menu item's subscription, so only the newest item
            // follows visibility changes.
            addSubscription(mSearchVisibilitySubscription);
            mSearchVisibilitySubscription.set(mSearchVisibilitySubject
                    .asObservable()
                    .subscribe(searchItem::setVisible));

            // A freshly built menu starts with no query.
            searchSubject.onNext(null);

        } else {
            searchItem.setVisible(false);
        }
    }

    /**
     * The close event is emitted before the query reset, so close subscribers run before query
     * subscribers see null.
     */
    final void menuClosed() {
        mSearchClosedSubject.onNext(null);
        searchSubject.onNext(null);
    }

    protected void setSearchVisible(boolean isVisible) {
        // Visibility can be true only while isSearchEnabled returns true.
        mSearchVisibilitySubject.onNext(isSearchEnabled() && isVisible);
    }
}
