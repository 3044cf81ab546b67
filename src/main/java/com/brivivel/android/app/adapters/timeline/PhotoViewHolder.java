/*
 * Shows a timeline photo post: its image, its message with mentions marked, and a banner when the
 * photo is hidden, inside the shared row built by ContentViewHolder. The constructor inflates the
 * photo layout into that row and takes the adapter's local timeline manager, which bindView and
 * buildEditFragment both ask for a pending edit of the current photo. bindView must run before a
 * click or an edit, because it stores the photo they act on. Tapping a visible photo opens its
 * details full screen when a network is available.
 */
package com.brivivel.android.app.adapters.timeline;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.brivivel.android.app.activities.FullScreenActivity;
import com.brivivel.android.app.fragments.PhotoDetailsFragment;
import com.brivivel.android.app.fragments.create_post.EditMessageFragment;
import com.brivivel.android.app.model.timeline.AbstractTimeLineContentItem;
import com.brivivel.android.app.model.timeline.TimeLineDisplayGroup;
import com.brivivel.android.app.model.timeline.TimeLineItem;
import com.brivivel.android.app.model.timeline.TimeLinePhoto;
import com.brivivel.android.app.model.timeline.attachment.Attachment;
import com.brivivel.android.app.providers.timeline.ContentEditAction;
import com.brivivel.android.app.providers.timeline.LocalTimelineManager;
import com.brivivel.android.app.providers.timeline.SendingStatus;
import com.brivivel.android.app.utils.AvatarUtils;
import com.brivivel.android.app.utils.MentionsHelper;
import com.brivivel.android.app.utils.Utils;
import com.brivivel.conf6sszen.R;

import java.util.List;

public class PhotoViewHolder extends ContentViewHolder {
    TextView messageTextView;
    ImageView imageView;
    View hiddenLayout;

    Drawable errorDrawable;

    private TimeLinePhoto mCurrentPhoto;
    private LocalTimelineManager mLocalTimelineManager;


    public PhotoViewHolder(BaseSocialContentAdapter baseSocialContentAdapter,
                           AvatarUtils.AvatarHoldersHelper<TimelineViewHolder> avatarHoldersHelper, ViewGroup parent) {
        super(baseSocialContentAdapter, avatarHoldersHelper, createView(parent));
        // Shared with the adapter, so edits recorded there show up on the next bind.
        mLocalTimelineManager = baseSocialContentAdapter.mLocalTimelineManager;
    }

    /**
     * Static because it runs as an argument to the super constructor, before the holder exists; it
     * builds the common row and then inflates timeline_photo into that row's content_frame,
     * attached.
     */
    public static View createView(ViewGroup parent) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View contentView = ContentViewHolder.createView(inflater, parent);
        inflater.inflate(R.layout.timeline_photo, ((ViewGroup) contentView.findViewById(R.id.content_frame)), true);
        return contentView;
    }

    @Override
    public void bindView(TimeLineItem item, Context context) {
        // The item is a photo (an attendee's activity) or a display group of photos (the
        // timeline). Only a group's first entry is shown, and an empty group throws here.
        TimeLinePhoto photo = item instanceof TimeLinePhoto ? (TimeLinePhoto) item
                : ((TimeLineDisplayGroup<TimeLinePhoto>) item).entry.get(0);
        // Kept so the click handler and buildEditFragment act on the photo actually shown, which
        // for a group is its first entry.
        mCurrentPhoto = photo;
        super.bindView(photo, getBaseSocialContentAdapter().getContext());

        // A parsed server URL takes priority over localImageUri, and errorDrawable is passed for a
        // failed load.
        Uri remoteUri = (photo.entry.attrs.url != null) ? Uri.parse(photo.entry.attrs.url) : null;
        Uri localUri = photo.entry.attrs.localImageUri;
        Utils.loadTimelineImageOrDefault(context, remoteUri == null ? localUri : remoteUri, imageView, errorDrawable);

        String content = photo.entry.attrs.title;
        List<Attachment> attachments = photo.entry.attachments;

        ContentEditAction editAction = mLocalTimelineManager.getContentEdit(photo.id);

        // A pending edit replaces the shown text and attachments, but a FAILED one is ignored so
        // the stored title and attachments stay visible.
        if (editAction != null && (editAction.status != SendingStatus.FAILED)) {
            content = editAction.text;
            attachments = editAction.attachments;
        }

        // Falls back to false, the default given to nullSafe, when the hidden status cannot be
        // read.
        boolean hidden = Utils.nullSafe(() -> photo.entry.hidden.status, false);
        hiddenLayout.setVisibility(hidden?View.VISIBLE:View.GONE);
        CharSequence markedMention = MentionsHelper.markMentions(content, attachments,
                getBaseSocialContentAdapter().getSocialAdapterContainer().getBaseActivity());
        messageTextView.setText(markedMention);

        // Hidden photos are made non-clickable; visible ones open the detail screen on tap.
        if (hidden) {
            itemView.setClickable(false);
        } else {
            itemView.setOnClickListener(v -> openDetailedScreen(context));
        }
    }

    private void openDetailedScreen(Context context) {
        // Offline, only an alert is shown; online, a PhotoDetailsFragment holding just this
        // photo's id and starting at index 0 is wrapped in a FullScreenActivity intent.
        if(!Utils.isNetworkAvailable(context)) {
            Utils.showAlert(context, context.getString(R.string.alert), context.getString(R.string.no_internet_connection));
        } else {
            PhotoDetailsFragment photoDetailsFragment = PhotoDetailsFragment.newInstance(new String[]{mCurrentPhoto.id},0);
            Intent intent = FullScreenActivity.intent(getBaseSocialContentAdapter().getSocialAdapterContainer().getBaseActivity(), photoDetailsFragment);
            getBaseSocialContentAdapter().getContext().startActivity(intent);
        }
    }

    @Override
    protected EditMessageFragment buildEditFragment(AbstractTimeLineContentItem item) {
        String rev = mCurrentPhoto.entry.rev;
        String title = mCurrentPhoto.entry.attrs.title;
        List<Attachment> attachments = mCurrentPhoto.entry.attachments;
        ContentEditAction editAction = mLocalTimelineManager.getContentEdit(mCurrentPhoto.id);

        // Unlike bindView, a FAILED edit is used here too, so the editor opens with the edit's
        // rev, text and attachments.
        if (editAction != null) {
            rev = editAction.rev;
            title = editAction.text;
            attachments = editAction.attachments;
        }
        // The image URI comes from the server URL, even when an edit exists, or is the local image
        // while the photo has no URL yet.
        return EditMessageFragment.newInstance(mCurrentPhoto.entry.attrs.url != null ? Uri.parse(mCurrentPhoto.entry.attrs.url)
                : mCurrentPhoto.entry.attrs.localImageUri, mCurrentPhoto.id,
                rev, title, attachments);
    }
}
