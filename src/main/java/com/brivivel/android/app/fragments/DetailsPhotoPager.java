/*
 * Shows a swipeable page for each photo post in the fragment's list of details subjects, reusing a
 * pooled layout when the pool holds one. Each page subscribes to two streams: the fragment's
 * shared controls-state subject, which fades the page footer, and the details subject for its own
 * position, which rebinds the text, counts, hidden state, menu and image on every emission. Both
 * subscriptions live in one CompositeSubscription stored as the layout's tag, and destroyItem
 * unsubscribes it before removing the view. Menu actions call the social provider, then ask the
 * fragment to refetch that position, which pushes fresh details back through the same subject.
 */
package com.brivivel.android.app.fragments;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.support.v4.util.Pools;
import android.support.v4.view.PagerAdapter;
import android.support.v7.widget.PopupMenu;
import android.text.method.LinkMovementMethod;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brivivel.android.app.model.timeline.TimelineDetails;
import com.brivivel.android.app.model.timeline.attachment.Attachment;
import com.brivivel.android.app.providers.timeline.ContentEditAction;
import com.brivivel.android.app.providers.timeline.SendingStatus;
import com.brivivel.android.app.utils.MentionsHelper;
import com.brivivel.android.app.utils.Utils;
import com.brivivel.conf6sszen.R;
import com.davemorrissey.labs.subscaleview.ImageSource;
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.subscriptions.CompositeSubscription;

import timber.log.Timber;

class DetailsPhotoPager extends PagerAdapter {

    /**
     * Holds at most 10 layouts; acquire returns null when the pool is empty, and instantiateItem
     * handles that by inflating a new layout.
     */
    private Pools.Pool<RelativeLayout> layoutPool = new Pools.SimplePool<>(10);

    final PhotoDetailsFragment fragment;

    DetailsPhotoPager(PhotoDetailsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public int getCount() {
        // One subject exists per photo post id, created in the fragment's onCreate, so the page
        // count equals the number of ids passed in.
        return fragment.mDetailsObservables.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        // instantiateItem returns the layout itself as the page object, so a view matches its
        // object only when they are the same instance.
        return view.equals(o);
    }

    @Override
    public Object instantiateItem(final ViewGroup container, final int position) {
        RelativeLayout layout = layoutPool.acquire();

        // Inflated with attachToRoot false because the layout is added to the container explicitly
        // further down.
        if (layout == null) {
            layout = (RelativeLayout) LayoutInflater.from(container.getContext())
                    .inflate(R.layout.details_photo_item, container, false);
        }

        final SubsamplingScaleImageView imageView = (SubsamplingScaleImageView)
                layout.findViewById(R.id.image_view);

        final ProgressBar progressBar = (ProgressBar) layout.findViewById(R.id.progress);

        final TextView messageTextView = (TextView) layout.findViewById(R.id.text);
        View hiddenLayout = layout.findViewById(R.id.hidden_layout);

        final CheckedTextView likeButton = (CheckedTextView) layout.findViewById(R.id.likeButton);
        final CheckedTextView replyButton = (CheckedTextView) layout.findViewById(R.id.replyButton);
        final ImageView moreButton = (ImageView) layout.findViewById(R.id.moreButton);

        Utils.setWhiteTintForLikeReplyMoreButtons(likeButton, replyButton, moreButton);

        final ViewGroup footer = (ViewGroup) layout.findViewById(R.id.details_photo_footer);
        // Copies the badge container's bottom padding, so the like, reply and more buttons keep
        // the same bottom inset as the badge area.
        footer.setPadding(0, 0, 0, fragment.badgeContainer.getPaddingBottom());

        // In SubsamplingScaleImageView this caps the maximum zoom by pixel density rather than by
        // a fixed scale factor.
        imageView.setMinimumDpi(80);

        likeButton.setBackgroundResource(R.drawable.bg_timeline_photo_button);
        replyButton.setBackgroundResource(R.drawable.bg_timeline_photo_button);
        moreButton.setBackgroundResource(R.drawable.bg_timeline_photo_button);

        // Without a movement method, clickable spans in the marked-up post text would not react to
        // taps.
        messageTextView.setMovementMethod(LinkMovementMethod.getInstance());

        // controlsStateSubject is a BehaviorSubject, so a newly built page receives the latest
        // fade state at once and matches pages already on screen.
        CompositeSubscription detailsSubscription =
                    new CompositeSubscription(
                            fragment.controlsStateSubject
                                    .asObservable()
                                    .subscribe(fadeAndAnimated -> runControlsAnimation(footer, fadeAndAnimated)));

        imageView.setOnClickListener(this::onImageClick);

        // Must precede the details subscription: the replayed details can bind synchronously, and
        // the layout then needs to be in the container.
        container.addView(layout, 0);

        // The position's BehaviorSubject replays its last details, so a recreated page binds
        // immediately; later fetches rebind the same views. The fetch in the fragment has no
        // observeOn, so the switch to the main thread happens here.
        detailsSubscription.add(
            fragment.mDetailsObservables
                .get(position)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(details ->
                            bindDetails(messageTextView,
                                        likeButton,
                                        replyButton,
                                        container,
                                        hiddenLayout,
                                        moreButton,
                                        position,
                                        imageView,
                                        progressBar,
                                        details)));

        // destroyItem casts this tag to a Subscription and unsubscribes it, so nothing else may
        // overwrite the layout's tag.
        layout.setTag(detailsSubscription);

        return layout;
    }

    private static void runControlsAnimation(ViewGroup footer, Pair<Float, Boolean> fadeAndAnimated) {
        Utils.runHidingAnimation(
                footer,
                fadeAndAnimated.first,
                fadeAndAnimated.second);
    }

    private void onImageClick(View v) {
        fragment.toggleControls();
    }

    /**
     * Called on every emission for the page, so each step overwrites whatever an earlier emission
     * set on the same views, including listeners and clickability.
     */
    final void bindDetails(
            final TextView messageTextView,
            final CheckedTextView likeButton,
            final CheckedTextView replyButton,
            final ViewGroup container,
            final View hiddenLayout,
            final ImageView moreButton,
            final int position,
            final SubsamplingScaleImageView imageView,
            ProgressBar progressBar,
            TimelineDetails details
    ) {
        // updating post text

        // calculating text
        String text = details.attrs.get("title");
        List<Attachment> attachments = details.attachments;

        // A local edit replaces the server title and attachments unless its sending failed; with
        // no edit, or a FAILED one, the server values stay.
        ContentEditAction edit = fragment.timelineManager.getContentEdit(details.id);
        if (edit != null && edit.status != SendingStatus.FAILED) {
            text = edit.text;
            attachments = edit.attachments;
        }

        messageTextView.setText(
                MentionsHelper.markMentions(
                        text,
                        attachments,
                        fragment.getBaseActivity()));

        likeButton.setChecked(details.isLiked);
        replyButton.setChecked(details.isReplied);

        // Hidden likes are left out of both the count and the id list passed to the likes screen;
        // for example, three likes with one hidden show "2" and pass two ids.
        ArrayList<String> likeIds = new ArrayList<>(details.likes.size());
        for (TimelineDetails.Like like : details.likes) {
            if (!like.hidden.status) {
                likeIds.add(like.ownerId);
            }
        }

        // Observable.from over a list emits on the calling thread, so the blocking single()
        // returns the visible-reply count right away.
        Integer repliesCount = Observable.from(details.replies)
                .filter(reply -> isReplyVisible(reply))
                .count()
                .toBlocking().single();

        // like
        int padding = Utils.dipToPixels(container.getContext(), 8);
        // With no likes the number and its 8dp icon gap are removed, leaving only the icon; a
        // positive count shows the number after the gap.
        if (likeIds.size() > 0) {
            likeButton.setText("" + likeIds.size());
            likeButton.setCompoundDrawablePadding(padding);
        } else {
            likeButton.setText(null);
            likeButton.setCompoundDrawablePadding(0);
        }

        // reply
        if (repliesCount > 0) {
            replyButton.setText("" + repliesCount);
            replyButton.setCompoundDrawablePadding(padding);
        } else {
            replyButton.setText(null);
            replyButton.setCompoundDrawablePadding(0);
        }

        // A clickable hidden overlay consumes touches on the post while it is shown; GONE removes
        // it when the post is not hidden.
        boolean isHiddenByOwner = details.hidden.status;
        hiddenLayout.setClickable(isHiddenByOwner);
        hiddenLayout.setVisibility(isHiddenByOwner ? View.VISIBLE : View.GONE);

        // setOnClickListener makes a view clickable again, so a page that rebinds from hidden to
        // visible gets working buttons back.
        if (isHiddenByOwner) {
            likeButton.setClickable(false);
            replyButton.setClickable(false);
        } else {
            likeButton.setOnClickListener(v -> openLikesList(likeIds, details, v));
            replyButton.setOnClickListener(v -> openPostDetails(details, v));
        }

        // The more button is wired even while the post is hidden, since that menu holds the Unhide
        // action.
        moreButton.setOnClickListener(
                v -> onMoreClick(
                        container, moreButton, details, position, v));

        // Picasso holds targets only weakly, so the target is also stored as the image view's tag
        // to keep it alive until the load finishes.
        Target target = new Target() {
            @Override
            public void onPrepareLoad(Drawable placeHolderDrawable) { }
            @Override
            public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom loadedFrom) {
                // RGB_565 uses 2 bytes per pixel instead of ARGB_8888's 4 and drops alpha, halving
                // the memory of the bitmap handed to the zoom view.
                Bitmap rgb565Bitmap = bitmap.copy(Bitmap.Config.RGB_565, false);
                imageView.setImage(ImageSource.bitmap(rgb565Bitmap));
                progressBar.setVisibility(View.GONE);
            }

            @Override
            public void onBitmapFailed(Drawable errorDrawable) {
                imageView.setImage(ImageSource.resource(R.drawable.timeline_photo_error));
                progressBar.setVisibility(View.GONE);
            }
        };

        imageView.setTag(target);
        Picasso.with(fragment.getActivity())
                .load(details.attrs.get("url"))
                .error(R.drawable.timeline_photo_error)
                .into(target);
    }

    private static Boolean isReplyVisible(TimelineDetails.Reply reply) {
        return !reply.hidden.status;
    }

    private void openLikesList(
            ArrayList<String> likeIds,
            TimelineDetails details,
            View v
    ) {
        fragment.getBaseActivity().switchContent(new LikesListFragmentBuilder(
                        true,
                        likeIds,
                        details.id)
                        .build());
    }

    private void openPostDetails(TimelineDetails details, View v) {
        fragment.getBaseActivity().switchContent(
                PostDetailsFragment.newInstance(details.id, true));
    }

    /**
     * The menu is built inside the action passed to flowUtils.loginedAction together with the base
     * activity.
     */
    final void onMoreClick(final ViewGroup container, ImageView moreButton,
                           TimelineDetails details, int position, View v) {
        fragment.flowUtils.loginedAction(
                () -> showMoreMenu(container, moreButton, details, position),
                fragment.getBaseActivity()
        );
    }

    final void showMoreMenu(
            ViewGroup container,
            ImageView moreButton,
            TimelineDetails details,
            int position
    ) {
        PopupMenu popupMenu = new PopupMenu(container.getContext(), moreButton);
        // mMyAttendeeId stays null until the fragment receives the user's attendee; equals(null)
        // is false, so until then every post gets the inappropriate-report menu.
        if (details.owner.id.equals(fragment.mMyAttendeeId)) {
            // Unhide appears only when the hide was made by "owner"; the user's own post hidden by
            // anyone else gets Hide instead.
            if (details.hidden.status && details.hidden.by.equals("owner")) {
                MenuItem menuItem = popupMenu.getMenu().add(R.string.unhide);
                menuItem.setOnMenuItemClickListener(item -> unhideContent(details, position, item));
            } else {
                MenuItem hideItem = popupMenu.getMenu().add(R.string.hide);
                hideItem.setOnMenuItemClickListener(item -> hideContent(details, position, item));
            }
        } else {
            MenuItem item = popupMenu
                    .getMenu()
                    .add(R.string.mark_as_inappropriate);
            item.setOnMenuItemClickListener(
                    it -> markInappropriate(details, position, it));
        }
        popupMenu.show();
    }

    /**
     * Returns true so the menu treats the click as handled; the server result arrives later and
     * triggers a refetch of this position without a view report.
     */
    final boolean unhideContent(
            final TimelineDetails details,
            final int position,
            MenuItem item
    ) {
        fragment.socialProvider
                .contentUnhide(details.id)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    id -> onContentUnhidden(position, id),
                    e -> onUnhideError(e)
                );

        return true;
    }

    /**
     * Refetching makes the position's subject emit the new hidden state, and the page rebinds
     * through bindDetails.
     */
    final void onContentUnhidden(int position, String id) {
        fragment.requestUpdateFor(position, false);
    }

    final void onUnhideError(Throwable e) {
        Timber.d(e, "unable to unhide content");
        Utils.showAlert(
                fragment.getActivity(),
                fragment.getString(R.string.can_not_unhide)
        );
    }

    final boolean hideContent(
            final TimelineDetails details,
            final int position,
            MenuItem item
    ) {
        fragment.socialProvider
                .contentHide(details.id)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    id -> onContentHidden(position, id),
                    e -> onHideError(e)
                );

        return true;
    }

    /**
     * Shows a confirmation alert first, then refetches so the page rebinds with the hidden
     * overlay.
     */
    private void onContentHidden(int position, String id) {
        Utils.showAlert(fragment.getActivity(), fragment.getString(R.string.content_hidden),
                        fragment.getString(R.string.this_content_is_hidden_message));
        fragment.requestUpdateFor(position, false);
    }

    private void onHideError(Throwable e) {
        Timber.d(e, "unable to hide content");
        Utils.showAlert(fragment.getActivity(), fragment.getString(R.string.can_not_hide));
    }

    private boolean markInappropriate(
            TimelineDetails details,
            int position,
            MenuItem item
    ) {
        fragment.socialProvider
                .contentMarkInappropriate(details.id)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    id -> onContentMarked(position, id),
                    e -> onMarkError(e)
                );

        return true;
    }

    private void onContentMarked(int position, String id) {
        fragment.requestUpdateFor(position, false);
    }

    private void onMarkError(Throwable e) {
        Timber.d(e, "unable to mark as inaproppriate");
        Utils.showAlert(fragment.getActivity(), fragment.getString(R.string.error));
    }

    /**
     * Unsubscribing before removal stops later details or fade emissions from touching a layout
     * that has left the container.
     */
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        View view = (View) object;
        ((Subscription) view.getTag()).unsubscribe();
        container.removeView(view);
    }
}
