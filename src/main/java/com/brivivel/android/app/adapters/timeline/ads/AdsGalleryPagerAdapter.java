/*
 * Pager adapter that shows ad images as pages. Each page is a photo row layout, reused from a pool
 * of up to 10 detached layouts when possible. Each page hides the footer, text and hidden layout,
 * and shows a progress spinner until the image loads or fails. destroyItem returns pages to the
 * pool that instantiateItem draws from. setImages replaces the list and notifies the pager. An
 * optional listener reports the tapped page's position.
 */
package com.brivivel.android.app.adapters.timeline.ads;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.util.Pools;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.brivivel.android.app.model.config.Image;
import com.brivivel.android.app.utils.Utils;
import com.brivivel.conf6sszen.R;
import com.makeramen.roundedimageview.RoundedImageView;
import com.squareup.picasso.Callback;

import java.util.List;

public class AdsGalleryPagerAdapter extends PagerAdapter {
    private List<Image> images;

    /**
     * Holds at most 10 released layouts. Pools.SimplePool throws IllegalStateException if the same
     * instance is released twice.
     */
    private Pools.Pool<RelativeLayout> pool = new Pools.SimplePool<>(10);
    private Drawable mErrorDrawable;
    private AdsClickListener adsClickListener = null;
    
    public AdsGalleryPagerAdapter(Context context) {
        // The fallback image is loaded once here and shared by every page.
        mErrorDrawable = context.getResources().getDrawable(R.drawable.timeline_photo_error);
    }

    public void setAdsClickListener (AdsClickListener adsClickListener) {
        this.adsClickListener = adsClickListener;
    }
    
    /**
     * Returns the object's index in the image list, or POSITION_NONE when there is no list or the
     * object is not in it. POSITION_NONE makes the pager destroy and recreate that page after
     * notifyDataSetChanged.
     */
    @Override
    public int getItemPosition(Object object) {
        int index = images != null? images.indexOf(object) : POSITION_NONE;
        return index != -1? index: POSITION_NONE;
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        RelativeLayout pageLayout = pool.acquire();
        // With the pool empty, a fresh layout is inflated with no parent, so it has no layout
        // params from the container.
        if (pageLayout == null) {
            pageLayout = (RelativeLayout) LayoutInflater.from(container.getContext())
                    .inflate(R.layout.timeline_photo_item, null);
        }

        final View progressView = pageLayout.findViewById(R.id.progress);
        RoundedImageView imageView = (RoundedImageView)pageLayout.findViewById(R.id.image_view);
        View hiddenLayout = pageLayout.findViewById(R.id.hidden_layout);

        // Pooled layouts keep their earlier state, so these visibilities are set again on every
        // use.
        pageLayout.findViewById(R.id.timeline_photo_footer)
                .setVisibility(View.GONE);
        pageLayout.findViewById(R.id.text).setVisibility(View.GONE);

        // Needs setImages to have supplied a list with an entry at position.
        final String url = images.get(position).getURL();   
        progressView.setVisibility(View.VISIBLE);

        // Both callbacks hide the spinner, so it never stays up after a load finishes.
        Utils.loadTimelineImageOrDefault(container.getContext(), url, imageView,
                mErrorDrawable, new Callback() {
                    @Override
                    public void onSuccess() {
                        progressView.setVisibility(View.GONE);
                    }

                    @Override
                    public void onError() {
                        progressView.setVisibility(View.GONE);
                    }
                });

        hiddenLayout.setVisibility(View.GONE);

        if (adsClickListener != null) {
            // The listener is read when the page is created, so setting it later only affects
            // pages created afterwards.
            pageLayout.setOnClickListener(view -> adsClickListener.onAdClicked(position));
        }
        // Index 0 puts the new page first among the container's children.
        container.addView(pageLayout, 0);

        return pageLayout;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
        // The page is removed from the container before it is released, so the pool only holds
        // detached layouts that instantiateItem can add again.
        pool.release((RelativeLayout) object);
    }

    @Override
    public int getCount() {
        return images == null ? 0 : images.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // The page view is itself the key object returned by instantiateItem.
        return view.equals(object);
    }

    public void setImages(List<Image> images) {
        this.images = images;
        notifyDataSetChanged();
    }
}
