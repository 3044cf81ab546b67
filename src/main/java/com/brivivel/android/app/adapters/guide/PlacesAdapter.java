/*
 * Place list built on GuideItemsAdapter. Each row shows the icon of the place's group, the name
 * and the address, with a bookmark button. setPlacesGroups builds one titled section per place
 * group through the base class's clearRows and addSection, then redraws once.
 */
package com.brivivel.android.app.adapters.guide;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.brivivel.android.app.model.features.items.Group;
import com.brivivel.android.app.model.features.items.Place;
import com.brivivel.android.app.utils.Utils;
import com.brivivel.android.app.widget.controller.BookmarkController;
import com.brivivel.conf6sszen.R;

import java.util.List;

/**
 * Place rows: the pin of the place's group, name, address and the bookmark button; optionally in
 * group sections.
 */
public class PlacesAdapter extends GuideItemsAdapter<Place> {

    public PlacesAdapter(Context context, BookmarkController bookmarkController) {
        // Starts with no places; they can be supplied later through setItems or setPlacesGroups.
        this(context, bookmarkController, null);
    }

    public PlacesAdapter(Context context, BookmarkController bookmarkController, List<Place> items) {
        super(context, bookmarkController, items);
    }

    /**
     * One section per group, titled with the group name, in the given order.
     */
    public void setPlacesGroups(List<Pair<Group, List<Place>>> placesGroups) {
        // Clear, add every section, then notify once, because neither clearRows nor addSection
        // redraws.
        clearRows();
        for (Pair<Group, List<Place>> group : placesGroups) {
            // String.valueOf makes the title a String whatever the name holds, so getItemViewType
            // treats the row as a header.
            addSection(String.valueOf(group.first.name), group.second);
        }
        notifyDataSetChanged();
    }

    @Override
    protected RecyclerView.ViewHolder createItemHolder(LayoutInflater inflater, ViewGroup parent) {
        return new ItemViewHolder(inflater.inflate(R.layout.adapter_item_guide, parent, false));
    }

    @Override
    protected void bindItem(RecyclerView.ViewHolder viewHolder, Place place) {
        ItemViewHolder holder = (ItemViewHolder) viewHolder;
        holder.titleTextView.setText(place.name);
        // The address goes to setValueOrHide, so a missing address is handled there.
        Utils.setValueOrHide(place.address, holder.subtitleTextView);
        // The icon is a drawable resource taken from the place's group, not an image loaded from a
        // URL.
        holder.photoImageView.setImageResource(place.getPlaceGroup(mContext).iconId);
        // The empty action means a bookmark toggle changes nothing beyond the button itself.
        bindBookmarkButton(holder.bookmarkButton, place, mBookmarkController, () -> { });
    }
}
