/*
 * Shows the entries of one news feed in a list view, each row with a title, a relative time, a
 * snippet and an image. swap replaces the copied entries and redraws, and getView reuses or
 * inflates a row and fills it from the entry at that position. The drawable given to the
 * constructor stands in for entries that have no image.
 */
package com.brivivel.android.app.adapters.guide;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.brivivel.android.app.model.rss.RssFeed;
import com.brivivel.android.app.utils.ImageUtils;
import com.brivivel.android.app.utils.Utils;
import com.brivivel.conf6sszen.R;

import java.util.ArrayList;
import java.util.List;

/**
 * News entries of one feed: the entry's image (the feature icon when it has none), title, time
 * and snippet.
 */
public class NewsAdapter extends BaseAdapter {

    private final Context mContext;
    /**
     * A value of 0 means no placeholder drawable is used.
     */
    private final int mIconResId;
    private final List<RssFeed.RssEntry> mEntries = new ArrayList<>();

    public NewsAdapter(Context context, int iconResId) {
        mContext = context;
        mIconResId = iconResId;
    }

    /**
     * Null empties the list.
     */
    public void swap(List<RssFeed.RssEntry> entries) {
        mEntries.clear();
        if (entries != null) {
            mEntries.addAll(entries);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mEntries.size();
    }

    @Override
    public RssFeed.RssEntry getItem(int position) {
        return mEntries.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row id is just the position, so it does not follow an entry across swaps.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView != null ? convertView
                : LayoutInflater.from(mContext).inflate(R.layout.adapter_item_news, parent, false);
        RssFeed.RssEntry entry = getItem(position);

        ((TextView) view.findViewById(R.id.title_text_view)).setText(entry.title == null ? "" : Html.fromHtml(entry.title));
        // A missing date passes null to setValueOrHide instead of a formatted relative time.
        Utils.setValueOrHide(entry.publishedDate == null ? null
                        : Utils.getRelativeTimeSpanString(entry.publishedDate.getTime(), mContext).toString(),
                (TextView) view.findViewById(R.id.time_text_view));
        Utils.setValueOrHide(entry.contentSnippet, (TextView) view.findViewById(R.id.snippet_text_view));

        ImageView imageView = (ImageView) view.findViewById(R.id.photo_image_view);
        int size = mContext.getResources().getDimensionPixelSize(R.dimen.guide_list_image_size);
        // The entry's image is loaded at a square size, with the feature icon as the fallback
        // drawable when mIconResId is not 0.
        ImageUtils.displayUri(entry.imageURL, imageView, size, size, null,
                mIconResId == 0 ? null : ContextCompat.getDrawable(mContext, mIconResId));
        return view;
    }
}
