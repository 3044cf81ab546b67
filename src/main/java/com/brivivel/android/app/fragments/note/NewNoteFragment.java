/*
 * Edits a note's text and tags and saves it into the briefcase. onCreate loads an existing note by
 * id, or starts a new one and, given a taggable id, looks up that guide item or attendee
 * asynchronously and adds it as the first tag. mTags and mText hold the working state, so edits
 * survive the view being destroyed while AddTagFragment is shown. AddTagFragment calls
 * handleAddTag, editTag and removeTag on this fragment, and each rebuilds the tag chips. Saving
 * copies the working state into a NoteBriefcase and closes the fragment.
 */
package com.brivivel.android.app.fragments.note;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;

import com.brivivel.android.app.adapters.note.TagsAdapter;
import com.brivivel.android.app.dagger.annotations.BriefcaseEventId;
import com.brivivel.android.app.dagger.components.AppStageComponent;
import com.brivivel.android.app.fragments.base.BaseAppFragment;
import com.brivivel.android.app.model.briefcase.notes.EventTag;
import com.brivivel.android.app.model.briefcase.notes.NoteBriefcase;
import com.brivivel.android.app.model.briefcase.notes.NoteTag;
import com.brivivel.android.app.model.briefcase.notes.ObjectTag;
import com.brivivel.android.app.model.briefcase.notes.Taggable;
import com.brivivel.android.app.model.features.HasTaggableItems;
import com.brivivel.android.app.providers.ReactiveDataFacade;
import com.brivivel.android.app.utils.AppStageInjectable;
import com.brivivel.android.app.utils.Utils;
import com.brivivel.conf6sszen.R;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import org.apmem.tools.layouts.FlowLayout;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.internal.util.UtilityFunctions;

import timber.log.Timber;

/**
 * Writes a new note, or edits the note with the given id: its text and its tags. Opened from an
 * item, a new note starts tagged with that item. AddTagFragment, opened on top of this fragment
 * with it as the target, hands back the tags added, edited or removed.
 */
public class NewNoteFragment extends BaseAppFragment implements AppStageInjectable {

    /**
     * Argument keys. Each factory sets exactly one of them.
     */
    private static final String PARAM_NOTE_ID = "NewNoteFragment.PARAM_NOTE_ID";
    private static final String PARAM_TAGGABLE_ID = "NewNoteFragment.PARAM_TAGGABLE_ID";

    /**
     * Item id of the save action added in onCreateOptionsMenu.
     */
    private static final int MENU_SAVE = 1;

    // bound by NewNoteFragment$$ViewBinder
    EditText noteTextView;
    FlowLayout tagsView;

    @Inject @BriefcaseEventId String briefcaseEventId;
    @Inject ReactiveDataFacade reactiveDataFacade;

    // the note being edited, null for a new one
    private NoteBriefcase mNote;
    /**
     * Working list of tags. Edits change only this list until saveNote copies it into the note.
     */
    private final ArrayList<NoteTag> mTags = new ArrayList<>();
    // the text while the view is away (AddTagFragment is on top)
    private String mText;

    /**
     * A new note; with a taggable id it starts tagged with that guide item or attendee.
     */
    public static NewNoteFragment newInstanceFromFeatureItem(String taggableId) {
        Bundle args = new Bundle();
        args.putString(PARAM_TAGGABLE_ID, taggableId);
        NewNoteFragment fragment = new NewNoteFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Edits the note with the given id.
     */
    public static NewNoteFragment newInstance(String noteId) {
        Bundle args = new Bundle();
        args.putString(PARAM_NOTE_ID, noteId);
        NewNoteFragment fragment = new NewNoteFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_new_note;
    }

    @Override
    public String getTitle(Context context) {
        // With no note-id argument the title reads new note, otherwise edit note.
        return context.getString(getArguments().getString(PARAM_NOTE_ID) == null ? R.string.new_note : R.string.edit_note);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);

        // If no stored note has this id, mNote stays null and the screen behaves as a new note, so
        // saving creates one.
        final String noteId = getArguments().getString(PARAM_NOTE_ID);
        if (noteId != null) {
            for (NoteBriefcase note : getBaseActivity().getBriefcaseHelper().getBriefcasesByType(NoteBriefcase.class)) {
                if (noteId.equals(note.id)) {
                    mNote = note;
                    mText = note.attrs.text;
                    mTags.addAll(Utils.emptyIfNull(note.attrs.tags));
                }
            }
        }

        final String taggableId = getArguments().getString(PARAM_TAGGABLE_ID);
        if (taggableId != null) {
            // The lookup is asynchronous, and its result is handled on the main thread.
            addSubscription(findTaggable(taggableId)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(item -> {
                        final NoteTag tag = Utils.getItemAsTag(briefcaseEventId, item);
                        // A null tag is dropped, and no tag is added if a tag already points at
                        // this id.
                        if (tag != null && !getTagIds().contains(taggableId)) {
                            handleAddTag(tag);
                        }
                    }, e -> Timber.d(e, "item %s to tag not found", taggableId)));
        }
    }

    /**
     * The guide item or attendee with the given id, if any.
     */
    private Observable<Taggable> findTaggable(String id) {
        // Guide items come from the first config emission: each feature that implements
        // HasTaggableItems, with a null item list treated as empty.
        final Observable<Taggable> guideItems = getBaseActivity().getHoustonProvider()
                .getApplicationConfig()
                .first()
                .flatMapIterable(config -> config.data.features)
                .ofType(HasTaggableItems.class)
                .flatMapIterable(feature -> Utils.emptyIfNull(feature.getTaggableItems()));
        // Attendees come from the first attendee emission. Errors here become an empty stream, so
        // a failing attendee source only ends the search, while a config error still reaches the
        // caller's error handler.
        final Observable<Taggable> attendees = reactiveDataFacade.getAttendeeAllUpdates()
                .first()
                .map(Utils::emptyIfNull)
                .flatMapIterable(UtilityFunctions.identity())
                .cast(Taggable.class)
                .onErrorResumeNext(Observable.empty());
        // concat reads attendees only after the guide items complete, so a guide item wins over an
        // attendee with the same id. If nothing matches, the stream completes without emitting.
        return Observable.concat(guideItems, attendees)
                .takeFirst(item -> id.equals(item.getId()));
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // mText is null for a fresh new note. It is set from the stored note on edit, or by
        // onDestroyView when returning from AddTagFragment.
        if (mText != null) {
            noteTextView.setText(mText);
            noteTextView.setSelection(mText.length());
        }
        showTags();
    }

    @Override
    public void onDestroyView() {
        // Keeps the typed text while the view is gone, because the fragment instance and its
        // fields outlive the view.
        mText = noteTextView.getText().toString();
        super.onDestroyView();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        menu.add(Menu.NONE, MENU_SAVE, Menu.NONE, R.string.save)
                .setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == MENU_SAVE) {
            saveNote();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Saves the note (a new one only when it has text or tags) and goes back.
     */
    void saveNote() {
        // The text is trimmed, so input of only spaces counts as empty.
        final String text = noteTextView.getText().toString().trim();
        // An existing note is always saved, even if emptied. A new note is saved only when it has
        // text or at least one tag.
        if (mNote != null) {
            mNote.attrs.text = text;
            mNote.attrs.tags = new ArrayList<>(mTags);
            // Stored in seconds, for example 12345678 ms becomes 12345.
            mNote.timestamp = System.currentTimeMillis() / 1000;
            getBaseActivity().getBriefcaseHelper().saveLocal(mNote);
        } else if (!TextUtils.isEmpty(text) || !mTags.isEmpty()) {
            getBaseActivity().getBriefcaseHelper().saveLocal(new NoteBriefcase(text, new ArrayList<>(mTags)));
        }
        Utils.hideKeyboard(getActivity(), noteTextView);
        closeFragment();
    }

    public void onAddTagClick() {
        openAddTag(null);
    }

    private void openAddTag(String tagTitle) {
        // tagTitle null means add a tag. A title means edit the tag with that title. The existing
        // ids and titles go along to AddTagFragment.
        final ArrayList<String> titles = new ArrayList<>();
        for (NoteTag tag : mTags) {
            titles.add(tag.getTitle());
        }
        final AddTagFragment fragment = AddTagFragment.newInstance(getTagIds(), titles, tagTitle);
        // The target fragment is how AddTagFragment reaches handleAddTag, editTag and removeTag on
        // this instance.
        fragment.setTargetFragment(this, 0);
        getBaseActivity().switchInnerFragment(fragment);
    }

    // the ids of the events and items the note is tagged with
    private ArrayList<String> getTagIds() {
        // Tags that are neither ObjectTag nor EventTag contribute no id, so the list can be
        // shorter than mTags.
        final ArrayList<String> ids = new ArrayList<>();
        for (NoteTag tag : mTags) {
            if (tag instanceof ObjectTag) {
                ids.add(((ObjectTag) tag).object.getId());
            } else if (tag instanceof EventTag) {
                ids.add(((EventTag) tag).event);
            }
        }
        return ids;
    }

    private void showTags() {
        // tagsView is null before the view is bound or after unbind. mTags still changes then, and
        // onViewCreated draws it later.
        if (tagsView == null) {
            return;
        }
        // All chips are rebuilt on every change. Tapping a chip reopens AddTagFragment to edit
        // that tag by its title.
        tagsView.removeAllViews();
        for (NoteTag tag : mTags) {
            final TagsAdapter.TagViewHolder holder = TagsAdapter.createTagHolder(getActivity(), tagsView);
            TagsAdapter.bindTagHolder(holder, tag);
            holder.rootContainer.setOnClickListener(v -> openAddTag(tag.getTitle()));
            tagsView.addView(holder.rootContainer);
        }
    }

    //--- AddTagFragment's target ------------------------------------------------------------------

    public void handleAddTag(NoteTag tag) {
        mTags.add(tag);
        showTags();
    }

    public void editTag(String oldTitle, NoteTag newTag) {
        // Tags are matched by title and only the first match is replaced. With no match the list
        // is unchanged but still redrawn.
        for (int i = 0; i < mTags.size(); i++) {
            if (mTags.get(i).getTitle().equals(oldTitle)) {
                mTags.set(i, newTag);
                break;
            }
        }
        showTags();
    }

    public void removeTag(String title) {
        for (int i = 0; i < mTags.size(); i++) {
            // As in editTag, only the first tag with this title is removed.
            if (mTags.get(i).getTitle().equals(title)) {
                mTags.remove(i);
                break;
            }
        }
        showTags();
    }

    @Override
    public void injectMembers(AppStageComponent appStageComponent) {
        // reactiveDataFacade is read inside onCreate when a taggable id is given, so this
        // injection has to run before onCreate.
        appStageComponent.inject(this);
    }
}
