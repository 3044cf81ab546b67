/*
 * Shows a text post in the timeline. createView nests the post layout inside the content frame of
 * the shared content row, and bindView lets the superclass fill in the shared parts before setting
 * the message. The message comes from a local edit when one is pending or sent, otherwise from the
 * post entry. Hidden posts get an overlay and no tap handling. Other posts open their detail
 * screen on tap, once the network check passes.
 */
package com.brivivel.android.app.adapters.timeline;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brivivel.android.app.fragments.PostDetailsFragment;
import com.brivivel.android.app.model.timeline.TimeLineItem;
import com.brivivel.android.app.model.timeline.TimeLinePost;
import com.brivivel.android.app.model.timeline.attachment.Attachment;
import com.brivivel.android.app.providers.timeline.ContentEditAction;
import com.brivivel.android.app.providers.timeline.SendingStatus;
import com.brivivel.android.app.utils.AvatarUtils;
import com.brivivel.android.app.utils.MentionsHelper;
import com.brivivel.android.app.utils.Utils;
import com.brivivel.conf6sszen.R;

import java.util.List;

/**
 * Timeline row of a text post with its marked mentions, and an overlay when it is hidden. A tap
 * on a post that is not hidden opens its thread.
 */
public class PostViewHolder extends ContentViewHolder {
    TextView messageTextView;
    View hiddenLayout;

    public PostViewHolder(BaseSocialContentAdapter adapter,
                          AvatarUtils.AvatarHoldersHelper<TimelineViewHolder> avatarHoldersHelper, ViewGroup parent) {
        super(adapter, avatarHoldersHelper, createView(parent));
    }

    public static View createView(ViewGroup parent) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View contentView = ContentViewHolder.createView(inflater, parent);
        // The post layout is attached under the content_frame child, so the shared content layout
        // must contain a ViewGroup with that id.
        inflater.inflate(R.layout.timeline_post, ((ViewGroup) contentView.findViewById(R.id.content_frame)), true);
        return contentView;
    }

    @Override
    public void bindView(TimeLineItem item, Context context) {
        final TimeLinePost post = (TimeLinePost) item;
        super.bindView(post, context);

        String text = post.entry.attrs.text;
        List<Attachment> attachments = post.entry.attachments;
        // a local edit shows until its sending fails
        ContentEditAction editAction = getBaseSocialContentAdapter().mLocalTimelineManager.getContentEdit(post.id);
        // Text and attachments are swapped together so mention marking uses the attachments that
        // belong to the edited text.
        if (editAction != null && editAction.status != SendingStatus.FAILED) {
            text = editAction.text;
            attachments = editAction.attachments;
        }
        messageTextView.setText(MentionsHelper.markMentions(text, attachments,
                getBaseSocialContentAdapter().getSocialAdapterContainer().getBaseActivity()));

        boolean hidden = Utils.nullSafe(() -> post.entry.hidden.status, false);
        hiddenLayout.setVisibility(hidden ? View.VISIBLE : View.GONE);
        if (hidden) {
            // Rows are recycled, so a hidden post must clear any listener an earlier visible post
            // set. Clickable is reset as well, because setting a listener makes the view
            // clickable.
            itemView.setOnClickListener(null);
            itemView.setClickable(false);
        } else {
            itemView.setOnClickListener(v -> openThread(context, post));
        }
    }

    private void openThread(Context context, TimeLinePost post) {
        // With no network an alert is shown and the thread is not opened.
        if (!Utils.isNetworkAvailable(context)) {
            Utils.showAlert(context, context.getString(R.string.alert), context.getString(R.string.no_internet_connection));
        } else {
            getBaseSocialContentAdapter().getSocialAdapterContainer().getBaseActivity()
                    .switchContent(PostDetailsFragment.newInstance(post.id, false));
        }
    }
}
