/*
 * Base holder for timeline rows of posts, photos and photo groups. bindView fills in the owner
 * badge and the time, wires the like, reply and more buttons when the row has them, and sets the
 * row's alpha. Button actions go through the adapter's loginedAction and call SocialProvider. On
 * success they either patch the entry locally and redraw the row or ask the screen for a VIEWPORT
 * reload. Whether content is still being sent is read from the adapter's LocalTimelineManager on
 * each check; it both dims the row and disables its buttons.
 */
package com.brivivel.android.app.adapters.timeline;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.net.Uri;
import android.support.v7.widget.PopupMenu;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.TextView;

import com.brivivel.android.app.activities.base.BaseAppActivity;
import com.brivivel.android.app.fragments.PostDetailsFragment;
import com.brivivel.android.app.fragments.create_post.EditMessageFragment;
import com.brivivel.android.app.fragments.profiles.AttendeeProfileFragmentBuilder;
import com.brivivel.android.app.model.attendee.Attendee;
import com.brivivel.android.app.model.timeline.AbstractTimeLineContentEntry;
import com.brivivel.android.app.model.timeline.AbstractTimeLineContentItem;
import com.brivivel.android.app.model.timeline.Hidden;
import com.brivivel.android.app.model.timeline.TimeLineDisplayGroup;
import com.brivivel.android.app.model.timeline.TimeLineItem;
import com.brivivel.android.app.model.timeline.TimeLinePhoto;
import com.brivivel.android.app.model.timeline.TimeLinePhotoContentEntry;
import com.brivivel.android.app.model.timeline.TimeLinePostContentEntry;
import com.brivivel.android.app.model.timeline.TimelineDetails;
import com.brivivel.android.app.model.timeline.attachment.Attachment;
import com.brivivel.android.app.providers.timeline.ContentEditAction;
import com.brivivel.android.app.providers.timeline.LocalTimelineManager;
import com.brivivel.android.app.providers.timeline.SendingStatus;
import com.brivivel.android.app.utils.AvatarUtils.AvatarHoldersHelper;
import com.brivivel.android.app.utils.Utils;
import com.brivivel.conf6sszen.R;

import java.util.Date;
import java.util.Iterator;
import java.util.List;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;

import timber.log.Timber;

/**
 * Row of a post or of photos: the owner's badge and the time on top, the content in content_frame
 * and, for a single post or photo, like, reply and more buttons below. A photo group shows the
 * buttons on each of its pages instead. Content still being sent is dimmed and takes no actions.
 */
public abstract class ContentViewHolder extends TimelineViewHolder {

    View badgeLayout;
    ImageView avatarImageView;
    TextView nameTextView;
    TextView timeTextView;

    // absent in photo group rows
    CheckedTextView likeButton;
    CheckedTextView replyButton;
    ImageView moreButton;

    /**
     * Shared avatar helper from the adapter, used to bind the owner's picture into this holder.
     */
    private final AvatarHoldersHelper<TimelineViewHolder> mAvatarHoldersHelper;
    /**
     * The item last bound; refreshState and notifyRowChanged read it, so they are meaningful only
     * after bindView.
     */
    private TimeLineItem mItem;

    protected ContentViewHolder(BaseSocialContentAdapter adapter,
                                AvatarHoldersHelper<TimelineViewHolder> avatarHoldersHelper,
                                View itemView) {
        super(adapter, itemView);
        mAvatarHoldersHelper = avatarHoldersHelper;
    }

    /**
     * The row frame with the content layout in it; the caller puts its content into
     * R.id.content_frame.
     */
    public static View createView(LayoutInflater inflater, ViewGroup parent) {
        // With attachToRoot true, inflate returns the frame from inflateItemLayout, now holding
        // timeline_content, rather than timeline_content's own root.
        return inflater.inflate(R.layout.timeline_content, inflateItemLayout(parent), true);
    }

    /**
     * Takes a post or photo, or a photo group.
     */
    @Override
    protected void bindView(TimeLineItem item, Context context) {
        mItem = item;
        // Any item that is neither a TimeLineDisplayGroup nor an AbstractTimeLineContentItem fails
        // this cast.
        final Attendee owner = item instanceof TimeLineDisplayGroup
                ? ((TimeLineDisplayGroup) item).owner
                : ((AbstractTimeLineContentItem) item).getEntry().owner;

        mAvatarHoldersHelper.bindAvatar(this, owner, avatarImageView);
        // A missing owner clears the name, and the badge click then does nothing.
        nameTextView.setText(owner != null ? owner.getSafeName() : null);
        Date time = item.getTimeStamp();
        timeTextView.setText(time != null ? Utils.getRelativeTimeSpanString(time.getTime(), context) : null);
        // The owner is captured at bind time; rebinding the recycled holder replaces this
        // listener.
        badgeLayout.setOnClickListener(v -> {
            if (owner != null) {
                getBaseSocialContentAdapter().getSocialAdapterContainer().getBaseActivity()
                        .switchContent(new AttendeeProfileFragmentBuilder(owner.id).build());
            }
        });

        if (item instanceof AbstractTimeLineContentItem) {
            // Only likeButton is tested; replyButton and moreButton are taken to be present
            // whenever it is.
            if (likeButton != null) {
                bindActionButtons((AbstractTimeLineContentItem) item, context, likeButton, replyButton, moreButton);
            }
            // A photo group does not reach this call, so its alpha is left as it was.
            refreshState(false);
        }
    }

    /**
     * Dims the row while its content (the newest photo of a group) is being sent. A row at its
     * alpha already is left alone, and the fade is an animator of its own: the list's item
     * animations run on the row's animate().
     */
    protected void refreshState(boolean animated) {
        // Example: a post still being sent gives 0.5; once it is sent, a rebind with animated true
        // fades the row from 0.5 to 1 over 200 ms.
        final float alpha = isSending(mItem) ? 0.5f : 1f;
        if (itemView.getAlpha() == alpha) {
            return;
        }
        if (animated) {
            ObjectAnimator.ofFloat(itemView, View.ALPHA, alpha).setDuration(200L).start();
        } else {
            itemView.setAlpha(alpha);
        }
    }

    /**
     * Like (with the count of likes), reply (with the count of replies, opens the thread) and the
     * more menu of one post or photo.
     */
    void bindActionButtons(final AbstractTimeLineContentItem item, final Context context,
                           final CheckedTextView likeButton, final CheckedTextView replyButton,
                           final ImageView moreButton) {
        final AbstractTimeLineContentEntry entry = item.getEntry();
        // Buttons are disabled while the content is still being sent, so no like or reply can
        // start from content the manager still holds as local.
        final boolean enabled = !isSending(item);
        likeButton.setEnabled(enabled);
        replyButton.setEnabled(enabled);
        moreButton.setEnabled(enabled);

        likeButton.setChecked(entry.isLiked);
        // Counts skip hidden likes and replies: three likes, one of them hidden, show "2".
        setCount(context, likeButton, visibleCount(entry.likes));
        replyButton.setChecked(entry.isReplied);
        setCount(context, replyButton, visibleCount(entry.replies));

        // Listeners are set on every bind because holders are recycled; each new listener replaces
        // the last.
        likeButton.setOnClickListener(v -> toggleLike(item));
        // The second argument tells the details screen whether the item is a photo.
        replyButton.setOnClickListener(v -> getBaseSocialContentAdapter().getSocialAdapterContainer().getBaseActivity()
                .switchContent(PostDetailsFragment.newInstance(item.id, item instanceof TimeLinePhoto)));
        // The menu is built only after loginedAction yields the current attendee, because its
        // entries depend on whether that attendee owns the item.
        moreButton.setOnClickListener(v -> getBaseSocialContentAdapter().loginedAction(
                attendee -> showMoreMenu(item, attendee, context, moreButton)));
    }

    /**
     * The editor for the post or photo, starting from a local edit when there is one.
     */
    protected EditMessageFragment buildEditFragment(AbstractTimeLineContentItem item) {
        final AbstractTimeLineContentEntry entry = item.getEntry();
        Uri photo = null;
        String text;
        // A photo's URI and title seed the editor; any other entry is treated as a post and must
        // be a TimeLinePostContentEntry.
        if (entry instanceof TimeLinePhotoContentEntry) {
            photo = Uri.parse(((TimeLinePhotoContentEntry) entry).attrs.url);
            text = ((TimeLinePhotoContentEntry) entry).attrs.title;
        } else {
            text = ((TimeLinePostContentEntry) entry).attrs.text;
        }
        String rev = entry.rev;
        List<Attachment> attachments = entry.attachments;

        ContentEditAction edit = getBaseSocialContentAdapter().mLocalTimelineManager.getContentEdit(item.id);
        // A pending local edit takes precedence for revision, text and attachments, so the editor
        // resumes from it; the photo URI always comes from the entry.
        if (edit != null) {
            rev = edit.rev;
            text = edit.text;
            attachments = edit.attachments;
        }
        return EditMessageFragment.newInstance(photo, item.id, rev, text, attachments);
    }

    /**
     * Overridable hook used by the more menu; by default it returns buildEditFragment's result.
     */
    protected EditMessageFragment createEditMessageFragment(AbstractTimeLineContentItem item) {
        return buildEditFragment(item);
    }

    private void toggleLike(final AbstractTimeLineContentItem item) {
        final BaseSocialContentAdapter adapter = getBaseSocialContentAdapter();
        // The state is read when the button is tapped, before sign-in, and it decides both the
        // server call and the local patch.
        final boolean liked = item.getEntry().isLiked;
        adapter.loginedAction(attendee -> {
            Observable<String> action = liked
                    ? adapter.mSocialProvider.unlike(item.id)
                    : adapter.mSocialProvider.like(item.id, attendee.id);
            action.observeOn(AndroidSchedulers.mainThread())
                    .subscribe(result -> {
                        // shown at once; the rows on screen are loaded again for the server's state
                        AbstractTimeLineContentEntry entry = item.getEntry();
                        // Flipped from the value read before the call, not from the entry's
                        // current state.
                        entry.isLiked = !liked;
                        if (liked) {
                            // Removal goes through the iterator, which allows deleting while
                            // looping, and removes every like by this attendee. Unlike
                            // visibleCount, this step requires entry.likes to be non-null.
                            for (Iterator<TimelineDetails.Like> it = entry.likes.iterator(); it.hasNext(); ) {
                                if (attendee.id.equals(it.next().ownerId)) {
                                    it.remove();
                                }
                            }
                        } else {
                            // A local like with the current time and a new Hidden object, built so
                            // that the count and the checked state change before the reload.
                            TimelineDetails.Like like = new TimelineDetails.Like();
                            like.ownerId = attendee.id;
                            like.owner = attendee;
                            like.createdAt = new Date();
                            like.hidden = new Hidden();
                            entry.likes.add(like);
                        }
                        notifyRowChanged();
                        adapter.requestUpdate(BaseSocialContentAdapter.UpdateRequest.VIEWPORT);
                    }, e -> Timber.d(e, "Not liked/unliked %s", item.id));
        });
    }

    private void showMoreMenu(final AbstractTimeLineContentItem item, Attendee me, Context context, View anchor) {
        final BaseSocialContentAdapter adapter = getBaseSocialContentAdapter();
        final BaseAppActivity activity = adapter.getSocialAdapterContainer().getBaseActivity();
        final AbstractTimeLineContentEntry entry = item.getEntry();
        PopupMenu popupMenu = new PopupMenu(context, anchor);
        // Only the owner, matched by attendee id, gets edit and hide or unhide; everyone else gets
        // only mark as inappropriate. An entry without an owner counts as someone else's.
        if (entry.owner != null && me.id.equals(entry.owner.id)) {
            popupMenu.getMenu().add(R.string.edit).setOnMenuItemClickListener(menuItem -> {
                activity.switchContent(createEditMessageFragment(item));
                return true;
            });
            // A missing Hidden object counts as not hidden, so the menu offers hide.
            final boolean hidden = entry.hidden != null && entry.hidden.status;
            popupMenu.getMenu().add(hidden ? R.string.unhide : R.string.hide).setOnMenuItemClickListener(menuItem -> {
                runContentAction(context, hidden
                        ? adapter.mSocialProvider.contentUnhide(item.id)
                        : adapter.mSocialProvider.contentHide(item.id), hidden ? R.string.can_not_unhide : R.string.can_not_hide);
                return true;
            });
        } else {
            popupMenu.getMenu().add(R.string.mark_as_inappropriate).setOnMenuItemClickListener(menuItem -> {
                // The generic error string is shown if marking fails.
                runContentAction(context, adapter.mSocialProvider.contentMarkInappropriate(item.id), R.string.error);
                return true;
            });
        }
        popupMenu.show();
    }

    private void runContentAction(Context context, Observable<String> action, int errorMessage) {
        // Results come back on the main thread, where the alert and the adapter may be touched.
        // Success changes nothing locally; the VIEWPORT request reloads the visible rows.
        action.observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        result -> getBaseSocialContentAdapter().requestUpdate(BaseSocialContentAdapter.UpdateRequest.VIEWPORT),
                        e -> {
                            Timber.d(e, "content action failed");
                            // errorMessage is a string resource id, for example
                            // R.string.can_not_hide.
                            Utils.showAlert(context, context.getString(errorMessage));
                        });
    }

    private void notifyRowChanged() {
        // indexOf looks up the bound item by equals in the current list; if a swap dropped it, the
        // result is -1 and nothing is redrawn.
        int index = getBaseSocialContentAdapter().getItems().indexOf(mItem);
        if (index >= 0) {
            getBaseSocialContentAdapter().notifyItemChanged(index);
        }
    }

    private boolean isSending(TimeLineItem item) {
        if (item instanceof TimeLineDisplayGroup) {
            // A group follows its first entry, so the group must hold at least one entry.
            return isSending((TimeLineItem) ((TimeLineDisplayGroup) item).entry.get(0));
        }
        if (!(item instanceof AbstractTimeLineContentItem)) {
            return false;
        }
        final String id = ((AbstractTimeLineContentItem) item).id;
        final LocalTimelineManager manager = getBaseSocialContentAdapter().mLocalTimelineManager;
        final ContentEditAction edit = manager.getContentEdit(id);
        // Content counts as sending while the manager still holds its id as local, or while its
        // pending edit has status SENDING.
        return manager.isLocal(id) || (edit != null && edit.status == SendingStatus.SENDING);
    }

    private static int visibleCount(List<? extends TimelineDetails.LikeOrReply> likesOrReplies) {
        int count = 0;
        if (likesOrReplies != null) {
            for (TimelineDetails.LikeOrReply likeOrReply : likesOrReplies) {
                // Entries without a Hidden object count as visible, and a null list counts as
                // zero.
                if (likeOrReply.hidden == null || !likeOrReply.hidden.status) {
                    count++;
                }
            }
        }
        return count;
    }

    /**
     * A zero count shows only the icon, without the padding that would offset it.
     */
    private static void setCount(Context context, CheckedTextView button, int count) {
        if (count > 0) {
            button.setText(String.valueOf(count));
            button.setCompoundDrawablePadding(Utils.dipToPixels(context, 8));
        } else {
            button.setText(null);
            button.setCompoundDrawablePadding(0);
        }
    }
}
