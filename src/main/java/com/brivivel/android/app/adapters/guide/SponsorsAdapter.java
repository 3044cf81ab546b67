/*
 * Sponsor list built on GuideItemsAdapter, which owns rows, sections and clicks. This class
 * inflates the shared adapter_item_guide row and fills it from a Sponsor, with the name as title,
 * the processed level as subtitle, a logo loaded from the icon URL, and the bookmark button.
 */
package com.brivivel.android.app.adapters.guide;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.brivivel.android.app.model.features.items.Sponsor;
import com.brivivel.android.app.utils.ImageUtils;
import com.brivivel.android.app.utils.Utils;
import com.brivivel.android.app.widget.controller.BookmarkController;
import com.brivivel.conf6sszen.R;

import java.util.List;

/**
 * Sponsor rows: logo, name, level and the bookmark button; optionally in level sections.
 */
public class SponsorsAdapter extends GuideItemsAdapter<Sponsor> {

    public SponsorsAdapter(Context context, BookmarkController bookmarkController) {
        // Starts with no sponsors; they can be supplied later through setItems.
        this(context, bookmarkController, null);
    }

    public SponsorsAdapter(Context context, BookmarkController bookmarkController, List<Sponsor> items) {
        super(context, bookmarkController, items);
    }

    @Override
    protected RecyclerView.ViewHolder createItemHolder(LayoutInflater inflater, ViewGroup parent) {
        return new ItemViewHolder(inflater.inflate(R.layout.adapter_item_guide, parent, false));
    }

    @Override
    protected void bindItem(RecyclerView.ViewHolder viewHolder, Sponsor sponsor) {
        ItemViewHolder holder = (ItemViewHolder) viewHolder;
        holder.titleTextView.setText(sponsor.name);
        // processedLevel goes to setValueOrHide, so a missing level is handled there.
        Utils.setValueOrHide(sponsor.processedLevel, holder.subtitleTextView);
        // Width and height are both the guide list image size, so the logo gets a square target.
        int size = mContext.getResources().getDimensionPixelSize(R.dimen.guide_list_image_size);
        ImageUtils.displayUri(sponsor.getIconUrl(), holder.photoImageView, size, size, null,
                ContextCompat.getDrawable(mContext, R.drawable.wide_guide_placeholder));
        // The empty action means a bookmark toggle changes nothing beyond the button itself.
        bindBookmarkButton(holder.bookmarkButton, sponsor, mBookmarkController, () -> { });
    }
}
