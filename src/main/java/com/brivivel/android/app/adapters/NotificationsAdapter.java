/*
 * Feeds a list view with notification stories, each shown with the set of story ids already read.
 * swap replaces both the stories and the read set, then redraws. getView picks an icon and a
 * message by story subclass and by whether the target is a photo, puts the owner's name into the
 * message, and marks unread rows with a bold typeface and the selected state. The read set is kept
 * by reference, not copied, and is only consulted when a row is bound.
 */
package com.brivivel.android.app.adapters;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.brivivel.android.app.model.attendee.AbstractStory;
import com.brivivel.android.app.model.attendee.MentionStory;
import com.brivivel.android.app.model.attendee.ReplyStory;
import com.brivivel.android.app.model.timeline.TimeLinePhotoContentEntry;
import com.brivivel.android.app.utils.Utils;
import com.brivivel.conf6sszen.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;

/**
 * Rows of the notification center: who liked, replied to or mentioned what, and when. Unread
 * rows are bold on a tinted background.
 */
public class NotificationsAdapter extends BaseAdapter {

    private final Context mContext;
    private final List<AbstractStory> mStories = new ArrayList<>();
    /**
     * Starts as an empty set, so isRead answers false for every story before the first swap.
     */
    private Set<String> mReadIds = Collections.emptySet();

    public NotificationsAdapter(Context context) {
        mContext = context;
    }

    /**
     * The stories are copied into mStories, so later changes to the caller's list do not reach the
     * adapter, and a null list empties it; readIds is stored as given.
     */
    public void swap(List<AbstractStory> stories, Set<String> readIds) {
        mStories.clear();
        if (stories != null) {
            mStories.addAll(stories);
        }
        mReadIds = readIds;
        notifyDataSetChanged();
    }

    public boolean isRead(AbstractStory story) {
        // Read state is matched by story id, not by object identity.
        return mReadIds.contains(story.getId());
    }

    @Override
    public int getCount() {
        return mStories.size();
    }

    @Override
    public AbstractStory getItem(int position) {
        return mStories.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row id is just the position, so an id does not follow a story across swaps.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final View view = convertView != null ? convertView
                : LayoutInflater.from(mContext).inflate(R.layout.adapter_item_notification, parent, false);
        final AbstractStory story = getItem(position);
        // Only a photo target changes the wording; any other target is described as a post.
        final boolean isPhoto = story.entry.target instanceof TimeLinePhotoContentEntry;
        // The name of the owner of entry.object, or an empty string when the object or owner is
        // missing, so the message still gets its format argument.
        final String who = story.entry.object != null && story.entry.object.owner != null
                ? story.entry.object.owner.getSafeName()
                : "";

        final int iconId;
        final int textId;
        // The mention check runs first, and any story that is neither a MentionStory nor a
        // ReplyStory is shown as a like.
        if (story instanceof MentionStory) {
            iconId = R.drawable.ic_mention_statusbar;
            textId = R.string.notification_mentioned_you;
        } else if (story instanceof ReplyStory) {
            iconId = R.drawable.ic_comment_statusbar;
            textId = isPhoto ? R.string.notification_replied_to_your_photo : R.string.notification_replied_to_your_post;
        } else {
            iconId = R.drawable.ic_like_statusbar;
            textId = isPhoto ? R.string.notification_liked_your_photo : R.string.notification_liked_your_post;
        }

        ((ImageView) view.findViewById(R.id.icon_image_view)).setImageResource(iconId);
        final TextView textView = (TextView) view.findViewById(R.id.text);
        // who fills the format argument of the chosen string.
        textView.setText(mContext.getString(textId, who));
        textView.setTypeface(null, isRead(story) ? Typeface.NORMAL : Typeface.BOLD);
        // A missing timestamp passes null to setValueOrHide instead of a formatted relative time.
        Utils.setValueOrHide(story.getTimeStamp() == null ? null
                        : Utils.getRelativeTimeSpanString(story.getTimeStamp().getTime(), mContext).toString(),
                (TextView) view.findViewById(R.id.time_text_view));
        // Selected marks unread rows, matching the bold text set above.
        view.setSelected(!isRead(story));
        return view;
    }
}
