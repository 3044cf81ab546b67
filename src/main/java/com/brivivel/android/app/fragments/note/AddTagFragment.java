/*
 * Lets the user type a tag for a note or pick one from live suggestions, then hands the result to
 * the target fragment, which must be a NewNoteFragment. newInstance stores the existing tag
 * titles, their ids and an optional title in the arguments; a non-null title switches the screen
 * into edit mode. onViewCreated feeds every text change through a switchMap into search. search
 * builds header/adapter pairs for events, attendees and feature items and merges them into one
 * list. The typed text, the menu action and any row click all end in handleDoneClick, which adds,
 * replaces or removes a tag on the target and then closes.
 */
package com.brivivel.android.app.fragments.note;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.util.Pair;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.brivivel.android.app.activities.base.BaseAppActivity;
import com.brivivel.android.app.adapters.AdapterAdapter;
import com.brivivel.android.app.adapters.AttendeeAdapter;
import com.brivivel.android.app.adapters.EventCardAdapter;
import com.brivivel.android.app.adapters.base.AbstractCustomViewAdapter;
import com.brivivel.android.app.adapters.guide.ExhibitorsAdapter;
import com.brivivel.android.app.adapters.guide.PlacesAdapter;
import com.brivivel.android.app.adapters.guide.SpeakersAdapter;
import com.brivivel.android.app.adapters.guide.SponsorsAdapter;
import com.brivivel.android.app.adapters.guide.schedule.PersonalScheduleAdapter;
import com.brivivel.android.app.dagger.annotations.BriefcaseEventId;
import com.brivivel.android.app.dagger.components.AppStageComponent;
import com.brivivel.android.app.fragments.base.BaseAppFragment;
import com.brivivel.android.app.model.attendee.Attendee;
import com.brivivel.android.app.model.briefcase.notes.NoteTag;
import com.brivivel.android.app.model.briefcase.notes.Taggable;
import com.brivivel.android.app.model.briefcase.notes.TextTag;
import com.brivivel.android.app.model.features.HasItems;
import com.brivivel.android.app.model.features.base.Feature;
import com.brivivel.android.app.model.features.guide.MapFeature;
import com.brivivel.android.app.model.features.guide.ScheduleFeature;
import com.brivivel.android.app.model.features.guide.list.ExhibitorsFeature;
import com.brivivel.android.app.model.features.guide.list.SpeakersFeature;
import com.brivivel.android.app.model.features.guide.list.SponsorsFeature;
import com.brivivel.android.app.model.features.items.Exhibitor;
import com.brivivel.android.app.model.features.items.Place;
import com.brivivel.android.app.model.features.items.SearchableItem;
import com.brivivel.android.app.model.features.items.Speaker;
import com.brivivel.android.app.model.features.items.Sponsor;
import com.brivivel.android.app.providers.ReactiveDataFacade;
import com.brivivel.android.app.utils.AppStageInjectable;
import com.brivivel.android.app.utils.Utils;
import com.brivivel.android.app.utils.rx.RxUtils;
import com.brivivel.android.app.widget.controller.BookmarkController;
import com.brivivel.android.app.widget.controller.SessionReminderController;
import com.brivivel.conf6sszen.R;
import com.commonsware.cwac.merge.MergeAdapter;
import com.jakewharton.rxbinding.widget.RxTextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import javax.inject.Inject;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.internal.util.UtilityFunctions;
import rx.schedulers.Schedulers;

import timber.log.Timber;

public class AddTagFragment extends BaseAppFragment implements AppStageInjectable {

    /**
     * Used only for the delayed keyboard request; onPause clears its pending callbacks so that
     * request cannot run while paused.
     */
    private Handler mHandler = new Handler();

    private static final String PARAM_EXISTING_TAGS = "AddTagFragment.PARAM_EXISTING_TAGS";
    private static final String PARAM_EXISTING_TAGS_IDS = "AddTagFragment.PARAM_EXISTING_TAGS_IDS";
    private static final String PARAM_TAG_TITLE = "AddTagFragment.PARAM_TAG_TITLE";

    /**
     * Titles of tags already on the note; onViewCreated replaces this with the argument list, and
     * handleDoneClick uses it to drop duplicate text tags.
     */
    private List<String> mExistingTags = new ArrayList<>();
    /**
     * Ids of already tagged items; every suggestion stream in search filters these out.
     */
    private List<String> mExistingTagsIDS = new ArrayList<>();

    // bound by AddTagFragment$$ViewBinder
    EditText mTagView;
    ListView mListView;
    View mEmptyView;
    TextView mEmptyTextView;
    /**
     * Passed to Utils.getItemAsTag when a clicked suggestion is turned into a tag.
     */
    @Inject @BriefcaseEventId String briefcaseEventId;
    @Inject BookmarkController bookmarkController;
    @Inject SessionReminderController sessionReminderController;
    @Inject ReactiveDataFacade reactiveDataFacade;

    /**
     * A null title puts the fragment into add mode.
     */
    public static AddTagFragment newInstance(ArrayList<String> existingTagsIDs, ArrayList<String> existingTags) {
        return newInstance(existingTagsIDs, existingTags, null);
    }

    /**
     * When tagTitle is non-null, the title, menu icon, empty-state icon and done action all follow
     * the edit path, because each of them checks getInitialTagTitle.
     */
    public static AddTagFragment newInstance(ArrayList<String> existingTagsIDs, ArrayList<String> existingTags, @Nullable String tagTitle) {
        Bundle args = new Bundle();
        args.putStringArrayList(PARAM_EXISTING_TAGS_IDS, existingTagsIDs);
        args.putStringArrayList(PARAM_EXISTING_TAGS, existingTags);
        args.putString(PARAM_TAG_TITLE, tagTitle);

        AddTagFragment fragment = new AddTagFragment();
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public String getTitle(Context context) {
        // Add mode shows the add title; a stored title shows the edit title.
        return getInitialTagTitle() == null ? context.getString(R.string.add_tag) : context.getString(R.string.edit_tag);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Without this, onCreateOptionsMenu and onPrepareOptionsMenu would not be called for this
        // fragment.
        setHasOptionsMenu(true);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_add_note_tag;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Id 1 is the only action; onPrepareOptionsMenu and onOptionsItemSelected find it by this
        // id.
        menu.add(Menu.NONE, 1, Menu.NONE, R.string.add_note).
                setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        // The menu can be prepared before the views are bound, and the icon cannot be set until
        // mTagView exists.
        if(mTagView == null)
            return;

        Drawable addTagDrawable;
        if(getInitialTagTitle() == null) {
            addTagDrawable = getResources().getDrawable(R.drawable.ic_action_add_note_tag);
        } else {
            addTagDrawable = getResources().getDrawable(R.drawable.ic_action_edit_tag);
        }
        // The icon is dimmed while the trimmed text is empty. For example, "  " trims to "" and
        // gives alpha 77 of 255. The text-change stream invalidates the menu on each edit, so this
        // check runs again after every keystroke.
        if(TextUtils.isEmpty(mTagView.getText().toString().trim())) {
            addTagDrawable.setAlpha(77); // equivalent to 30%
        } else {
            addTagDrawable.setAlpha(255); // equivalent to 100%
        }
        menu.findItem(1).setIcon(addTagDrawable);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled;
        switch (item.getItemId()) {
            case 1:
                // With empty text, edit mode removes the original tag and closes. Add mode does
                // nothing and leaves the fragment open.
                if(TextUtils.isEmpty(mTagView.getText().toString().trim())) {
                    if(getInitialTagTitle() != null) {
                        ((NewNoteFragment) getTargetFragment()).removeTag(getInitialTagTitle());
                        closeFragment();
                    }
                } else {
                    // Trimmed text is used, so "  work " becomes the tag "work".
                    handleDoneClick(new TextTag(mTagView.getText().toString().trim()));
                }
                // The click is reported as handled even when nothing changed, so it is not passed
                // on.
                handled = true;
                break;
            default:
                handled = super.onOptionsItemSelected(item);
                break;
        }
        return handled;
    }

    /**
     * A null tag does nothing and keeps the fragment open. Edit mode replaces the original title
     * with the new tag. In add mode, a text tag whose title is already in mExistingTags is not
     * added, but the fragment still closes. Other tag types are added directly, because search has
     * already left out items whose ids are tagged.
     */
    private void handleDoneClick(@Nullable NoteTag tag) {
        if(tag != null) {
            if(getInitialTagTitle() != null) {
                ((NewNoteFragment)getTargetFragment()).editTag(getInitialTagTitle(), tag);
            } else {
                if(tag.getType().equals("text-tag")) {
                    if(!mExistingTags.contains(tag.getTitle())) {
                        ((NewNoteFragment)getTargetFragment()).handleAddTag(tag);
                    }
                } else {
                    ((NewNoteFragment)getTargetFragment()).handleAddTag(tag);
                }
            }
            closeFragment();
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Invalidating here makes onPrepareOptionsMenu run again now that mTagView is bound, so
        // the dimmed icon appears.
        getBaseActivity().supportInvalidateOptionsMenu();

        // The list shows mEmptyView whenever the adapter is null or empty, which the subscription
        // below relies on.
        mListView.setEmptyView(mEmptyView);
        // These lists come from the bundle written by newInstance.
        mExistingTags = getArguments().getStringArrayList(PARAM_EXISTING_TAGS);
        mExistingTagsIDS = getArguments().getStringArrayList(PARAM_EXISTING_TAGS_IDS);

        // show keyboard shortly after the view is created
        mHandler.postDelayed(() -> {
            // The runnable fires 50 ms later, when the view may be gone or the fragment detached,
            // so both are checked before focusing and showing the keyboard.
            if (mTagView != null && getBaseActivity() != null) {
                mTagView.requestFocus();
                InputMethodManager imm = (InputMethodManager) getBaseActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(mTagView, 0);
            }
        }, 50);

        mTagView.setImeActionLabel(getString(R.string.done), EditorInfo.IME_ACTION_DONE);
        mTagView.setOnEditorActionListener((v, actionId, event) -> {
            boolean handled = false;
            // Either a hardware Enter key event or the IME done action counts. Empty text still
            // consumes the event but adds nothing.
            if ((event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER) || actionId == EditorInfo.IME_ACTION_DONE) {
                if(!TextUtils.isEmpty(mTagView.getText().toString().trim()))
                    handleDoneClick(new TextTag(mTagView.getText().toString().trim()));
                handled = true;
            }
            return handled;
        });

        // Each change invalidates the menu to refresh the icon alpha, then turns the CharSequence
        // into a String for the search pipeline.
        Observable<String> editTextObs = RxTextView.textChanges(mTagView).doOnNext(text -> getBaseActivity().supportInvalidateOptionsMenu()).map(text -> text.toString());

        // A leading null makes the empty view show the "start typing" message before any text
        // arrives. switchMap drops a search that is still running when newer text comes in, so old
        // results never replace newer ones.
        addSubscription(
                Observable.just((String) null)
                        .concatWith(editTextObs)
                        .switchMap(s -> {
                            // A null or empty string gives a null adapter. Text of only spaces is
                            // not empty, so it still runs a search.
                            if (TextUtils.isEmpty(s)) {
                                return Observable.just((MergeAdapter) null);
                            } else {
                                return search(s.toLowerCase());
                            }
                        })
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(adapter -> {
                            // A null adapter means there is no query; an empty adapter means there
                            // were no matches. In both cases setAdapter below still runs, so old
                            // rows are cleared and the empty view shows.
                            if(adapter == null) {
                                mEmptyTextView.setText(R.string.start_typing_to_see_suggestions);
                            } else if(adapter.isEmpty()){
                                String emptyString = getString(R.string.add_tag_no_suggestions);
                                SpannableStringBuilder sb = new SpannableStringBuilder(emptyString);
                                int resId = getInitialTagTitle() == null ? R.drawable.ic_add_tag_empty_add : R.drawable.ic_add_tag_empty_edit;
                                // The span covers the first "+" in the message and draws the add
                                // or edit icon in its place.
                                sb.setSpan(new ImageSpan(getActivity(), resId), emptyString.indexOf("+"), emptyString.indexOf("+") + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                                mEmptyTextView.setText(sb);
                            }
                            mListView.setAdapter(adapter);
                        }, throwable -> {
                            // An error ends this subscription, so later text changes start no
                            // further searches.
                            Utils.userError(getActivity(), throwable, getString(R.string.error), "Fail");
                        })
        );

        // The text is set after the subscription, so in edit mode the prefilled title also goes
        // through the text-change stream and starts a search. The cursor is then put at the end.
        if(getInitialTagTitle() != null) {
            mTagView.setText(getInitialTagTitle());
            mTagView.setSelection(getInitialTagTitle().length());
        }
    }

    @Override
    protected boolean isToolbarVisible() {
        return false;
    }

    /**
     * Builds three streams of section-title/adapter pairs from one snapshot of each source. All of
     * them filter by query and leave out ids already tagged. The streams are concatenated and
     * merged into a single MergeAdapter with a header before each non-empty section. The caller
     * passes the query in lowercase.
     */
    public Observable<MergeAdapter> search(String query) {
        Timber.d("search: " + query);

        BaseAppActivity baseActivity = getBaseActivity();

        // first() takes one snapshot of the app config, and the feature work runs on the
        // computation scheduler.
        Observable<Pair<String, AbstractCustomViewAdapter>> adaptersObs = getBaseActivity().getHoustonProvider()
                .getApplicationConfig()
                .first()
                .observeOn(Schedulers.computation())
                .flatMap(appStageConfig -> {
                    List<Feature> features;
                    // A null feature list counts as no features, so this stream emits no sections.
                    if(appStageConfig.data.features != null) {
                        features = new ArrayList<>(appStageConfig.data.features);
                    } else {
                        features = new ArrayList<>();
                    }

                    List<String> order = Arrays.asList("feature-people", "feature-schedule", "feature-speakers",
                            "feature-sponsors", "feature-staff", "feature-companies", "feature-exhibitors",
                            "feature-about", "feature-maps", "feature-news");
                    // Features are ranked by their position in order, and unknown types get
                    // Integer.MAX_VALUE, so they sort last. For example, "feature-maps" at index 8
                    // comes after "feature-speakers" at index 2. Collections.sort is stable, so
                    // unknown types keep their config order among themselves.
                    Collections.sort(features, Utils.compareBy(feature -> {
                        int index = order.indexOf(feature.type);
                        return index == -1 ? Integer.MAX_VALUE : index;
                    }));

                    // Only features that have items are searched. Speakers, sponsors, exhibitors,
                    // maps and schedule produce a section; any other HasItems feature produces
                    // nothing.
                    return Observable.from(features)
                            .filter(feature -> feature instanceof HasItems)
                            .flatMap(feature -> {
                                Observable<Pair<String, AbstractCustomViewAdapter>> adaptersForFeatureObs;
                                if(feature instanceof SpeakersFeature) {
                                    SpeakersFeature feat = (SpeakersFeature) feature;
                                    adaptersForFeatureObs = getAdaptersForFeature(feat, feat, speakers -> {
                                        SpeakersAdapter speakersAdapter = new SpeakersAdapter(baseActivity, bookmarkController, speakers);
                                        speakersAdapter.setOnItemClickListener(o -> handleObjectClick((Speaker) o));
                                        return new AdapterAdapter<>(baseActivity, speakersAdapter);
                                    }, query);
                                } else if(feature instanceof SponsorsFeature) {
                                    SponsorsFeature feat = (SponsorsFeature) feature;
                                    adaptersForFeatureObs = getAdaptersForFeature(feat, feat, sponsors -> {
                                        SponsorsAdapter sponsorsAdapter = new SponsorsAdapter(baseActivity, bookmarkController, sponsors);
                                        sponsorsAdapter.setOnItemClickListener(o -> handleObjectClick((Sponsor) o));
                                        return new AdapterAdapter<>(baseActivity, sponsorsAdapter);
                                    }, query);
                                } else if(feature instanceof ExhibitorsFeature) {
                                    ExhibitorsFeature feat = (ExhibitorsFeature) feature;
                                    adaptersForFeatureObs = getAdaptersForFeature(feat, feat, exhibitors -> {
                                        ExhibitorsAdapter exhibitorsAdapter = new ExhibitorsAdapter(baseActivity, bookmarkController, exhibitors);
                                        exhibitorsAdapter.setOnItemClickListener(o -> handleObjectClick((Exhibitor) o));
                                        return new AdapterAdapter<>(baseActivity, exhibitorsAdapter);
                                    }, query);
                                } else if(feature instanceof MapFeature) {
                                    MapFeature mapFeature = (MapFeature) feature;
                                    adaptersForFeatureObs = getAdaptersForFeature(mapFeature, mapFeature, places -> {
                                        PlacesAdapter placesAdapter = new PlacesAdapter(baseActivity, bookmarkController, places);
                                        placesAdapter.setOnItemClickListener(o -> handleObjectClick((Place) o));
                                        return new AdapterAdapter<>(baseActivity, placesAdapter);
                                    }, query);
                                } else if(feature instanceof ScheduleFeature) {
                                    ScheduleFeature feat = (ScheduleFeature) feature;
                                    // Schedule items come from getBookmarkableItems, passed as a
                                    // lambda in place of the feature itself.
                                    adaptersForFeatureObs = getAdaptersForFeature(feat, () -> feat.getBookmarkableItems(), sessions -> {
                                        PersonalScheduleAdapter scheduleAdapter = new PersonalScheduleAdapter(baseActivity, sessionReminderController);
                                        // Headers are turned off because the merged list adds its
                                        // own section header.
                                        scheduleAdapter.setShowHeaders(false);
                                        scheduleAdapter.setSessionClickListener((session, position) -> handleObjectClick(session));
                                        scheduleAdapter.setItems(sessions);
                                        return new AdapterAdapter<>(baseActivity, scheduleAdapter);
                                    }, query);
                                } else {
                                    adaptersForFeatureObs = Observable.empty();
                                }
                                return adaptersForFeatureObs;
                            })
                            .filter(RxUtils.notNull);
                });

        // Takes one snapshot of event tuples and keeps only those whose attendee is checked in,
        // that match the query and that are not already tagged. They are sorted by start date,
        // earliest first.
        Observable<Pair<String, AbstractCustomViewAdapter>> eventsAdapterObs = reactiveDataFacade
                .getEventTuplesListUpdates()
                .first()
                .flatMapIterable(UtilityFunctions.identity())
                .filter(tuple -> tuple.first.attendee != null && tuple.first.attendee.checkedIn)
                .filter(tuple -> Utils.match(query, tuple))
                .filter(tuple -> !mExistingTagsIDS.contains(tuple.first.id))
                .toSortedList((t1, t2) -> t1.second.startDate.compareTo(t2.second.startDate))
                .map(events -> {
                    EventCardAdapter eventCardAdapter = new EventCardAdapter(baseActivity, events);
                    eventCardAdapter.setOnItemClickListener(o -> handleObjectClick((ReactiveDataFacade.EventCardTuple) o));
                    return Pair.create(baseActivity.getString(R.string.events), eventCardAdapter);
                });

        // Attendees get the same query and tagged-id filters, keep their source order, and are
        // wrapped in an AdapterAdapter under the people header.
        Observable<Pair<String, AbstractCustomViewAdapter>> attendeesAdapterObs = reactiveDataFacade
                .getAttendeeAllUpdates()
                .first()
                .flatMapIterable(UtilityFunctions.identity())
                .filter(attendee -> Utils.match(query, attendee))
                .filter(attendee -> !mExistingTagsIDS.contains(attendee.id))
                .toList()
                .map(attendees -> {
                    AttendeeAdapter adapter = new AttendeeAdapter(getBaseActivity(), bookmarkController, attendees);
                    adapter.setOnItemClickListener(o -> handleObjectClick((Attendee) o));
                    return Pair.create(getBaseActivity().getString(R.string.people), new AdapterAdapter<>(getActivity(), adapter));
                });

        LayoutInflater inflater = LayoutInflater.from(getBaseActivity());

        // concat keeps the section order as events, then people, then features in their sorted
        // order. toList waits until every stream completes before anything is merged.
        return Observable
                .concat(eventsAdapterObs, attendeesAdapterObs, adaptersObs)
                .toList()
                .map(adapters -> {
                    // hides bookmark controls in the suggestion rows
                    MergeAdapter mergedAdapter = new MergeAdapter() {
                        @Override
                        public View getView(int position, View convertView, ViewGroup parent) {
                            View view = super.getView(position, convertView, parent);
                            if(view != null) {
                                // The row's bookmark_button is used if present, otherwise its
                                // bookmark_layout. INVISIBLE keeps the space the control took, and
                                // header rows have neither, so they are left unchanged.
                                View bookmarkButton = view.findViewById(R.id.bookmark_button);
                                if(bookmarkButton != null) {
                                    bookmarkButton.setVisibility(View.INVISIBLE);
                                    bookmarkButton.setEnabled(false);
                                } else {
                                    View bookmarkView = view.findViewById(R.id.bookmark_layout);
                                    if(bookmarkView != null) {
                                        bookmarkView.setVisibility(View.INVISIBLE);
                                        bookmarkView.setEnabled(false);
                                    }
                                }
                            }
                            return view;
                        }
                    };
                    for (Pair<String, AbstractCustomViewAdapter> pair : adapters) {
                        // Skipping empty adapters means no header is shown without rows under it.
                        if (pair.second.isEmpty())
                            continue;

                        // The header is inflated with no parent, and its text view gets
                        // AbsListView layout params set explicitly.
                        View header = inflater.inflate(R.layout.adapter_item_category_header, null, false);
                        ((TextView) header.findViewById(R.id.text_view)).setText(pair.first);
                        header.findViewById(R.id.text_view).setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT));
                        mergedAdapter.addView(header);
                        // Each section's listener is reset to the untyped handler, so a click on
                        // any row ends in handleDoneClick.
                        pair.second.setOnItemClickListener(o -> handleObjectClick(o));
                        mergedAdapter.addAdapter(pair.second);
                    }
                    return mergedAdapter;
                });
    }

    /**
     * feature.name becomes the section header. If getItems returns null, the feature contributes
     * no pair at all. Otherwise, items matching the query and not already tagged are collected,
     * and exactly one pair is emitted, even when the list is empty.
     */
    private <I extends SearchableItem & Taggable> Observable<Pair<String, AbstractCustomViewAdapter>> getAdaptersForFeature(Feature feature, HasItems<I> hasItems, Func1<List<I>, AbstractCustomViewAdapter> toAdapter, String query) {
        final String name = feature.name;

        final List<I> items = hasItems.getItems();

        if(items == null) {
            return Observable.empty();
        } else {
            return Observable
                    .from(items)
                    .filter(searchableItem -> Utils.match(query, searchableItem))
                    .filter(searchableItem -> !mExistingTagsIDS.contains(searchableItem.getId()))
                    .toList()
                    .map(list -> {
                        AbstractCustomViewAdapter adapter = toAdapter.call(list);
                        adapter.setOnItemClickListener(o -> handleObjectClick(o));
                        return Pair.create(name, adapter);
                    });
        }
    }

    private void handleObjectClick(Object o) {
        // Turns the clicked item into a NoteTag tied to briefcaseEventId; handleDoneClick ignores
        // a null result.
        handleDoneClick(Utils.getItemAsTag(briefcaseEventId, o));
    }

    @Nullable
    public String getInitialTagTitle() {
        // This is read from the arguments on each call. It is null in add mode and the original
        // tag title in edit mode.
        return getArguments().getString(PARAM_TAG_TITLE);
    }

    @Override
    public void onPause() {
        // Drops the pending keyboard request so it cannot run after the fragment pauses.
        mHandler.removeCallbacksAndMessages(null);
        super.onPause();
    }

    @Override
    public void injectMembers(AppStageComponent appStageComponent) {
        // Fills the @Inject fields; they are needed by search and by handleObjectClick.
        appStageComponent.inject(this);
    }
}
