/*
 * Exercises the notes screens end to end under Robolectric: the notes list, an item's own notes,
 * the editor with free-text and item tags, the read-only view with sharing, multi-select delete,
 * and tags that open events or profiles. Each test starts the guide through Guide, seeds notes
 * straight into storage with write, then navigates by tapping and follows each started activity.
 * Assertions read the screen through textsOf, which walks the view tree for visible views of one
 * id. They read storage through notes, which skips hidden ones. sharedIntent and saveMenu reach
 * the share provider and the editor's menu the same way in every test.
 */
package com.brivivel.android.app.bookmarks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.ShareActionProvider;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.brivivel.android.app.activities.MainActivity;
import com.brivivel.android.app.activities.ModalEventActivity;
import com.brivivel.android.app.activities.base.BaseAppActivity;
import com.brivivel.android.app.fragments.profiles.AttendeeProfileFragment;
import com.brivivel.android.app.model.attendee.Attendee;
import com.brivivel.android.app.model.briefcase.notes.EventTag;
import com.brivivel.android.app.fragments.guide.ExhibitorDetailsFragment;
import com.brivivel.android.app.fragments.note.AddTagFragment;
import com.brivivel.android.app.fragments.note.NewNoteFragment;
import com.brivivel.android.app.fragments.note.NotesFragment;
import com.brivivel.android.app.fragments.note.ViewNoteFragment;
import com.brivivel.android.app.model.briefcase.notes.NoteBriefcase;
import com.brivivel.android.app.model.briefcase.notes.NoteTag;
import com.brivivel.android.app.model.briefcase.notes.ObjectTag;
import com.brivivel.android.app.model.briefcase.notes.TextTag;
import com.brivivel.android.app.model.features.guide.list.ExhibitorsFeature;
import com.brivivel.android.app.model.features.items.Exhibitor;
import com.brivivel.android.app.testing.Activities;
import com.brivivel.android.app.testing.BackendRule;
import com.brivivel.android.app.testing.Wait;
import com.brivivel.android.app.utils.Utils;
import com.brivivel.conf6sszen.R;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h800dp")
public class NotesTest {

    @Rule public BackendRule backend = new BackendRule();

    /**
     * Index 0 is the exhibitor that later assertions expect under the id exhibitor-1; the config
     * is fetched anew on every call.
     */
    private static Exhibitor exhibitor(int i) {
        return Guide.config().getFeaturesByClass(ExhibitorsFeature.class).get(0).exhibitors.get(i);
    }

    private static NoteBriefcase write(Guide guide, String text, long timestamp, NoteTag... tags) {
        // Tags are copied into a modifiable ArrayList. The timestamp is set before saveLocal so
        // the stored note carries it, and the list screens order notes by it, not by call order.
        NoteBriefcase note = new NoteBriefcase(text, new ArrayList<>(Arrays.asList(tags)));
        note.timestamp = timestamp;
        guide.activity.getBriefcaseHelper().saveLocal(note);
        return note;
    }

    private static List<NoteBriefcase> notes(Guide guide) {
        List<NoteBriefcase> notes = new ArrayList<>();
        for (NoteBriefcase note : guide.activity.getBriefcaseHelper().getBriefcasesByType(NoteBriefcase.class)) {
            // Skips notes whose hidden status is set, so counts match what a list can show.
            if (!note.hidden.status) {
                notes.add(note);
            }
        }
        return notes;
    }

    /** The texts of the views with this id, in layout order. */
    private static List<String> textsOf(View root, int id) {
        List<String> texts = new ArrayList<>();
        // Preorder walk: a view counts only when it is visible and carries the id, and it is then
        // cast to TextView. Children of a hidden group are still searched.
        if (root.getVisibility() == View.VISIBLE && root.getId() == id) {
            texts.add(((TextView) root).getText().toString());
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                texts.addAll(textsOf(((ViewGroup) root).getChildAt(i), id));
            }
        }
        return texts;
    }

    private static List<String> shownNotes(Activity activity) {
        // Each note row shows its text in the note_tag view, so this yields the list's notes top
        // to bottom.
        return textsOf(activity.findViewById(R.id.list), R.id.note_tag);
    }

    private static List<String> tagChips(Activity activity) {
        // Tag chips sit in flow_layout, with their titles in title_text_view.
        return textsOf(activity.findViewById(R.id.flow_layout), R.id.title_text_view);
    }

    /** The intent a share action offers (what ShareActionProvider.setShareIntent was given). */
    private static Intent sharedIntent() throws Exception {
        // ActivityChooserModel is not public, so its static get and getIntent are called by
        // reflection. get returns the model kept for the default share history file, the one
        // ShareActionProvider uses unless given another. getIntent yields the intent last set on
        // it, so a later setShareIntent replaces what an earlier screen offered.
        Class<?> model = Class.forName("android.support.v7.widget.ActivityChooserModel");
        Method get = model.getDeclaredMethod("get", Context.class, String.class);
        get.setAccessible(true);
        Object chooser = get.invoke(null, RuntimeEnvironment.getApplication(), ShareActionProvider.DEFAULT_SHARE_HISTORY_FILE_NAME);
        Method intent = model.getDeclaredMethod("getIntent");
        intent.setAccessible(true);
        return (Intent) intent.invoke(chooser);
    }

    private static void saveMenu(Activity activity) {
        // Clicks the menu item with id 1, which the editors in these tests treat as save, then
        // lets queued work run.
        shadowOf(activity).clickMenuItem(1);
        Wait.idle(300);
    }

    private static AddTagFragment addTag(Activity note) {
        // The add-tag screen replaces the editor's content in the same activity, so it is read
        // from that activity rather than followed.
        note.findViewById(R.id.add_tag).performClick();
        Wait.idle(300);
        return (AddTagFragment) Activities.content(note);
    }

    /** Adds a tag typed in full and ended with the keyboard's Done. */
    private static void typeTag(Activity editor, String text) {
        addTag(editor);
        EditText tag = (EditText) editor.findViewById(R.id.tag);
        tag.setText(text);
        // Sends Done as the keyboard would, which commits the typed tag as a chip.
        tag.onEditorAction(EditorInfo.IME_ACTION_DONE);
        Wait.idle(300);
    }

    private static void tapTag(Activity activity, String title) {
        // Chips are tapped through their clickable row like any other text; a tapped chip opens
        // the tag editor filled with its title.
        Guide.tap(activity, title);
    }

    @Test
    public void notesTabShowsNewestFirstAndAnItemsButtonShowsItsNotes() {
        Guide guide = Guide.start();
        NoteTag acme = Utils.getItemAsTag(Guide.APP, exhibitor(0));
        // Written out of time order: timestamps 1790000000, 1790001000 and 1790000500 sort newest
        // first to newest, middle, older, which shows the list sorts rather than keeping insertion
        // order.
        write(guide, "older", 1790000000L, acme);
        write(guide, "newest", 1790001000L);
        write(guide, "middle", 1790000500L, acme);

        guide.tab(R.id.guide_root_notes);
        // Waiting for the oldest, bottom row means the whole list has been bound before it is
        // read.
        Guide.withText(guide.activity, "older");
        assertEquals(Arrays.asList("newest", "middle", "older"), shownNotes(guide.activity));

        Activity details = guide.open(ExhibitorDetailsFragment.newInstance(exhibitor(0)));
        // The item's notes button starts a screen holding NotesFragment for that item only.
        details.findViewById(R.id.fab_notes).performClick();
        Activity itemNotes = guide.follow(details);
        assertEquals(NotesFragment.class, Activities.content(itemNotes).getClass());
        Guide.withText(itemNotes, "older");
        // The untagged newest note is left out; only the two tagged with exhibitor 0 remain, still
        // newest first.
        assertEquals(Arrays.asList("middle", "older"), shownNotes(itemNotes));

        // The link on an item's list leads to the unfiltered list with all three notes.
        Guide.tap(itemNotes, "See all your notes");
        Activity all = guide.follow(itemNotes);
        Guide.withText(all, "newest");
        assertEquals(Arrays.asList("newest", "middle", "older"), shownNotes(all));
    }

    @Test
    public void aNewNoteFromAnItemIsTaggedWithItAndCanBeEdited() {
        Guide guide = Guide.start();
        Activity details = guide.open(ExhibitorDetailsFragment.newInstance(exhibitor(0)));
        details.findViewById(R.id.fab_notes).performClick();
        Activity itemNotes = guide.follow(details);
        itemNotes.findViewById(R.id.new_note).performClick();
        Activity editor = guide.follow(itemNotes);
        // The editor opened from an item already carries that item as a chip, shown by the
        // exhibitor's name.
        Guide.withText(editor, "Acme Software");
        ((EditText) editor.findViewById(R.id.note_text)).setText("Ask about pricing");
        saveMenu(editor);
        // Saving closes the editor, and the item's list picks up the new note.
        assertTrue(editor.isFinishing());

        Guide.withText(itemNotes, "Ask about pricing");
        NoteBriefcase note = notes(guide).get(0);
        // The item chip is stored as an ObjectTag pointing at exhibitor 0.
        assertEquals("exhibitor-1", ((ObjectTag) note.attrs.tags.get(0)).object.getId());

        Guide.tap(itemNotes, "Ask about pricing");
        Activity view = guide.follow(itemNotes);
        // Tapping a note opens it read-only; editing starts from there, and the editor is
        // prefilled with the saved text and chip.
        assertTrue(Activities.content(view) instanceof ViewNoteFragment);
        view.findViewById(R.id.edit_note).performClick();
        editor = guide.follow(view);
        EditText text = (EditText) editor.findViewById(R.id.note_text);
        assertEquals("Ask about pricing", text.getText().toString());
        assertEquals(Arrays.asList("Acme Software"), tagChips(editor));
        text.setText("Ask about pricing and demos");
        saveMenu(editor);

        Guide.withText(view, "Ask about pricing and demos");
        // Still one note with the original id: saving an edit replaces the note rather than adding
        // one, and the view screen shows the new text.
        assertEquals(1, notes(guide).size());
        assertEquals(note.id, notes(guide).get(0).id);
    }

    @Test
    public void aNoteIsTaggedWithFreeTextOrASuggestedItemAndTagsAreEditedAndRemoved() {
        Guide guide = Guide.start();
        guide.tab(R.id.guide_root_notes);
        guide.activity.findViewById(R.id.new_note).performClick();
        Activity editor = guide.follow(guide.activity);
        // The new-note button on the notes tab opens NewNoteFragment.
        assertEquals(NewNoteFragment.class, Activities.content(editor).getClass());

        typeTag(editor, "Work");
        assertEquals(Arrays.asList("Work"), tagChips(editor));

        addTag(editor);
        ((EditText) editor.findViewById(R.id.tag)).setText("pixel");
        // Suggestions fill in after typing, so the wait keeps the tap off an empty list; choosing
        // one adds that exhibitor as the second chip.
        Wait.until(() -> ((ListView) editor.findViewById(R.id.suggestions_list)).getCount() > 0);
        Guide.tap(editor, "Pixel Forge");
        assertEquals(Arrays.asList("Work", "Pixel Forge"), tagChips(editor));

        tapTag(editor, "Work");
        EditText tag = (EditText) editor.findViewById(R.id.tag);
        // A tapped chip reopens the tag editor with its title; saving there renames the chip in
        // place, keeping it before the item chip.
        assertEquals("Work", tag.getText().toString());
        tag.setText("Workshop");
        saveMenu(editor);
        assertEquals(Arrays.asList("Workshop", "Pixel Forge"), tagChips(editor));

        tapTag(editor, "Workshop");
        ((EditText) editor.findViewById(R.id.tag)).setText("");
        saveMenu(editor);
        assertEquals(Arrays.asList("Pixel Forge"), tagChips(editor));

        // No note text was typed, yet the note is stored with its single item tag pointing at
        // exhibitor-3. Compare the last test, where a note with neither text nor tags is not
        // saved.
        saveMenu(editor);
        NoteBriefcase note = notes(guide).get(0);
        assertEquals(1, note.attrs.tags.size());
        assertEquals("exhibitor-3", ((ObjectTag) note.attrs.tags.get(0)).object.getId());
    }

    @Test
    public void aNoteIsReadWithItsTagsOpeningTheirTargetsAndSelectedNotesAreSharedAndDeleted() throws Exception {
        Guide guide = Guide.start();
        // An item tag and a free-text tag, so the view and the share text show both kinds.
        write(guide, "Meet Acme", 1790000000L, Utils.getItemAsTag(Guide.APP, exhibitor(0)), new TextTag("Leads"));
        write(guide, "Coffee at 3", 1790000500L);
        write(guide, "Keep", 1790001000L);
        guide.tab(R.id.guide_root_notes);

        Guide.tap(guide.activity, "Meet Acme");
        Activity view = guide.follow(guide.activity);
        Guide.withText(view, "Meet Acme");
        assertEquals(Arrays.asList("Acme Software", "Leads"), tagChips(view));
        // The view screen shares the text, a newline, then each tag title with a leading #
        // separated by spaces.
        assertEquals("Meet Acme\n#Acme Software #Leads", sharedIntent().getStringExtra(Intent.EXTRA_TEXT));
        Guide.tap(view, "Acme Software");
        // peek leaves the intent queued, so the follow below still finds it and opens the item's
        // details.
        Intent opened = shadowOf(view).peekNextStartedActivity();
        assertEquals(ModalEventActivity.class.getName(), opened.getComponent().getClassName());
        assertTrue(Activities.content(guide.follow(view)) instanceof ExhibitorDetailsFragment);

        // A long press starts selection with that note, and a plain tap then adds another; the
        // toolbar title counts them.
        Guide.row(guide.activity, "Meet Acme").performLongClick();
        Guide.tap(guide.activity, "Coffee at 3");
        Toolbar toolbar = (Toolbar) guide.activity.findViewById(R.id.toolbar);
        assertEquals("2 selected", toolbar.getTitle().toString());
        Intent share = sharedIntent();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        // Selected notes are joined with a blank line in list order, newest first, so 1790000500
        // comes before 1790000000. The view screen's earlier share intent has been replaced.
        assertEquals("Coffee at 3\n\nMeet Acme\n#Acme Software #Leads", share.getStringExtra(Intent.EXTRA_TEXT));

        // Delete asks for confirmation, and the positive button removes both selected notes.
        toolbar.getMenu().performIdentifierAction(R.id.menu_delete, 0);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Wait.until(() -> shownNotes(guide.activity).equals(Arrays.asList("Keep")));
        assertEquals(1, notes(guide).size());
        // Selection mode has ended, so the title is back to the tab name, and the deleted row is
        // gone from the screen.
        assertEquals("Notes", toolbar.getTitle().toString());
        assertNull(Activities.withText(guide.activity.findViewById(R.id.content_frame), "Meet Acme"));
    }

    @Test
    public void tagsAreNotDoubledSuggestionsLeaveOutTaggedItemsAndAnEmptyNoteIsNotSaved() {
        Guide guide = Guide.start();
        guide.tab(R.id.guide_root_notes);
        guide.activity.findViewById(R.id.new_note).performClick();
        Activity editor = guide.follow(guide.activity);
        typeTag(editor, "Work");
        // The same text typed twice yields one chip.
        typeTag(editor, "Work");
        assertEquals(Arrays.asList("Work"), tagChips(editor));

        addTag(editor);
        ((EditText) editor.findViewById(R.id.tag)).setText("acme");
        // Waiting for another match to appear shows the suggestions have loaded. The second search
        // then leaves out the exhibitor already tagged while still listing that other match.
        Guide.withText(editor, "Ben Okafor");
        Guide.tap(editor, "Acme Software");
        addTag(editor);
        ((EditText) editor.findViewById(R.id.tag)).setText("acme");
        Guide.withText(editor, "Ben Okafor");
        assertNull(Activities.withText(editor.findViewById(R.id.suggestions_list), "Acme Software"));
        ((EditText) editor.findViewById(R.id.tag)).setText("");
        saveMenu(editor);
        assertTrue(Activities.content(editor) instanceof AddTagFragment);

        // Back leaves the open tag entry and returns to the editor with both chips kept.
        editor.onBackPressed();
        Wait.idle(300);
        assertEquals(Arrays.asList("Work", "Acme Software"), tagChips(editor));
        // A second new note is opened from the guide and saved untouched: the editor closes and
        // nothing is stored, nor was the first editor's unsaved note.
        guide.activity.findViewById(R.id.new_note).performClick();
        Activity empty = guide.follow(guide.activity);
        saveMenu(empty);
        assertTrue(empty.isFinishing());
        assertTrue(notes(guide).isEmpty());
    }

    @Test
    public void anEventTagOpensTheEventAndAnAttendeeTagTheirProfile() {
        Guide guide = Guide.start();
        AtomicReference<List<Attendee>> attendees = new AtomicReference<>();
        // Attendees come from the first emission of the reactive data facade. The loop keeps the
        // one with id att-bob and leaves null if there is none.
        Guide.component().getReactiveDataFacade().getAttendeeAllUpdates().first().subscribe(attendees::set);
        Wait.until(() -> attendees.get() != null);
        Attendee bob = null;
        for (Attendee attendee : attendees.get()) {
            bob = "att-bob".equals(attendee.getId()) ? attendee : bob;
        }
        // One event tag built from an id and a title, and one attendee tag built the way item tags
        // are.
        write(guide, "Talk to Bob", 1790000000L, new EventTag("ev-berlin", "Berlin Meetup"),
                Utils.getItemAsTag(Guide.APP, bob));
        guide.tab(R.id.guide_root_notes);
        Guide.tap(guide.activity, "Talk to Bob");
        Activity view = guide.follow(guide.activity);

        Guide.tap(view, "Berlin Meetup");
        // An event tag starts MainActivity with the event's id in EVENT_ID. getNextStartedActivity
        // consumes that intent, so the next follow sees only the attendee tap.
        Intent event = shadowOf(view).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), event.getComponent().getClassName());
        assertEquals("ev-berlin", event.getStringExtra(BaseAppActivity.EVENT_ID));

        Guide.tap(view, "Bob Stone");
        // An attendee tag opens their profile screen.
        assertTrue(Activities.content(guide.follow(view)) instanceof AttendeeProfileFragment);
    }
}
