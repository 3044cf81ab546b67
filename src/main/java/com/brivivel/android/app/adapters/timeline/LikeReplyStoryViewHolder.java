/*
 * Shows a timeline story that names the owner of a post or photo next to a like or comment action,
 * with a relative time. bindView keeps the story and builds the text through
 * setBadgeNameOnTextView, which fills the action string's %s with a span over the badge name. A
 * tap on the name reaches openAttendee through AttendeeNameSpan and opens the owner's profile. A
 * tap anywhere else, including the rest of the text, reaches onClick and opens the post or photo.
 * Both handlers read the story stored by bindView, so bindView must run before either.
 */
package com.brivivel.android.app.adapters.timeline;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brivivel.android.app.activities.FullScreenActivity;
import com.brivivel.android.app.activities.base.BaseAppActivity;
import com.brivivel.android.app.fragments.PhotoDetailsFragment;
import com.brivivel.android.app.fragments.PostDetailsFragment;
import com.brivivel.android.app.fragments.profiles.AttendeeProfileFragmentBuilder;
import com.brivivel.android.app.model.attendee.AbstractStory;
import com.brivivel.android.app.model.timeline.AbstractTimeLineContentEntry;
import com.brivivel.android.app.model.timeline.TimeLineItem;
import com.brivivel.android.app.model.timeline.TimeLinePhotoContentEntry;
import com.brivivel.android.app.model.timeline.TimeLinePostContentEntry;
import com.brivivel.android.app.model.timeline.TimelineDetails.LikeOrReply;
import com.brivivel.android.app.utils.Utils;
import com.brivivel.conf6sszen.R;

public class LikeReplyStoryViewHolder extends TimelineViewHolder implements View.OnClickListener {

    TextView contentTextView;

    TextView timeTextView;

    /**
     * Set by bindView and read by the click handlers; it is null until the first bind.
     */
    private AbstractStory mStory;

    Drawable likeIcon;
    Drawable commentIcon;

    public LikeReplyStoryViewHolder(BaseSocialContentAdapter adapter,
                                    ViewGroup parent) {
        // The super constructor needs the finished row view before this object exists, so
        // createView is static and uses no instance fields.
        super(adapter, createView(LayoutInflater.from(parent.getContext()), parent));
    }

    private static View createView(LayoutInflater layoutInflater, ViewGroup parent) {
        ViewGroup v = inflateItemLayout(parent);
        layoutInflater.inflate(R.layout.adapter_item_story, v, true);
        return v;
    }

    @Override
    public void bindView(TimeLineItem item, Context context) {
        // Any item that is not an AbstractStory makes this cast throw.
        mStory = (AbstractStory) item;
        LikeOrReply storyDetails = mStory.entry.object;
        timeTextView.setText(Utils.getRelativeTimeSpanString(storyDetails.createdAt.getTime(),
                context));

        String badgeName = mStory.entry.target.owner.badge.attrs.name;
        // 1 for a post target, 2 for a photo target
        int targetType = mStory.entry.target instanceof TimeLinePostContentEntry
                ? 1
                : 2;
        // Any target that is not a TimeLinePostContentEntry counts as a photo here, while onClick
        // opens nothing for a target that is neither type.
        setBadgeNameOnTextView(contentTextView, badgeName, this, targetType);
        contentTextView.setLinksClickable(true);
        contentTextView.setMovementMethod(LinkMovementMethod.getInstance());
        // Taps outside the text view land on the row and go to onClick.
        itemView.setOnClickListener(this);
    }

    private void setBadgeNameOnTextView(TextView view, String badgeName, View.OnClickListener listener, int targetPostType) {
        final AttendeeNameSpan attendeeSpan = new AttendeeNameSpan(this, view);
        int action;
        // Only the verb "like" picks the heart icon and the liked strings; every other verb is
        // shown as a comment.
        if (mStory.entry.verb.equals("like")) {
            contentTextView.setCompoundDrawablesWithIntrinsicBounds(likeIcon, null, null, null);
            action = targetPostType == 1 ?
                    R.string.liked_s_post : R.string.liked_s_photo;
        } else {
            contentTextView.setCompoundDrawablesWithIntrinsicBounds(commentIcon, null, null, null);
            action = targetPostType == 1 ?
                    R.string.commented_s_post : R.string.commented_s_photo;
        }

        SpannableStringBuilder ssbAction = new SpannableStringBuilder(getBaseSocialContentAdapter().getContext().getString(action));
        // This is the placeholder's position in the raw action text, and the spans below are set
        // around it before it is replaced. For example, if the text were "liked %s's post", this
        // is 6. The first span then covers 0 to 6, and the second starts at 8, just past the two
        // placeholder characters.
        final int badgeArgPosition = ssbAction.toString().indexOf("%s");

        // text around the "%s" placeholder passes clicks on to the listener
        ssbAction.setSpan(new ClickableSpan() {
                              @Override
                              public void updateDrawState(TextPaint ds) {
                                  ds.setUnderlineText(false);
                              }

                              @Override
                              public void onClick(View widget) {
                                  // Both outer spans pass itemView rather than the tapped widget,
                                  // so onClick receives the same view as for a tap on the row.
                                  listener.onClick(itemView);
                              }
                          },
                0, badgeArgPosition, Spannable.SPAN_INCLUSIVE_INCLUSIVE);

        ssbAction.setSpan(
                new ClickableSpan() {
                    @Override
                    public void updateDrawState(TextPaint ds) {
                        ds.setUnderlineText(false);
                    }

                    @Override
                    public void onClick(View widget) {
                        listener.onClick(itemView);
                    }
                },
                badgeArgPosition + 2, ssbAction.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE
        );

        SpannableStringBuilder ssbBadgeName = new SpannableStringBuilder(badgeName);
        ssbBadgeName.setSpan(attendeeSpan, 0, ssbBadgeName.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        // TextUtils.replace swaps the %s for the name and keeps both the action spans and the
        // AttendeeNameSpan, giving one text with three clickable regions.
        view.setText(TextUtils.replace(ssbAction, new String[]{"%s"}, new CharSequence[]{ssbBadgeName}));
        view.setMovementMethod(LinkMovementMethod.getInstance());
    }

    @Override
    public void onClick(View v) {
        // A post opens in place through switchContent, while a photo opens in a separate
        // FullScreenActivity that shows just that one photo at index 0.
        final BaseAppActivity act = getBaseSocialContentAdapter()
                .getSocialAdapterContainer()
                .getBaseActivity();
        AbstractTimeLineContentEntry targetEntry = mStory.entry.target;
        if (targetEntry instanceof TimeLinePostContentEntry) {
            act.switchContent(PostDetailsFragment.newInstance(
                    ((TimeLinePostContentEntry) targetEntry).id, false));
        } else if (targetEntry instanceof TimeLinePhotoContentEntry) {
            PhotoDetailsFragment fragment = PhotoDetailsFragment.newInstance(
                    new String[]{((TimeLinePhotoContentEntry) targetEntry).id}, 0);
            final Intent intent = FullScreenActivity.intent(
                    getBaseSocialContentAdapter().getSocialAdapterContainer().getBaseActivity(), fragment);
            getBaseSocialContentAdapter().getContext().startActivity(intent);
        }
    }

    /**
     * Called from AttendeeNameSpan; the profile it opens belongs to the same target owner whose
     * badge name the span covers.
     */
    final void openAttendee() {
        String attendeeId = mStory.entry.target.owner.id;
        BaseAppActivity activity = getBaseSocialContentAdapter()
                .getSocialAdapterContainer()
                .getBaseActivity();
        activity.switchContent(new AttendeeProfileFragmentBuilder(attendeeId)
                .build());
    }
}
