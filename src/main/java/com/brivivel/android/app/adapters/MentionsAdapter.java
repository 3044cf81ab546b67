/*
 * An ArrayAdapter over the given attendees that inflates its own row instead of using
 * ArrayAdapter's default binding. It then sets the attendee's safe name and loads the avatar
 * through AvatarUtils at a fixed pixel size.
 */
package com.brivivel.android.app.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.brivivel.android.app.model.attendee.Attendee;
import com.brivivel.android.app.utils.AvatarUtils;
import com.brivivel.conf6sszen.R;

import java.util.List;

/**
 * The attendees the mention picker offers: avatar and name. getItem gives the Attendee.
 */
public class MentionsAdapter extends ArrayAdapter<Attendee> {

    /**
     * Read once from the avatar_size dimension and passed as the load size for every row.
     */
    private final int mAvatarSize;

    private MentionsAdapter(Context context, List<Attendee> attendees) {
        super(context, R.layout.adapter_item_mention, attendees);
        mAvatarSize = context.getResources().getDimensionPixelSize(R.dimen.avatar_size);
    }

    /**
     * The only way to build the adapter, since the constructor is private.
     */
    public static MentionsAdapter create(Context context, List<Attendee> attendees) {
        return new MentionsAdapter(context, attendees);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView != null
                ? convertView
                : LayoutInflater.from(getContext()).inflate(R.layout.adapter_item_mention, parent, false);
        // getItem comes from ArrayAdapter, so the position indexes the list passed to create.
        Attendee attendee = getItem(position);
        ((TextView) view.findViewById(R.id.name_text_view)).setText(attendee.getSafeName());
        AvatarUtils.loadAvatarForAttendee(getContext(), attendee,
                (ImageView) view.findViewById(R.id.photo_image_view), mAvatarSize);
        return view;
    }
}
