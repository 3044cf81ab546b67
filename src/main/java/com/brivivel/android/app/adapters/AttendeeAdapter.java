/*
 * Binds a list of attendees to rows and answers the fast scroller's section queries. The
 * constructor and setItems copy the list into mItems and rebuild the sections from it. Binding
 * reads the attendee's badge attributes for the subtitle and photo, and asks the
 * BookmarkController for the bookmark state. Row clicks go to the listener set by
 * setOnItemClickListener, if one is set.
 */
package com.brivivel.android.app.adapters;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.brivivel.android.app.model.attendee.Attendee;
import com.brivivel.android.app.model.profile.BadgeAttributes;
import com.brivivel.android.app.utils.ImageUtils;
import com.brivivel.android.app.utils.Utils;
import com.brivivel.android.app.widget.controller.BookmarkController;
import com.brivivel.conf6sszen.R;

import java.util.ArrayList;
import java.util.List;

import rx.functions.Action1;

/**
 * Attendee rows: round photo, badge name, position and company, and the bookmark button. The
 * sections of the fast scroller are the first letters of the names, in list order.
 */
public class AttendeeAdapter extends RecyclerView.Adapter<AttendeeAdapter.AttendeeViewHolder>
        implements SectionIndexer {

    private final Context mContext;
    private final BookmarkController mBookmarkController;
    private final List<Attendee> mItems = new ArrayList<>();
    /**
     * May stay null, in which case row clicks are ignored.
     */
    private Action1<Object> mOnItemClickListener;

    // first letters of the names, one per run of equal letters, and where each run starts
    private final List<String> mSections = new ArrayList<>();
    private final List<Integer> mSectionStarts = new ArrayList<>();

    public AttendeeAdapter(Context context, BookmarkController bookmarkController) {
        this(context, bookmarkController, null);
    }

    public AttendeeAdapter(Context context, BookmarkController bookmarkController, List<Attendee> items) {
        mContext = context;
        mBookmarkController = bookmarkController;
        // A null list starts the adapter empty; setItems, by contrast, needs a non-null list.
        if (items != null) {
            mItems.addAll(items);
        }
        updateSections();
    }

    public void setOnItemClickListener(Action1<Object> onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    public void setItems(List<Attendee> items) {
        mItems.clear();
        mItems.addAll(items);
        // Sections are rebuilt before the notify, so the scroller never reads the old list's
        // sections against the new items.
        updateSections();
        notifyDataSetChanged();
    }

    private void updateSections() {
        mSections.clear();
        mSectionStarts.clear();
        for (int i = 0; i < mItems.size(); i++) {
            final String name = mItems.get(i).getSafeName().trim();
            // Blank names fall under "#", and other first letters are upper-cased in the default
            // locale. Example: "Ann", "adam", "Bob", "" give A at 0, B at 2 and # at 3.
            final String letter = name.isEmpty() ? "#" : name.substring(0, 1).toUpperCase();
            // A section starts only when the letter differs from the previous row's letter, so
            // unsorted input such as A, B, A yields three sections, with A appearing twice.
            if (mSections.isEmpty() || !mSections.get(mSections.size() - 1).equals(letter)) {
                mSections.add(letter);
                mSectionStarts.add(i);
            }
        }
    }

    @Override
    public int getItemCount() {
        return mItems.size();
    }

    @Override
    public AttendeeViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new AttendeeViewHolder(LayoutInflater.from(mContext)
                .inflate(R.layout.adapter_item_attendee, parent, false));
    }

    @Override
    public void onBindViewHolder(AttendeeViewHolder holder, int position) {
        final Attendee attendee = mItems.get(position);
        final BadgeAttributes attrs = attendee.badge != null ? attendee.badge.attrs : null;

        holder.titleTextView.setText(attendee.getSafeName());
        // Position and company are joined with " @ " when both are set, otherwise whichever one is
        // set is used. When both are empty the company value itself is used, and with no badge
        // attributes the subtitle is null.
        String subtitle = null;
        if (attrs != null) {
            if (TextUtils.isEmpty(attrs.position)) {
                subtitle = attrs.company;
            } else if (TextUtils.isEmpty(attrs.company)) {
                subtitle = attrs.position;
            } else {
                subtitle = attrs.position + " @ " + attrs.company;
            }
        }
        Utils.setValueOrHide(subtitle, holder.subtitleTextView);

        final int size = mContext.getResources().getDimensionPixelSize(R.dimen.attendee_list_image_size);
        // The same pixel size serves as both width and height. With no attributes a null URI is
        // passed along with the placeholder.
        ImageUtils.ovalURI(attrs != null ? attrs.icon : null, holder.photoImageView, size, size,
                ContextCompat.getDrawable(mContext, R.drawable.attendee_avatar_placeholder));

        holder.bookmarkButton.setSelected(mBookmarkController.isBookmarked(attendee));
        // Both listeners are set anew on every bind and capture this row's attendee, so a recycled
        // holder never acts on the attendee it showed before.
        holder.bookmarkButton.setOnClickListener(v -> {
            mBookmarkController.toggleBookmark(attendee);
            // After the toggle, the selected state is read back from the controller rather than
            // flipped, so the button shows what the controller decided.
            v.setSelected(mBookmarkController.isBookmarked(attendee));
        });

        holder.itemView.setOnClickListener(v -> {
            if (mOnItemClickListener != null) {
                mOnItemClickListener.call(attendee);
            }
        });
    }

    @Override
    public Object[] getSections() {
        return mSections.toArray();
    }

    @Override
    public int getPositionForSection(int sectionIndex) {
        // With no items there are no sections, so any index maps to the top.
        if (mSectionStarts.isEmpty()) {
            return 0;
        }
        // Out-of-range indexes are clamped: with starts [0, 2, 3], index 5 gives 3 and -1 gives 0.
        final int index = Math.max(0, Math.min(sectionIndex, mSectionStarts.size() - 1));
        return mSectionStarts.get(index);
    }

    @Override
    public int getSectionForPosition(int position) {
        int section = 0;
        // Finds the last section starting at or before the position. With starts [0, 2, 3],
        // position 1 gives 0 and position 2 gives 1; with no sections the result is 0.
        for (int i = 0; i < mSectionStarts.size() && mSectionStarts.get(i) <= position; i++) {
            section = i;
        }
        return section;
    }

    /**
     * Looks up the row's views once, when the holder is created, so binding does no findViewById.
     */
    static class AttendeeViewHolder extends RecyclerView.ViewHolder {
        final ImageView photoImageView;
        final TextView titleTextView;
        final TextView subtitleTextView;
        final View bookmarkButton;

        AttendeeViewHolder(View itemView) {
            super(itemView);
            photoImageView = (ImageView) itemView.findViewById(R.id.photo_image_view);
            titleTextView = (TextView) itemView.findViewById(R.id.title_text_view);
            subtitleTextView = (TextView) itemView.findViewById(R.id.subtitle_text_view);
            bookmarkButton = itemView.findViewById(R.id.bookmark_button);
        }
    }
}
