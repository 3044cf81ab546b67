/*
 * Speaker list built on GuideItemsAdapter with its own adapter_item_speaker row. bindItem only
 * forwards to the static bindSpeakerView. Other screens can call bindSpeakerView for a single row,
 * with their own onBookmarkChanged action, and get the same name, subtitle, round photo and
 * bookmark button.
 */
package com.brivivel.android.app.adapters.guide;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.brivivel.android.app.model.features.items.Speaker;
import com.brivivel.android.app.utils.ImageUtils;
import com.brivivel.android.app.utils.Utils;
import com.brivivel.android.app.widget.controller.BookmarkController;
import com.brivivel.conf6sszen.R;

import java.util.List;

import rx.functions.Action0;

/**
 * Speaker rows: round photo, name, position and company, and the bookmark button. The row can
 * also be bound on its own (the speakers of a session).
 */
public class SpeakersAdapter extends GuideItemsAdapter<Speaker> {

    public SpeakersAdapter(Context context, BookmarkController bookmarkController) {
        // Starts with no speakers; they can be supplied later through setItems.
        this(context, bookmarkController, null);
    }

    public SpeakersAdapter(Context context, BookmarkController bookmarkController, List<Speaker> items) {
        super(context, bookmarkController, items);
    }

    @Override
    protected RecyclerView.ViewHolder createItemHolder(LayoutInflater inflater, ViewGroup parent) {
        return new SpeakerViewHolder(inflater.inflate(R.layout.adapter_item_speaker, parent, false));
    }

    @Override
    protected void bindItem(RecyclerView.ViewHolder holder, Speaker speaker) {
        // Inside the list nothing extra has to happen after a bookmark toggle, hence the empty
        // action.
        bindSpeakerView((SpeakerViewHolder) holder, speaker, mContext, mBookmarkController, () -> { });
    }

    /**
     * Fills an adapter_item_speaker row; onBookmarkChanged runs after the bookmark button toggled
     * the bookmark.
     */
    public static void bindSpeakerView(SpeakerViewHolder holder, Speaker speaker, Context context,
                                       BookmarkController bookmarkController, Action0 onBookmarkChanged) {
        holder.titleTextView.setText(speaker.name);
        // Example: position "CTO" and company "Acme" give "CTO, Acme", and an empty position gives
        // just "Acme". When both are empty the company value, possibly null, is passed on.
        String subtitle;
        if (TextUtils.isEmpty(speaker.position)) {
            subtitle = speaker.company;
        } else if (TextUtils.isEmpty(speaker.company)) {
            subtitle = speaker.position;
        } else {
            subtitle = speaker.position + ", " + speaker.company;
        }
        Utils.setValueOrHide(subtitle, holder.subtitleTextView);
        int size = context.getResources().getDimensionPixelSize(R.dimen.guide_list_image_size);
        // The photo is loaded as an oval at a square size, with the speaker placeholder while
        // loading or when there is no icon.
        ImageUtils.ovalURI(speaker.getIconUrl(), holder.photoImageView, size, size,
                ContextCompat.getDrawable(context, R.drawable.speaker_placeholder));
        bindBookmarkButton(holder.bookmarkButton, speaker, bookmarkController, onBookmarkChanged);
    }

    /**
     * Adds nothing to ItemViewHolder; a separate type lets bindSpeakerView require a holder made
     * for the speaker row.
     */
    public static class SpeakerViewHolder extends ItemViewHolder {
        public SpeakerViewHolder(View itemView) {
            super(itemView);
        }
    }
}
