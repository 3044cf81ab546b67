/*
 * Static helpers that create and fill note tag chips one at a time, for callers that lay the chips
 * out themselves rather than through a list adapter. createTagHolder inflates and wraps the view,
 * bindTagHolder writes a tag's title into it, and the caller adds rootContainer to its own layout.
 */
package com.brivivel.android.app.adapters.note;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brivivel.android.app.model.briefcase.notes.NoteTag;
import com.brivivel.conf6sszen.R;

/**
 * The chip of one note tag (adapter_item_note_tag), for the tag rows of the notes screens.
 */
public class TagsAdapter {

    /**
     * Inflates a chip; with a parent its layout params fit the parent, but it is not added to it.
     */
    public static TagViewHolder createTagHolder(Context context, ViewGroup parent) {
        final View view = LayoutInflater.from(context).inflate(R.layout.adapter_item_note_tag, parent, false);
        return new TagViewHolder(view);
    }

    public static void bindTagHolder(TagViewHolder holder, NoteTag tag) {
        holder.titleTextView.setText(tag.getTitle());
    }

    public static class TagViewHolder {
        /**
         * Public so that callers can add the chip to their own layout.
         */
        public final View rootContainer;
        final TextView titleTextView;

        TagViewHolder(View rootContainer) {
            this.rootContainer = rootContainer;
            titleTextView = (TextView) rootContainer.findViewById(R.id.title_text_view);
        }
    }
}
