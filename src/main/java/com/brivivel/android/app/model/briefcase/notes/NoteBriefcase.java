/*
 * Creates a note from its text and list of tags.
 */
package com.brivivel.android.app.model.briefcase.notes;

import com.brivivel.android.app.model.briefcase.Briefcase;

import java.util.List;
import java.util.UUID;

/**
 * A note with its tags.
 */
public class NoteBriefcase extends Briefcase {

    public static final String TYPE = "note";

    public Attrs attrs;

    private NoteBriefcase() {
        super(TYPE);
    }

    public NoteBriefcase(String text, List<NoteTag> tags) {
        // A random UUID gives each new note its own id, so, unlike other briefcases, two notes
        // with the same content never share an id.
        super(TYPE, TYPE + ":" + UUID.randomUUID().toString());
        this.attrs = new Attrs();
        this.attrs.text = text;
        // Keeps the caller's list itself, so later changes to that list show in the note.
        this.attrs.tags = tags;
    }

    public static class Attrs {
        public String text;
        public List<NoteTag> tags;
    }
}
