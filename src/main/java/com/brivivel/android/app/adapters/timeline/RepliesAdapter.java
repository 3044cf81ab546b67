/*
 * Lists a thread's replies for a list widget. The constructor copies only the replies that are not
 * hidden into its own list, so positions, counts and items all refer to that filtered list.
 * getView reuses a recycled row when it is given one and refills every field. Taps go to the
 * callback with the filtered position.
 */
package com.brivivel.android.app.adapters.timeline;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.brivivel.android.app.model.timeline.TimelineDetails;
import com.brivivel.android.app.utils.AvatarUtils;
import com.brivivel.android.app.utils.Utils;
import com.brivivel.conf6sszen.R;

import java.util.ArrayList;
import java.util.List;

import rx.functions.Action2;

/**
 * The visible replies of a thread: the author's avatar and name, the time and the text. A tap on a
 * reply passes its position and the reply on.
 */
public class RepliesAdapter extends BaseAdapter {

    private final Context mContext;
    private final List<TimelineDetails.Reply> mReplies = new ArrayList<>();
    private final Action2<Integer, TimelineDetails.Reply> mOnReplyClick;
    private final int mAvatarSize;

    public RepliesAdapter(Context context, List<TimelineDetails.Reply> replies,
                          Action2<Integer, TimelineDetails.Reply> onReplyClick) {
        mContext = context;
        mOnReplyClick = onReplyClick;
        mAvatarSize = context.getResources().getDimensionPixelSize(R.dimen.avatar_size);
        if (replies != null) {
            for (TimelineDetails.Reply reply : replies) {
                // A reply with no hidden object counts as visible, and a null replies argument
                // leaves the list empty.
                if (reply.hidden == null || !reply.hidden.status) {
                    mReplies.add(reply);
                }
            }
        }
    }

    @Override
    public int getCount() {
        return mReplies.size();
    }

    @Override
    public TimelineDetails.Reply getItem(int position) {
        return mReplies.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are just positions, so they do not stay the same for a reply if the list changes.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View view = convertView != null
                ? convertView
                : LayoutInflater.from(mContext).inflate(R.layout.adapter_item_reply, parent, false);
        // Every field is set on every call, including to null when owner or createdAt is missing,
        // so a reused row never shows the previous reply's data.
        final TimelineDetails.Reply reply = getItem(position);

        AvatarUtils.loadAvatarForAttendee(mContext, reply.owner,
                (ImageView) view.findViewById(R.id.photo_image_view), mAvatarSize);
        ((TextView) view.findViewById(R.id.name_text_view))
                .setText(reply.owner != null ? reply.owner.getSafeName() : null);
        ((TextView) view.findViewById(R.id.time_text_view)).setText(reply.createdAt != null
                ? Utils.getRelativeTimeSpanString(reply.createdAt.getTime(), mContext)
                : null);
        ((TextView) view.findViewById(R.id.text)).setText(reply.text);
        // position is an index into the filtered list: with replies a, hidden b and c, reply c is
        // reported at position 1.
        view.setOnClickListener(v -> mOnReplyClick.call(position, reply));
        return view;
    }
}
