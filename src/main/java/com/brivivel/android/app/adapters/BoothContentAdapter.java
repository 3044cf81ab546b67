/*
 * Binds a mixed list of booth items to one row layout and picks the look from each item's runtime
 * type. Items arrive only through swap, which keeps the caller's list itself, so getItems returns
 * that same list. AdsTarget items show a title, a subtitle and an icon. Session items hide the
 * image and build a subtitle from their start time and location.
 */
package com.brivivel.android.app.adapters;

import android.content.Context;
import android.os.Parcelable;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.brivivel.android.app.model.ads.AdsTarget;
import com.brivivel.android.app.model.features.items.Session;
import com.brivivel.android.app.model.features.items.Speaker;
import com.brivivel.android.app.utils.ImageUtils;
import com.brivivel.android.app.utils.Utils;
import com.brivivel.conf6sszen.R;

import java.util.List;

/**
 * What is at a booth of an interactive map: speakers, exhibitors, sponsors (image, title,
 * subtitle) and sessions (title, start time and place).
 */
public class BoothContentAdapter extends BaseAdapter {

    private final Context mContext;
    /**
     * Null until the first swap.
     */
    private List<Parcelable> mItems;

    public BoothContentAdapter(Context context) {
        mContext = context;
    }

    public List<Parcelable> getItems() {
        return mItems;
    }

    /**
     * Stores the list without copying it and redraws. Passing null empties the adapter, because
     * getCount then reports 0.
     */
    public void swap(List<Parcelable> items) {
        mItems = items;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // The null check covers the time before the first swap, so no rows are requested until a
        // list is set.
        return mItems == null ? 0 : mItems.size();
    }

    @Override
    public Object getItem(int position) {
        return mItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView != null ? convertView
                : LayoutInflater.from(mContext).inflate(R.layout.adapter_item_booth_content, parent, false);
        ImageView imageView = (ImageView) view.findViewById(R.id.photo_image_view);
        TextView titleView = (TextView) view.findViewById(R.id.title_text_view);
        TextView subtitleView = (TextView) view.findViewById(R.id.subtitle_text_view);
        // Read on every bind and used as both the width and the height of the icon.
        int size = mContext.getResources().getDimensionPixelSize(R.dimen.guide_list_image_size);

        Object item = getItem(position);
        if (item instanceof AdsTarget) {
            AdsTarget target = (AdsTarget) item;
            titleView.setText(target.getTitle());
            Utils.setValueOrHide(target.getSubtitle(), subtitleView);
            imageView.setVisibility(View.VISIBLE);
            // Speaker is tested inside the AdsTarget branch, so only speakers that are also ads
            // targets get the oval crop and the speaker placeholder. All other targets get the
            // wide guide placeholder.
            if (item instanceof Speaker) {
                ImageUtils.ovalURI(target.getIconUrl(), imageView, size, size,
                        ContextCompat.getDrawable(mContext, R.drawable.speaker_placeholder));
            } else {
                ImageUtils.displayUri(target.getIconUrl(), imageView, size, size, null,
                        ContextCompat.getDrawable(mContext, R.drawable.wide_guide_placeholder));
            }
        } else if (item instanceof Session) {
            Session session = (Session) item;
            titleView.setText(session.title);
            // Example: with a start time and the location "Hall A", the subtitle is the formatted
            // time, a middle dot, then "Hall A". With only one of the two it is that one alone,
            // and with neither it is null, which is handed to setValueOrHide.
            String time = session.startTime == null ? null : Utils.formatLocalTime(mContext, session.startTime);
            String subtitle = time == null ? session.location
                    : session.location == null ? time : time + " · " + session.location;
            Utils.setValueOrHide(subtitle, subtitleView);
            // The image is hidden for sessions. The AdsTarget branch sets it visible again when a
            // recycled row is reused for a target.
            imageView.setVisibility(View.GONE);
        }
        return view;
    }
}
