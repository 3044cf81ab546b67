/*
 * Shows a copied list of map groups and reads each row's check state from a set of group ids owned
 * by the caller; this adapter never changes that set. A row click passes the group to the
 * listener. The check marks change only when rows are bound again, so the adapter must be notified
 * after the set changes.
 */
package com.brivivel.android.app.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.brivivel.android.app.model.features.items.Group;
import com.brivivel.conf6sszen.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import rx.functions.Action1;

/**
 * The groups of a places filter, each with its pin and a check mark. The checks read the given
 * set of chosen group ids as it is at bind time; the click listener changes it.
 */
public class MapGroupsAdapter extends RecyclerView.Adapter<MapGroupsAdapter.GroupViewHolder> {

    private final Context mContext;
    /**
     * The caller's set itself, not a copy. contains is checked against it on every bind.
     */
    private final Set<String> mSelectedIds;
    private final List<Group> mGroups = new ArrayList<>();
    private Action1<Group> mOnItemClickListener;

    public MapGroupsAdapter(Context context, Set<String> selectedIds) {
        mContext = context;
        mSelectedIds = selectedIds;
    }

    /**
     * May be set or replaced at any time, because the click handler reads the field at click time
     * rather than at bind time. Null makes clicks do nothing.
     */
    public void setOnItemClickListener(Action1<Group> onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    /**
     * Copies the groups and redraws. getItems returns this internal list.
     */
    public void swap(List<Group> groups) {
        mGroups.clear();
        mGroups.addAll(groups);
        notifyDataSetChanged();
    }

    public List<Group> getItems() {
        return mGroups;
    }

    @Override
    public int getItemCount() {
        return mGroups.size();
    }

    @Override
    public GroupViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new GroupViewHolder(LayoutInflater.from(mContext)
                .inflate(R.layout.adapter_item_map_group, parent, false));
    }

    @Override
    public void onBindViewHolder(GroupViewHolder holder, int position) {
        final Group group = mGroups.get(position);
        holder.titleTextView.setText(group.name);
        // iconId is used directly as a drawable resource id.
        holder.photoImageView.setImageResource(group.iconId);
        holder.checkBox.setChecked(mSelectedIds.contains(group.id));
        // The lambda captures this row's group. A recycled holder therefore gets a new listener on
        // each bind, so a click always reports the group the row shows.
        holder.itemView.setOnClickListener(v -> {
            if (mOnItemClickListener != null) {
                mOnItemClickListener.call(group);
            }
        });
    }

    static class GroupViewHolder extends RecyclerView.ViewHolder {
        final ImageView photoImageView;
        final TextView titleTextView;
        final CheckBox checkBox;

        GroupViewHolder(View itemView) {
            super(itemView);
            photoImageView = (ImageView) itemView.findViewById(R.id.photo_image_view);
            titleTextView = (TextView) itemView.findViewById(R.id.title_text_view);
            checkBox = (CheckBox) itemView.findViewById(R.id.check_box);
        }
    }
}
