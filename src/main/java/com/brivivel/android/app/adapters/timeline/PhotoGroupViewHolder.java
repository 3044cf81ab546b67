/*
 * Shows a group of timeline photos as a horizontally paged strip inside the shared content row.
 * The holder owns a PhotosPagerAdapter that builds each page. Both share the current display
 * group, the local timeline manager for pending edits, and openPhotoDetails for taps. The selected
 * page of each group is kept in the adapter's custom store under the group id, so a recycled row
 * comes back on the same photo.
 */
package com.brivivel.android.app.adapters.timeline;

import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.brivivel.android.app.activities.FullScreenActivity;
import com.brivivel.android.app.fragments.PhotoDetailsFragment;
import com.brivivel.android.app.fragments.create_post.EditMessageFragment;
import com.brivivel.android.app.model.timeline.AbstractTimeLineContentItem;
import com.brivivel.android.app.model.timeline.TimeLineDisplayGroup;
import com.brivivel.android.app.model.timeline.TimeLineItem;
import com.brivivel.android.app.model.timeline.TimeLinePhoto;
import com.brivivel.android.app.model.timeline.TimeLinePhotoContentEntry;
import com.brivivel.android.app.model.timeline.attachment.Attachment;
import com.brivivel.android.app.providers.timeline.ContentEditAction;
import com.brivivel.android.app.providers.timeline.LocalTimelineManager;
import com.brivivel.android.app.utils.AvatarUtils.AvatarHoldersHelper;
import com.brivivel.android.app.utils.Utils;
import com.brivivel.android.app.widget.PagerContainer;
import com.brivivel.conf6sszen.R;

import java.util.List;

public class PhotoGroupViewHolder extends ContentViewHolder {

    ViewPager pager;

    PagerContainer pagerContainer;

    ColorStateList likeColors;
    ColorStateList replyColors;
    Drawable errorDrawable;

    TimeLineDisplayGroup mDisplayGroup;
    private PhotosPagerAdapter mAdapter;
    /**
     * Taken from the adapter in the constructor; the pager adapter reads it for local edits of
     * each photo.
     */
    LocalTimelineManager mLocalTimelineManager;

    public PhotoGroupViewHolder(BaseSocialContentAdapter adapter, AvatarHoldersHelper<TimelineViewHolder> avatarHoldersHelper, ViewGroup parent) {
        super(adapter, avatarHoldersHelper, createView(parent));

        // This runs right after super, so pager must already be assigned by then or this line
        // throws.
        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Records the page under the current group's id; bindView reads it back when the
                // group is shown again.
                adapter.getCustomStore().put(mDisplayGroup.id, position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        mAdapter = new PhotosPagerAdapter(this);
        // Pages get two off-screen neighbours on each side and 4 dp gaps, and the pager's children
        // are not clipped to its bounds.
        pager.setOffscreenPageLimit(2);
        final int margin = Utils.dipToPixels(parent.getContext(), 4);
        pager.setPageMargin(margin);
        pager.setClipChildren(false);
        pager.setAdapter(mAdapter);
        mLocalTimelineManager = adapter.mLocalTimelineManager;
    }

    public static View createView(ViewGroup parent) {
        return LayoutInflater.from(parent.getContext())
                .inflate(R.layout.timeline_photos, inflateItemLayout(parent), true);
    }

    @Override
    public void bindView(TimeLineItem item, Context context) {
        // Assigned before anything else so that the page listener, which setCurrentItem below can
        // fire, writes under this group's id.
        mDisplayGroup = (TimeLineDisplayGroup) item;
        super.bindView(item, context);
        List<TimeLinePhoto> photos = mDisplayGroup.entry;
        mAdapter.setPhotos(photos);
        final Object savedPosition = getBaseSocialContentAdapter().getCustomStore().get(mDisplayGroup.id);
        int position = 0;
        // A saved page is used only if it is an Integer below the new photo count. For example, a
        // saved 3 with 2 photos falls back to 0.
        if (savedPosition instanceof Integer
                && ((Integer) savedPosition) < pager.getAdapter().getCount()) {
            position = (Integer) savedPosition;
        }
        pager.setCurrentItem(position);
        // Written back even when unchanged, so the store holds the page actually shown, including
        // the 0 fallback.
        getBaseSocialContentAdapter().getCustomStore().put(mDisplayGroup.id, position);
        refreshState(true);
    }

    final void openPhotoDetails(int position) {
        Context context = getBaseSocialContentAdapter().getContext();
        // With no network only an alert is shown and nothing opens.
        if (!Utils.isNetworkAvailable(context)) {
            Utils.showAlert(context, context.getString(R.string.alert), context.getString(R.string.no_internet_connection));
        } else {
            PhotoDetailsFragment photoDetailsFragment = PhotoDetailsFragment.newInstance(mDisplayGroup, position);
            final Intent intent = FullScreenActivity.intent(getBaseSocialContentAdapter().getSocialAdapterContainer().getBaseActivity(), photoDetailsFragment);
            context.startActivity(intent);
        }
    }

    @Override
    protected EditMessageFragment createEditMessageFragment(AbstractTimeLineContentItem contentItem) {
        TimeLinePhotoContentEntry timeLinePhoto = ((TimeLinePhoto) contentItem).entry;
        String timeLinePhotoRev = timeLinePhoto.rev;
        String timeLinePhotoText = timeLinePhoto.attrs.title;
        List<Attachment> attachments = timeLinePhoto.attachments;

        // A local edit for this photo, whatever its status, overrides the revision, text and
        // attachments taken from the entry.
        ContentEditAction contentEdit = mLocalTimelineManager.getContentEdit(contentItem.id);
        if (contentEdit != null) {
            timeLinePhotoRev = contentEdit.rev;
            timeLinePhotoText = contentEdit.text;
            attachments = contentEdit.attachments;
        }

        // The image uri comes from the photo's url, never from the edit, or is the local image
        // while the photo has no url yet.
        return EditMessageFragment.newInstance(timeLinePhoto.attrs.url != null
                ? Uri.parse(timeLinePhoto.attrs.url) : timeLinePhoto.attrs.localImageUri,
                contentItem.id, timeLinePhotoRev, timeLinePhotoText, attachments);
    }
}
