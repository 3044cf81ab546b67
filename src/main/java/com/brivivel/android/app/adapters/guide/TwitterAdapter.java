/*
 * Shows a list of twitter4j statuses in a BaseAdapter, one adapter_item_tweet row each. The
 * adapter keeps its own copy of the list, and swap replaces that copy wholesale before asking the
 * list to redraw. getView reuses a recycled row when one is given. It hands all field filling to
 * the static bindTweetView, which other code can also call on any view inflated from the same
 * layout.
 */
package com.brivivel.android.app.adapters.guide;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.brivivel.android.app.utils.ImageUtils;
import com.brivivel.android.app.utils.Utils;
import com.brivivel.conf6sszen.R;

import java.util.ArrayList;
import java.util.List;

import twitter4j.Status;

/**
 * Tweets: the author's picture, name and @handle, the text and how long ago it was posted.
 */
public class TwitterAdapter extends BaseAdapter {

    private final Context mContext;
    /**
     * Private copy: later changes to the caller's list do not show up until swap is called.
     */
    private final List<Status> mTweets;

    public TwitterAdapter(Context context, List<Status> tweets) {
        mContext = context;
        // Copying needs a non-null list here; swap is the method that accepts null.
        mTweets = new ArrayList<>(tweets);
    }

    /**
     * Null empties the list.
     */
    public void swap(List<Status> tweets) {
        mTweets.clear();
        if (tweets != null) {
            mTweets.addAll(tweets);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mTweets.size();
    }

    @Override
    public Status getItem(int position) {
        return mTweets.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Row ids are the tweets' own ids, which is why hasStableIds can return true; two entries
        // of the same tweet would share an id.
        return mTweets.get(position).getId();
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView != null ? convertView
                : LayoutInflater.from(mContext).inflate(R.layout.adapter_item_tweet, parent, false);
        bindTweetView(view, getItem(position), mContext);
        return view;
    }

    /**
     * Fills an adapter_item_tweet view.
     */
    public static void bindTweetView(View view, Status status, Context context) {
        // A status without a user leaves the name, the handle and the avatar URL all null.
        String name = status.getUser() == null ? null : status.getUser().getName();
        String screenName = status.getUser() == null ? null : status.getUser().getScreenName();
        String avatarUrl = status.getUser() == null ? null : status.getUser().getBiggerProfileImageURL();

        ((TextView) view.findViewById(R.id.name_text_view)).setText(name);
        // Without the null check, the string concatenation would produce the text "@null".
        Utils.setValueOrHide(screenName == null ? null : "@" + screenName,
                (TextView) view.findViewById(R.id.screen_name_text_view));
        ((TextView) view.findViewById(R.id.text_text_view)).setText(status.getText());
        Utils.setValueOrHide(status.getCreatedAt() == null ? null
                        : Utils.getRelativeTimeSpanString(status.getCreatedAt().getTime(), context).toString(),
                (TextView) view.findViewById(R.id.time_text_view));

        // One pixel size is used for both width and height, so the avatar is drawn into a square.
        int size = context.getResources().getDimensionPixelSize(R.dimen.guide_list_image_size);
        ImageUtils.ovalURI(avatarUrl, (ImageView) view.findViewById(R.id.photo_image_view), size, size,
                ContextCompat.getDrawable(context, R.drawable.speaker_placeholder));
    }
}
