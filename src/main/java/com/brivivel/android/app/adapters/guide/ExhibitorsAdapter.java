/*
 * Exhibitor list built on GuideItemsAdapter, which owns the rows, section headers and item clicks.
 * This class only inflates the shared adapter_item_guide row and fills it from an Exhibitor, with
 * the company as title, the booth as subtitle, a logo loaded from the exhibitor's icon URL, and
 * the bookmark button.
 */
package com.brivivel.android.app.adapters.guide;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.brivivel.android.app.model.features.items.Exhibitor;
import com.brivivel.android.app.utils.ImageUtils;
import com.brivivel.android.app.utils.Utils;
import com.brivivel.android.app.widget.controller.BookmarkController;
import com.brivivel.conf6sszen.R;

import java.util.List;

/**
 * Exhibitor rows: logo, company, booth and the bookmark button; optionally in category sections.
 */
public class ExhibitorsAdapter extends GuideItemsAdapter<Exhibitor> {

    public ExhibitorsAdapter(Context context, BookmarkController bookmarkController) {
        // Starts with no items; they can be supplied later through setItems.
        this(context, bookmarkController, null);
    }

    public ExhibitorsAdapter(Context context, BookmarkController bookmarkController, List<Exhibitor> items) {
        super(context, bookmarkController, items);
    }

    @Override
    protected RecyclerView.ViewHolder createItemHolder(LayoutInflater inflater, ViewGroup parent) {
        return new ItemViewHolder(inflater.inflate(R.layout.adapter_item_guide, parent, false));
    }

    @Override
    protected void bindItem(RecyclerView.ViewHolder viewHolder, Exhibitor exhibitor) {
        ItemViewHolder holder = (ItemViewHolder) viewHolder;
        holder.titleTextView.setText(exhibitor.company);
        // The booth goes to setValueOrHide, so a missing booth is handled there.
        Utils.setValueOrHide(exhibitor.booth, holder.subtitleTextView);
        // Width and height are both the guide list image size, so the logo gets a square target.
        int size = mContext.getResources().getDimensionPixelSize(R.dimen.guide_list_image_size);
        ImageUtils.displayUri(exhibitor.getIconUrl(), holder.photoImageView, size, size, null,
                ContextCompat.getDrawable(mContext, R.drawable.wide_guide_placeholder));
        // The empty action means a bookmark toggle changes nothing beyond the button itself.
        bindBookmarkButton(holder.bookmarkButton, exhibitor, mBookmarkController, () -> { });
    }
}
