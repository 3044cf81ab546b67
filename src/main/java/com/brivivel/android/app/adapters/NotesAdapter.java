/*
 * Binds a list of notes, held by reference, to rows and to StickyListHeaders month headers, and
 * derives every date from the note's timestamp in seconds. The list's order decides the grouping:
 * notes of one month share a header only where they are adjacent. Selection is a set of positions
 * kept apart from the notes; the caller toggles it and rows show it as their activated state.
 * Clicks and long clicks go to one listener along with the row's position.
 */
package com.brivivel.android.app.adapters;

import android.content.Context;
import android.graphics.Typeface;
import android.text.style.StyleSpan;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.brivivel.android.app.adapters.note.TagsAdapter;
import com.brivivel.android.app.model.briefcase.notes.NoteBriefcase;
import com.brivivel.android.app.model.briefcase.notes.NoteTag;
import com.brivivel.android.app.utils.Truss;
import com.brivivel.android.app.utils.Utils;
import com.brivivel.conf6sszen.R;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;

import org.apmem.tools.layouts.FlowLayout;

import se.emilsjolander.stickylistheaders.StickyListHeadersAdapter;

/**
 * Notes in the order given, under sticky month headers: the day, the month and weekday, the tags
 * and the text of each note. Notes can be selected (shown activated) for the selection mode.
 */
public class NotesAdapter extends BaseAdapter implements StickyListHeadersAdapter {

    /**
     * Built with the default locale and shared by all rows; the two public formats are also open
     * to other code.
     */
    public static final DateFormat MONTH_DATE_FORMAT = new SimpleDateFormat("MMMM");
    public static final DateFormat DAY_OF_WEEK_DATE_FORMAT = new SimpleDateFormat("EEEE");
    private static final DateFormat HEADER_DATE_FORMAT = new SimpleDateFormat("MMMM yyyy");

    private final Context mContext;
    private final List<NoteBriefcase> mNotes;
    /**
     * Keys are list positions, not note ids, so a selection refers to whatever note sits at that
     * position.
     */
    private final SparseBooleanArray mSelectedIds = new SparseBooleanArray();
    private boolean mHideBottomLine;
    private OnNoteClickListener mOnNoteClickListener;

    public interface OnNoteClickListener {
        void onNoteClick(int position);

        void onLongNoteClick(int position);
    }

    public NotesAdapter(Context context, List<NoteBriefcase> notes) {
        mContext = context;
        mNotes = notes;
    }

    /**
     * True hides the line below the last note.
     */
    public void setHideBottomLine(boolean hideBottomLine) {
        // Redraws so the last row picks up the new line state.
        mHideBottomLine = hideBottomLine;
        notifyDataSetChanged();
    }

    public void setOnNoteClickListener(OnNoteClickListener onNoteClickListener) {
        mOnNoteClickListener = onNoteClickListener;
    }

    public List<NoteBriefcase> getItems() {
        return mNotes;
    }

    @Override
    public int getCount() {
        return mNotes.size();
    }

    @Override
    public Object getItem(int position) {
        return mNotes.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Deleting the key instead of storing false keeps getSelectedCount equal to the number of
     * selected notes.
     */
    public void toggleSelection(int position) {
        if (mSelectedIds.get(position)) {
            mSelectedIds.delete(position);
        } else {
            mSelectedIds.put(position, true);
        }
        notifyDataSetChanged();
    }

    public void removeSelection() {
        mSelectedIds.clear();
        notifyDataSetChanged();
    }

    public int getSelectedCount() {
        return mSelectedIds.size();
    }

    /**
     * The positions of the selected notes, each mapped to true.
     */
    public SparseBooleanArray getSelectedIds() {
        // Returns the live array, so it reflects later toggles and clears.
        return mSelectedIds;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final View view = convertView != null ? convertView
                : LayoutInflater.from(mContext).inflate(R.layout.adapter_item_note, parent, false);
        final NoteBriefcase note = mNotes.get(position);
        final Calendar date = dateOf(note);

        // Pads single-digit days with a zero: day 5 shows "05" and day 12 stays "12".
        final String day = String.valueOf(date.get(Calendar.DAY_OF_MONTH));
        ((TextView) view.findViewById(R.id.day)).setText(day.length() == 1 ? "0" + day : day);

        final Truss truss = new Truss();
        // The bold span is pushed before the month and popped after the comma, so the weekday is
        // appended outside it.
        truss.pushSpan(new StyleSpan(Typeface.BOLD));
        truss.append(MONTH_DATE_FORMAT.format(date.getTime()));
        truss.append(", ");
        truss.popSpan();
        truss.append(DAY_OF_WEEK_DATE_FORMAT.format(date.getTime()));
        ((TextView) view.findViewById(R.id.day_of_week)).setText(truss.build());

        final FlowLayout tagsView = (FlowLayout) view.findViewById(R.id.flow_layout);
        // Cleared first, because a recycled row still holds the previous note's tag views.
        tagsView.removeAllViews();
        // A null tag list becomes empty, which adds no tags and hides the layout.
        final List<NoteTag> tags = Utils.emptyIfNull(note.attrs.tags);
        for (NoteTag tag : tags) {
            final TagsAdapter.TagViewHolder holder = TagsAdapter.createTagHolder(mContext, tagsView);
            TagsAdapter.bindTagHolder(holder, tag);
            tagsView.addView(holder.rootContainer);
        }
        tagsView.setVisibility(tags.isEmpty() ? View.GONE : View.VISIBLE);

        ((TextView) view.findViewById(R.id.note_tag)).setText(note.attrs.text);

        // INVISIBLE rather than GONE keeps the line's space, so rows stay aligned. The first row
        // never shows its top line.
        view.findViewById(R.id.top_line).setVisibility(position == 0 ? View.INVISIBLE : View.VISIBLE);
        // Hidden only for the last row, and only while setHideBottomLine was last given true.
        view.findViewById(R.id.bottom_line).setVisibility(
                mHideBottomLine && position == getCount() - 1 ? View.INVISIBLE : View.VISIBLE);

        view.setActivated(mSelectedIds.get(position));
        // Both listeners are set on every bind and capture this bind's position, so a recycled row
        // reports its current position. A null listener makes clicks do nothing.
        view.setOnClickListener(v -> {
            if (mOnNoteClickListener != null) {
                mOnNoteClickListener.onNoteClick(position);
            }
        });
        view.setOnLongClickListener(v -> {
            if (mOnNoteClickListener != null) {
                mOnNoteClickListener.onLongNoteClick(position);
            }
            // Returning true consumes the long click even when there is no listener, so no plain
            // click follows it.
            return true;
        });
        return view;
    }

    @Override
    public View getHeaderView(int position, View convertView, ViewGroup parent) {
        // The header text comes from the note at the row's position, formatted as month and year.
        final View view = convertView != null ? convertView
                : LayoutInflater.from(mContext).inflate(R.layout.adapter_item_notes_header, parent, false);
        ((TextView) view.findViewById(R.id.title_text_view))
                .setText(HEADER_DATE_FORMAT.format(dateOf(mNotes.get(position)).getTime()));
        return view;
    }

    /**
     * The same id for the notes of one month.
     */
    @Override
    public long getHeaderId(int position) {
        // Counts months from year 0, using the zero-based month. Year 10, month 11 gives 131 and
        // year 11, month 0 gives 132, so two ids differ whenever the month or the year differs.
        final Calendar date = dateOf(mNotes.get(position));
        return date.get(Calendar.YEAR) * 12 + date.get(Calendar.MONTH);
    }

    // the note's timestamp is in seconds
    private static Calendar dateOf(NoteBriefcase note) {
        // A new Calendar on each call in the default time zone, so the shown day and month follow
        // the device's zone.
        final Calendar date = Calendar.getInstance();
        // The long literal keeps the multiplication in long arithmetic, so 1,500 seconds becomes
        // 1,500,000 milliseconds.
        date.setTimeInMillis(note.timestamp * 1000L);
        return date;
    }
}
