/*
 * Shows one briefcase note, picked by id: its date, its tags, its text and a share action.
 * newInstance stores the id, and onViewCreated subscribes to the briefcase stream, then fills the
 * views on the main thread whenever the matching note arrives. A second subscription caches one
 * snapshot of the attendees, which attendee tags need when tapped. Tapping a tag opens an event,
 * an attendee profile or an item's detail screen. The menu and the note can arrive in either
 * order, so both paths call setupShareIntent, and the later one supplies the share intent.
 */
package com.brivivel.android.app.fragments.note;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.widget.ShareActionProvider;
import android.text.format.DateUtils;
import android.text.style.StyleSpan;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.brivivel.android.app.activities.MainActivity;
import com.brivivel.android.app.activities.ModalEventActivity;
import com.brivivel.android.app.activities.base.BaseAppActivity;
import com.brivivel.android.app.adapters.NotesAdapter;
import com.brivivel.android.app.adapters.note.TagsAdapter;
import com.brivivel.android.app.dagger.annotations.AppId;
import com.brivivel.android.app.dagger.annotations.EventId;
import com.brivivel.android.app.dagger.components.AppStageComponent;
import com.brivivel.android.app.fragments.TimeLineFragment;
import com.brivivel.android.app.fragments.base.BaseAppFragment;
import com.brivivel.android.app.fragments.profiles.AttendeeProfileFragmentBuilder;
import com.brivivel.android.app.model.attendee.Attendee;
import com.brivivel.android.app.model.briefcase.notes.EventTag;
import com.brivivel.android.app.model.briefcase.notes.NoteBriefcase;
import com.brivivel.android.app.model.briefcase.notes.NoteTag;
import com.brivivel.android.app.model.briefcase.notes.ObjectTag;
import com.brivivel.android.app.model.briefcase.notes.Taggable;
import com.brivivel.android.app.model.features.HasTaggableItems;
import com.brivivel.android.app.model.features.base.Feature;
import com.brivivel.android.app.providers.ReactiveDataFacade;
import com.brivivel.android.app.utils.AppStageInjectable;
import com.brivivel.android.app.utils.Truss;
import com.brivivel.android.app.utils.Utils;
import com.brivivel.conf6sszen.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collection;
import java.util.List;
import java.util.TimeZone;

import javax.inject.Inject;

import org.apmem.tools.layouts.FlowLayout;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.internal.util.UtilityFunctions;

import timber.log.Timber;

public class ViewNoteFragment extends BaseAppFragment implements AppStageInjectable {

    /**
     * Argument key under which newInstance stores the note id. onViewCreated and onEditNoteClick
     * read it back.
     */
    private static final String PARAM_NOTE_ID = "ViewNoteFragment.PARAM_NOTE_ID";

    private static final SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("MMMM, EEEE");

    static {
        DATE_FORMAT.setTimeZone(TimeZone.getTimeZone("UTC"));
    }

    /**
     * ViewNoteFragment$$ViewBinder.bind fills these from the layout, and its unbind sets the six
     * views back to null.
     */
    TextView dayView;
    TextView dayOfWeekView;
    FlowLayout tagsView;
    TextView noteTagView;
    View topLineView;
    View bottomLineView;
    int extraSmallMargin;

    /**
     * eventId can be null. The event-tag click handler treats null as having no current event.
     */
    @Inject @EventId String eventId;
    @Inject @AppId String appId;
    @Inject ReactiveDataFacade reactiveDataFacade;

    /**
     * Holds the latest matching note. It stays null until the first emission, and setupShareIntent
     * does nothing while it is null.
     */
    private NoteBriefcase mNoteBriefcase;
    private ShareActionProvider mShareActionProvider;

    /**
     * Starts empty and is replaced by the first attendee snapshot. Until then, or if that load
     * fails, tapping an attendee tag finds no match and does nothing.
     */
    private List<Attendee> mAttendeeList = new ArrayList<>();

    /**
     * Creates a fragment that shows the note with the given id.
     * @return ViewNoteFragment instance
     */
    public static ViewNoteFragment newInstance(String noteId) {
        // The id travels in the arguments bundle, so the fragment can rebuild it when the system
        // recreates the fragment.
        Bundle args = new Bundle();
        args.putString(PARAM_NOTE_ID, noteId);
        ViewNoteFragment noteViewFragment = new ViewNoteFragment();
        noteViewFragment.setArguments(args);
        return noteViewFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this call, onCreateOptionsMenu is never invoked and the share action never
        // appears.
        setHasOptionsMenu(true);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.notes_view, menu);
        MenuItem item = menu.findItem(R.id.menu_share);
        mShareActionProvider = (ShareActionProvider) MenuItemCompat.getActionProvider(item);
        // Covers the case where the note loaded before the menu existed.
        setupShareIntent();
    }

    // Call to update the share intent
    private void setupShareIntent() {
        // Both the note and the provider must exist. Whichever of onCreateOptionsMenu and the note
        // subscription runs second is the one that actually sets the intent.
        if (mNoteBriefcase != null && mShareActionProvider != null) {
            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.setType("text/plain");
            // The share text builder takes a list, so the single note is wrapped in Arrays.asList.
            shareIntent.putExtra(Intent.EXTRA_TEXT,
                    Utils.buildNotesShareText(getActivity(),
                            Arrays.asList(mNoteBriefcase)));
            mShareActionProvider.setShareIntent(shareIntent);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_view_note;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Both divider lines are hidden on this screen.
        topLineView.setVisibility(View.GONE);
        bottomLineView.setVisibility(View.GONE);

        final String noteId = getArguments().getString(PARAM_NOTE_ID);
        // Each briefcase list is flattened, filtered to notes, and searched with first(predicate).
        // If a list has no note with this id, first signals NoSuchElementException, so the error
        // handler closes the fragment, for example after the note is deleted.
        final Observable<NoteBriefcase> observable = getBaseActivity().getBriefcaseHelper()
                .getBriefcaseObservable()
                .flatMap(v -> Observable.from(v).ofType(NoteBriefcase.class)
                        .first(b -> b.id.equals(noteId)));

        // first() takes one attendee snapshot. flatMapIterable with identity flattens that
        // collection, and toList gathers it into a List. Errors are only logged.
        addSubscription(reactiveDataFacade.getAttendeeAllUpdates()
                .first()
                .flatMapIterable(UtilityFunctions.identity())
                .toList()
                .subscribe(attendees -> mAttendeeList = attendees
                        , error -> Timber.d(error, "error")));

        // The results are observed on the main thread because the handler changes views.
        addViewSubscription(observable
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(b -> {
                    mNoteBriefcase = b;
                    setupShareIntent();
                    // Fill view
                    final Calendar dateCalendar = Calendar.getInstance();
                    // The timestamp is in seconds. Multiplying by 1000L gives milliseconds in long
                    // arithmetic, so 1,700,000,000 s becomes 1,700,000,000,000 ms. The Calendar
                    // uses the device's default time zone.
                    dateCalendar.setTimeInMillis(b.timestamp * 1000L);

                    String day = String.valueOf(dateCalendar.get(Calendar.DAY_OF_MONTH));
                    // Pads single-digit days with a leading zero, so day 7 shows "07" and day 12
                    // stays "12".
                    if (day.length() == 1) {
                        day = "0" + day;
                    }
                    dayView.setText(day);

                    // Only the month name and the following ", " are bold. The span is popped
                    // before the day of week, the localized "at" and the time are appended.
                    final Truss truss = new Truss();
                    truss.pushSpan(new StyleSpan(Typeface.BOLD));
                    truss.append(NotesAdapter.MONTH_DATE_FORMAT.format(dateCalendar.getTime()));
                    truss.append(", ");
                    truss.popSpan();
                    truss.append(NotesAdapter.DAY_OF_WEEK_DATE_FORMAT.format(dateCalendar.getTime()));
                    truss.append(" ");
                    truss.append(getString(R.string.at));
                    truss.append(" ");
                    // FORMAT_SHOW_TIME formats just the time of day of the same instant.
                    truss.append(DateUtils.formatDateTime(getActivity(), dateCalendar.getTimeInMillis(), DateUtils.FORMAT_SHOW_TIME));
                    dayOfWeekView.setText(truss.build());

                    // Null and empty tag lists are both treated as no tags, and the tag area is
                    // hidden.
                    if (b.attrs.tags != null && !b.attrs.tags.isEmpty()) {
                        tagsView.setVisibility(View.VISIBLE);
                        // A lone tag gets default weight 1f, and any larger set gets 0f.
                        if (b.attrs.tags.size() == 1) {
                            tagsView.setWeightDefault(1f);
                        } else {
                            tagsView.setWeightDefault(0f);
                        }
                        // The stream can emit again, so old tag views are cleared first. Otherwise
                        // each update would add the tags again.
                        tagsView.removeAllViews();

                        for (final NoteTag tag : b.attrs.tags) {
                            TagsAdapter.TagViewHolder tagViewHolder = TagsAdapter.createTagHolder(getActivity(), null);
                            // Each listener captures its own final tag from this iteration. Tag
                            // types other than "event-tag" and "object-tag" do nothing when
                            // tapped.
                            tagViewHolder.rootContainer.setOnClickListener(v -> {
                                if (tag.getType().equals("event-tag")) {
                                    final String eventTagId = ((EventTag) tag).event;

                                    // With no current event, the tagged event opens in a new
                                    // MainActivity on top of this one. If the tag names the
                                    // current event, the timeline replaces this screen. Any other
                                    // event opens in a new MainActivity, and the current activity
                                    // is finished.
                                    if (eventId == null) {
                                        Intent intent = new Intent(getActivity(), MainActivity.class);
                                        BaseAppActivity.putArgs(intent, appId, eventTagId);
                                        startActivity(intent);
                                    } else if (eventId.equals(eventTagId)) {
                                        getBaseActivity().switchContent(new TimeLineFragment(), true);
                                    } else {
                                        Intent intent = new Intent(getActivity(), MainActivity.class);
                                        BaseAppActivity.putArgs(intent, appId, eventTagId);
                                        startActivity(intent);
                                        getBaseActivity().finish();
                                    }
                                } else if (tag.getType().equals("object-tag")) {
                                    final Taggable taggedObject = ((ObjectTag) tag).object;
                                    String tagEventId = ((ObjectTag) tag).event;

                                    // If attendee just open profile
                                    if (taggedObject instanceof Attendee) {
                                        // The profile opens only if the tagged attendee's id is in
                                        // the cached list. The loop stops at the first match.
                                        for (Attendee attendee : mAttendeeList) {
                                            if (attendee.getId().equals(taggedObject.getId())) {
                                                getBaseActivity().switchContent(
                                                        new AttendeeProfileFragmentBuilder(taggedObject.getId()).build());
                                                break;
                                            }
                                        }
                                    } else {
                                        // Get feature class for this object
                                        Class<? extends Feature> featureClass = Utils.getFeauteClass(taggedObject);

                                        // If no feature class is known for the object, the tap
                                        // does nothing.
                                        if (featureClass != null) {
                                            // Get all features of this type
                                            Collection<? extends Feature> features =
                                                    getBaseActivity().getHoustonProvider()
                                                            .getApplicationConfig()
                                                            .toBlocking()
                                                            .first()
                                                            .data
                                                            .getFeaturesByClass(featureClass);

                                            // Finds the first feature of that class whose taggable
                                            // items include an item with the tagged object's id.
                                            // The inner break leaves the item loop, and the outer
                                            // check then stops the feature search.
                                            Feature f = null;

                                            for (Feature feature : features) {
                                                if (feature instanceof HasTaggableItems) {
                                                    List<Taggable> taggableItems = ((HasTaggableItems) feature).getTaggableItems();

                                                    for (Taggable item : taggableItems) {
                                                        if (item.getId().equals(taggedObject.getId())) {
                                                            f = feature;
                                                            break;
                                                        }

                                                    }
                                                }

                                                if (f != null) {
                                                    break;
                                                }

                                            }

                                            // Get fragment for the given object class and open a new details view fragment
                                            BaseAppFragment fragment;
                                            if (f != null) {
                                                fragment = Utils.getItemDetailsFragment(
                                                        f.name,
                                                        taggedObject
                                                );
                                            } else {
                                                // When no feature contains the item, the details
                                                // fragment is requested without a feature name.
                                                fragment = Utils.getItemDetailsFragment(
                                                        null,
                                                        taggedObject
                                                );
                                            }

                                            // No event id is passed when the tag's event is the app itself
                                            if (appId.equals(tagEventId) ||
                                                    ("s_" + appId).equals(tagEventId)) {
                                                tagEventId = null;
                                            }

                                            // getItemDetailsFragment may return null, and in that
                                            // case nothing opens.
                                            if (fragment != null) {
                                                startActivity(ModalEventActivity.intent(
                                                        getActivity(),
                                                        appId,
                                                        tagEventId,
                                                        fragment
                                                ));
                                            }
                                        }
                                    }
                                }
                            });
                            // Fills the tag view's contents for this tag. The click listener was
                            // already attached above.
                            TagsAdapter.bindTagHolder(tagViewHolder, tag);

                            // Each tag sits in its own FrameLayout, whose right and bottom padding
                            // spaces the tags apart inside the flow layout.
                            FrameLayout layout = new FrameLayout(getActivity());
                            layout.setPadding(0, 0, extraSmallMargin, extraSmallMargin);
                            layout.addView(tagViewHolder.rootContainer, new ViewGroup.LayoutParams(
                                    ViewGroup.LayoutParams.WRAP_CONTENT,
                                    ViewGroup.LayoutParams.WRAP_CONTENT));

                            tagsView.addView(layout, new ViewGroup.LayoutParams(
                                    ViewGroup.LayoutParams.WRAP_CONTENT,
                                    ViewGroup.LayoutParams.WRAP_CONTENT));
                        }
                    } else {
                        tagsView.setVisibility(View.GONE);
                    }

                    noteTagView.setText(b.attrs.text);
                }, error -> {
                    // Both load failures and the missing-note case end here, and the screen
                    // closes.
                    Timber.d(error, "View note error");
                    closeFragment();
        }));
    }

    /**
     * The note id comes from the arguments rather than mNoteBriefcase, so editing works even
     * before the note has loaded.
     */
    public void onEditNoteClick() {
        getBaseActivity().switchContent(NewNoteFragment.newInstance(
                getArguments().getString(PARAM_NOTE_ID)));
    }

    @Override
    public String getTitle(Context c) {
        return c.getString(R.string.note);
    }

    @Override
    public void injectMembers(AppStageComponent stageComponent) {
        stageComponent.inject(this);
    }
}
