/*
 * Builds the pages of a photo group's pager. Each page is a pooled or newly inflated layout filled
 * with the photo's image, caption, action buttons and hidden overlay, and destroyItem returns it
 * to a pool for the next instantiateItem. The page object is the layout itself. The owning
 * PhotoGroupViewHolder supplies pending edits, action-button binding, the error drawable and the
 * details screen opened on a tap. getCount reports 0 until setPhotos supplies a list, so no page
 * is built without one.
 */
package com.brivivel.android.app.adapters.timeline;

import android.content.Context;
import android.net.Uri;
import android.support.v4.util.Pools.Pool;
import android.support.v4.util.Pools.SimplePool;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brivivel.android.app.model.timeline.TimeLinePhoto;
import com.brivivel.android.app.model.timeline.attachment.Attachment;
import com.brivivel.android.app.providers.timeline.ContentEditAction;
import com.brivivel.android.app.providers.timeline.SendingStatus;
import com.brivivel.android.app.utils.MentionsHelper;
import com.brivivel.android.app.utils.Utils;
import com.brivivel.conf6sszen.R;

import com.squareup.picasso.Callback;

import java.util.List;

class PhotosPagerAdapter extends PagerAdapter {

    final PhotoGroupViewHolder holder;

    /**
     * Holds at most 10 released layouts; SimplePool does not keep releases past that.
     */
    private Pool<RelativeLayout> recycledLayouts = new SimplePool<>(10);

    PhotosPagerAdapter(PhotoGroupViewHolder holder) {
        this.holder = holder;
    }

    private List<TimeLinePhoto> photos;

    @Override
    public int getItemPosition(Object object) {
        int photoPosition = photos != null ? photos.indexOf(object) : POSITION_NONE;
        // POSITION_NONE, returned when no list is set or the object isn't in it, makes the pager
        // destroy and re-create that page on notifyDataSetChanged.
        return photoPosition != -1 ? photoPosition : POSITION_NONE;
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        final Context context = container.getContext();
        RelativeLayout layout = recycledLayouts.acquire();
        if (layout == null) {
            LayoutInflater inflater = LayoutInflater.from(container.getContext());
            // Inflated without a parent because the layout is added to the container further down.
            layout = (RelativeLayout) inflater.inflate(R.layout.timeline_photo_item, null);
        }

        final View progress = layout.findViewById(R.id.progress);
        final ImageView imageView = (ImageView) layout.findViewById(R.id.image_view);
        final View hiddenLayout = layout.findViewById(R.id.hidden_layout);

        final TextView textView = (TextView) layout.findViewById(R.id.text);

        CheckedTextView likeButton = (CheckedTextView) layout.findViewById(R.id.likeButton);
        CheckedTextView replyButton = (CheckedTextView) layout.findViewById(R.id.replyButton);
        ImageView moreButton = (ImageView) layout.findViewById(R.id.moreButton);

        Utils.setWhiteTintForLikeReplyMoreButtons(likeButton, replyButton, moreButton);
        final View footerView = layout.findViewById(R.id.timeline_photo_footer);

        likeButton.setBackgroundResource(R.drawable.bg_timeline_photo_button);
        replyButton.setBackgroundResource(R.drawable.bg_timeline_photo_button);
        moreButton.setBackgroundResource(R.drawable.bg_timeline_photo_button);

        // A pooled layout keeps its old state, so the footer is hidden and the progress shown
        // again on each build. The footer reappears only after the image loads.
        footerView.setVisibility(View.GONE);

        TimeLinePhoto photo = photos.get(position);

        String photoText = photo.entry.attrs.title;

        List<Attachment> attachments = photo.entry.attachments;

        ContentEditAction edits = holder.mLocalTimelineManager.getContentEdit(photo.id);
        // A local edit replaces the caption and attachments unless its sending failed; in that
        // case the entry's own values stay.
        if (edits != null && edits.status != SendingStatus.FAILED) {
            photoText = edits.text;
            attachments = edits.attachments;
        }

        textView.setText(MentionsHelper.markMentions(photoText, attachments,
                holder.getBaseSocialContentAdapter().getSocialAdapterContainer().getBaseActivity()));

        holder.bindActionButtons(photo, context, likeButton, replyButton, moreButton);

        progress.setVisibility(View.VISIBLE);
        // Uses the remote url when there is one, else the local image uri. On error the progress
        // goes away but the footer stays hidden.
        Utils.loadTimelineImageOrDefault(
                context,
                photo.entry.attrs.url != null
                        ? Uri.parse(photo.entry.attrs.url)
                        : photo.entry.attrs.localImageUri,
                imageView,
                holder.errorDrawable, new Callback() {
                    @Override
                    public void onSuccess() {
                        footerView.setVisibility(View.VISIBLE);
                        progress.setVisibility(View.GONE);
                    }

                    @Override
                    public void onError() {
                        progress.setVisibility(View.GONE);
                    }
                });

        // the hidden status may be missing, so it is read inside nullSafe
        boolean isHidden = Utils.nullSafe(() -> hiddenStatus(photo), false);
        // A hidden photo shows the overlay and, below, gets no click listener, so it can't open
        // the details screen.
        hiddenLayout.setVisibility(isHidden ? View.VISIBLE : View.GONE);

        container.addView(layout, 0);

        if (isHidden) {
            imageView.setClickable(false);
        } else {
            imageView.setOnClickListener(v -> onPhotoClicked(position, v));
        }

        return layout;
    }

    private static Boolean hiddenStatus(TimeLinePhoto photo) {
        return photo.entry.hidden.status;
    }

    final void onPhotoClicked(int position, View v) {
        holder.openPhotoDetails(position);
    }


    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
        // Returned to the pool after removal so a later instantiateItem can reuse it.
        recycledLayouts.release((RelativeLayout) object);
    }

    @Override
    public int getCount() {
        return this.photos == null ? 0 : this.photos.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Pages are identified by the layout that instantiateItem returned.
        return view.equals(object);
    }

    public void setPhotos(List<TimeLinePhoto> photos) {
        // The list is stored as given, and notifyDataSetChanged makes the pager query getCount and
        // getItemPosition again.
        this.photos = photos;
        this.notifyDataSetChanged();
    }
}
