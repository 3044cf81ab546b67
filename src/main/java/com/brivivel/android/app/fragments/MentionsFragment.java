/*
 * Mention picker that searches attendees by name and returns the chosen text to a target fragment.
 * The field starts with "@", and every text change is filtered against a sorted attendee list that
 * is shown in the results list. The picker closes in four ways: the text is cleared, a trailing
 * space is typed while nothing matches, an item is picked, or exit is pressed. Each way calls the
 * target's onActivityResult with RESULT_OK, then closeFragment. Every result carries
 * RESULT_IS_EDITED, which is true only when editable text was passed to newInstance.
 */
package com.brivivel.android.app.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.brivivel.android.app.adapters.MentionsAdapter;
import com.brivivel.android.app.dagger.components.AppStageComponent;
import com.brivivel.android.app.fragments.base.BaseAppFragment;
import com.brivivel.android.app.model.attendee.Attendee;
import com.brivivel.android.app.providers.ReactiveDataFacade;
import com.brivivel.android.app.utils.AppStageInjectable;
import com.brivivel.conf6sszen.R;
import com.jakewharton.rxbinding.widget.RxTextView;

import java.util.Collections;
import java.util.List;

import javax.inject.Inject;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;

/**
 * The caller must set a target fragment with a request code, because every way of closing delivers
 * its result through getTargetFragment().
 */
public class MentionsFragment extends BaseAppFragment implements AppStageInjectable {

    public static final String RESULT_TEXT = "MentionsFragment.RESULT_TEXT";
    public static final String RESULT_IS_ATTENEE = "MentionsFragment.RESULT_IS_ATTENEE";
    public static final String RESULT_ATTENDEE_ID = "MentionsFragment.RESULT_ATTENDEE_ID";
    /**
     * True if editing existing text.
     */
    public static final String RESULT_IS_EDITED = "MentionsFragment.RESULT_IS_EDITED";

    private static final String PARAM_TITLE = "MentionsFragment.PARAM_TITLE";
    private static final String PARAM_EDIT = "MentionsFragment.PARAM_EDIT";

    public static MentionsFragment newInstance(String title) {
        return newInstance(title, null);
    }

    /**
     * Null or empty editText is not stored, so that case reports RESULT_IS_EDITED as false.
     */
    public static MentionsFragment newInstance(String title, String editText) {
        Bundle args = new Bundle();
        args.putString(PARAM_TITLE, title);
        if (!TextUtils.isEmpty(editText)) {
            args.putString(PARAM_EDIT, editText);
        }

        MentionsFragment fragment = new MentionsFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Inject
    ReactiveDataFacade dataFacade;
    EditText searchEditText;
    ListView resultsListView;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_mentions;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Attendees come from a refresh, or on error from the first emission of the attendee
        // update stream. Those with an empty name or marked banned are dropped, and the rest are
        // sorted by name ignoring case.
        final Observable<List<Attendee>> attendeesObservable =
                dataFacade
                        .updateAttendeeAll()
                        .onErrorResumeNext(throwable -> dataFacade.getAttendeeAllUpdates().first())
                        .flatMap(attendees -> Observable
                                .from(attendees)
                                .filter(attendee -> !TextUtils.isEmpty(attendee.badge.attrs.name) && !attendee.isBanned())
                                .toSortedList((first, second) -> first.badge.attrs.name.compareToIgnoreCase(second.badge.attrs.name)));

        // The search term is read from index 1 onward, so the field is expected to start with this
        // "@".
        searchEditText.setText("@");

        // switchMap drops any pending results for an older term as soon as a newer term arrives.
        addSubscription(RxTextView.textChanges(searchEditText)
                .switchMap(term -> {
                    // Deleting the "@" as well empties the field and is treated as a request to
                    // close with empty text.
                    if (term.length() == 0) {
                        // The text was cleared: close with an empty result and emit nothing
                        Intent data = new Intent();
                        data.putExtra(RESULT_TEXT, "");
                        data.putExtra(RESULT_IS_EDITED, getArguments() != null && getArguments().containsKey(PARAM_EDIT));
                        getTargetFragment().onActivityResult(getTargetRequestCode(), Activity.RESULT_OK, data);
                        closeFragment();
                        return Observable.from(Collections.<List<Attendee>>emptyList());
                    }
                    // Example: "@Ann " gives "Ann ", then "ann ", then "ann", which matches every
                    // name containing "ann" in any case.
                    final String sTerm = term.subSequence(1, term.length()).toString().toLowerCase().trim();
                    // A bare "@", or "@" followed by spaces, gives an empty term, and the full
                    // sorted list is shown.
                    return !TextUtils.isEmpty(sTerm.trim())
                            ? attendeesObservable.flatMap(attendees -> Observable.from(attendees).filter(attendee -> attendee.badge.attrs.name.toLowerCase().contains(sTerm)).toList())
                            : attendeesObservable;
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(attendees -> {
                    // Example: "@xyz " with no name containing "xyz" is returned as free text.
                    // "@ann " with matches keeps the list open.
                    if (attendees.isEmpty() && searchEditText.getText().toString().endsWith(" ")) {
                        final Intent data = new Intent();
                        data.putExtra(RESULT_TEXT, searchEditText.getText().toString());
                        data.putExtra(RESULT_IS_EDITED, getArguments() != null && getArguments().containsKey(PARAM_EDIT));
                        getTargetFragment().onActivityResult(getTargetRequestCode(), Activity.RESULT_OK, data);
                        closeFragment();
                    } else {
                        resultsListView.setAdapter(MentionsAdapter.create(getActivity(), attendees));
                    }
                }));
        // The text is appended after subscribing, so it goes through the same filtering as typed
        // input.
        if (getArguments() != null && getArguments().containsKey(PARAM_EDIT)) {
            searchEditText.getText().append(getArguments().getString(PARAM_EDIT));
        }

        // Posting defers focus and cursor placement until the view is ready, so the cursor lands
        // after any appended text.
        searchEditText.post(() -> {
            searchEditText.requestFocus();
            searchEditText.setSelection(searchEditText.getText().length());
        });
    }

    @Override
    protected boolean isToolbarVisible() {
        return false;
    }

    /**
     * Returns the attendee's safe name and id, with the flag that marks the result as an attendee.
     */
    public void onItemClick(int i) {
        final Attendee attendee = (Attendee) resultsListView.getItemAtPosition(i);
        final Intent data = new Intent();
        data.putExtra(RESULT_TEXT, attendee.getSafeName());
        data.putExtra(RESULT_IS_ATTENEE, true);
        data.putExtra(RESULT_ATTENDEE_ID, attendee.getId());
        data.putExtra(RESULT_IS_EDITED, getArguments() != null && getArguments().containsKey(PARAM_EDIT));
        getTargetFragment().onActivityResult(getTargetRequestCode(), Activity.RESULT_OK, data);
        closeFragment();
    }

    /**
     * Returns whatever is typed, with no attendee flag or id.
     */
    public void onExitClick() {
        final Intent data = new Intent();
        data.putExtra(RESULT_TEXT, searchEditText.getText().toString());
        data.putExtra(RESULT_IS_EDITED, getArguments() != null && getArguments().containsKey(PARAM_EDIT));
        getTargetFragment().onActivityResult(getTargetRequestCode(), Activity.RESULT_OK, data);
        closeFragment();
    }

    @Override
    public String getTitle(Context context) {
        // The title comes from the argument that both newInstance overloads set.
        return getArguments().getString(PARAM_TITLE);
    }

    @Override
    public void injectMembers(AppStageComponent component) {
        component.inject(this);
    }
}
