/*
 * A free-text note tag whose only content is its title.
 */
package com.brivivel.android.app.model.briefcase.notes;

public class TextTag extends NoteTag {

    static final String TYPE = "text-tag";

    private TextTag() {
        super(TYPE, null);
    }

    public TextTag(String title) {
        super(TYPE, title);
    }
}
