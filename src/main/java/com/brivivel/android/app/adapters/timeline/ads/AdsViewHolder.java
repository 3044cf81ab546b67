/*
 * Renders sponsored advertisement entries in a timeline as one of three variants: a swipeable
 * image gallery, a session card, or a banner. The constructor fixes the variant from the entry
 * type and inflates its layout into the sponsor content container inside a shared outer frame.
 * bindView fills the shared header (target name, subtitles and icon, time, caption), then binds a
 * small per-variant holder against that container and fills it. It also wires click handlers for
 * the target, the action button and a hide menu. Session ads are filled by fillSession, which uses
 * a reminder controller fetched once per holder.
 */
package com.brivivel.android.app.adapters.timeline.ads;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.PopupMenu;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.BindDrawable;
import butterknife.ButterKnife;

import com.brivivel.android.app.activities.FullScreenActivity;
import com.brivivel.android.app.activities.base.BaseAppActivity;
import com.brivivel.android.app.adapters.timeline.BaseSocialContentAdapter;
import com.brivivel.android.app.adapters.timeline.TimelineViewHolder;
import com.brivivel.android.app.fragments.AdsGalleryFragment;
import com.brivivel.android.app.fragments.guide.ExhibitorDetailsFragment;
import com.brivivel.android.app.fragments.guide.SpeakerDetailsFragment;
import com.brivivel.android.app.fragments.guide.SponsorDetailsFragment;
import com.brivivel.android.app.fragments.schedule.SessionFragmentBuilder;
import com.brivivel.android.app.model.ads.AdsTarget;
import com.brivivel.android.app.model.ads.Advertisement;
import com.brivivel.android.app.model.briefcase.AdsHideBriefcase;
import com.brivivel.android.app.model.features.items.Exhibitor;
import com.brivivel.android.app.model.features.items.Session;
import com.brivivel.android.app.model.features.items.Speaker;
import com.brivivel.android.app.model.features.items.Sponsor;
import com.brivivel.android.app.model.timeline.TimeLineItem;
import com.brivivel.android.app.utils.IntentUtils;
import com.brivivel.android.app.utils.JsonUtils;
import com.brivivel.android.app.utils.Utils;
import com.brivivel.android.app.widget.BannerImageView;
import com.brivivel.android.app.widget.FlatButton;
import com.brivivel.android.app.widget.TracksCirclesView;
import com.brivivel.android.app.widget.controller.SessionReminderController;
import com.brivivel.conf6sszen.R;
import com.makeramen.roundedimageview.RoundedImageView;
import com.squareup.picasso.Picasso;

import org.threeten.bp.ZoneOffset;

import rx.functions.Action0;

/**
 * Each instance serves one adsType for its whole life, because the variant layout is inflated only
 * once, in the constructor. Nested holders and the pager adapter are created on first bind and
 * reused when the holder is recycled for another advertisement.
 */
public class AdsViewHolder extends TimelineViewHolder {

    @Bind(R.id.photo_image_view)
    RoundedImageView mTargetImageView;
    @Bind(R.id.text1)
    TextView mTargetName;
    @Bind(R.id.text2)
    TextView mTargetSubtitleTextView;
    @Bind(R.id.text3)
    TextView mTargetSubsubtitleTextView;
    @Bind(R.id.sponsor_layout)
    View mSponsorLayout;

    @Bind(R.id.caption_text_view)
    TextView mCaptionTextView;
    @Bind(R.id.moreButton)
    View mMoreButton;
    @Bind(R.id.time_text_view)
    TextView mTimeTextView;
    @Bind(R.id.button)
    FlatButton mButton;

    /**
     * Main container for sponsored content
     */
    @Bind(R.id.sponsor_content_container)
    FrameLayout mSponsoredContainer;

    /**
     * Fallback drawable handed to the banner image loader.
     */
    @BindDrawable(R.drawable.timeline_photo_error)
    Drawable errorDrawable;

    /**
     * Nested holders bound lazily against mSponsoredContainer; which ones get created depends on
     * the adsType branches in bindView.
     */
    SessionViewHolder sessionViewHolder;
    BannerViewHolder bannerViewHolder;
    GalleryViewHolder galleryViewHolder;

    /**
     * Created on first use and kept across rebinds of this holder.
     */
    SessionReminderController sessionReminderController;
    AdsGalleryPagerAdapter pagerAdapter;

    private final TimeLineItem.EntryType adsType;

    public AdsViewHolder(BaseSocialContentAdapter socialContentAdapter,
                         ViewGroup viewGroup, TimeLineItem.EntryType adsType) {
        // mSponsoredContainer is read right after super, so the outer sponsored-ad layout must
        // already contain it.
        super(socialContentAdapter, createView(LayoutInflater.from(viewGroup.getContext()), viewGroup));
        this.adsType = adsType;

        final int layoutId;
        // Gallery and session entries get their own layouts; any other entry type falls back to
        // the banner layout.
        if (adsType == TimeLineItem.EntryType.SPONSOR_ADS_GALLERY) {
            layoutId = R.layout.adapter_item_sponsored_gallery;
        } else if (adsType == TimeLineItem.EntryType.SPONSOR_ADS_SESSION) {
            layoutId = R.layout.adapter_item_sponsored_session;
        } else {
            layoutId = R.layout.adapter_item_sponsored_banner;
        }

        // attachToRoot true adds the variant layout directly under the container, which is where
        // the nested holders later look up their views.
        LayoutInflater.from(viewGroup.getContext()).inflate(layoutId, mSponsoredContainer, true);
    }

    private static View createView(LayoutInflater inflater, ViewGroup viewGroup) {
        // With attachToRoot true, inflate returns the root from inflateItemLayout, not the
        // inflated child.
        return inflater.inflate(R.layout.adapter_item_sponsored_ad, inflateItemLayout(viewGroup), true);
    }

    @Override
    protected void bindView(TimeLineItem item, final Context context) {
        // The cast assumes only Advertisement items are routed to this holder.
        final Advertisement advertisement = (Advertisement) item;

        mTimeTextView.setText(Utils.getRelativeTimeSpanString(advertisement.getTimeStamp().getTime(), context));

        mTargetName.setText(Utils.nullSafe(() -> advertisement.entities.target.getTitle()));

        Utils.setValueOrHide(Utils.nullSafe(() -> advertisement.entities.target.getSubtitle()),
                mTargetSubtitleTextView);

        Utils.setValueOrHide(Utils.nullSafe(() -> advertisement.entities.target.getSubsubtitle()),
                mTargetSubsubtitleTextView);

        final AdsTarget target = advertisement.entities.target;

        // Speakers get a 60dp slot and other targets 40dp, converted to pixels for the current
        // density.
        mTargetImageView.getLayoutParams().height = Utils.dipToPixels(context, target instanceof Speaker ? 60 : 40);
        mTargetImageView.invalidate();

        // A tap opens the detail screen that matches the target's runtime type; a target of any
        // other type makes the tap do nothing.
        mSponsorLayout.setOnClickListener(view -> {
            BaseAppActivity baseAppActivity = getBaseSocialContentAdapter().getSocialAdapterContainer().getBaseActivity();
            if (target instanceof Speaker)
                baseAppActivity.switchContent(SpeakerDetailsFragment.newInstance((Speaker) target));
            else if (target instanceof Sponsor)
                baseAppActivity.switchContent(SponsorDetailsFragment.newInstance((Sponsor) target));
            else if (target instanceof Exhibitor)
                baseAppActivity.switchContent(ExhibitorDetailsFragment.newInstance((Exhibitor) target));
        });

        final int placeholderId;
        // Speakers show as a circle with the speaker placeholder, and other targets as a rounded
        // rectangle. setOval(false) is needed because a recycled holder may last have shown a
        // speaker.
        if (target instanceof Speaker) {
            mTargetImageView.setBackgroundResource(R.drawable.guide_icon_circle_bg);
            mTargetImageView.setOval(true);
            placeholderId = R.drawable.speaker_placeholder;
        } else {
            mTargetImageView.setBackgroundResource(R.drawable.border_rounded_corners);
            mTargetImageView.setCornerRadiusDimen(R.dimen.extra_small_margin);
            mTargetImageView.setOval(false);
            placeholderId = R.drawable.wide_guide_placeholder;
        }

        // The same placeholder is shown while loading and on error.
        Picasso.with(context).load(Utils.nullSafe(() -> advertisement.entities.target.getIconUrl()))
                .placeholder(placeholderId)
                .error(placeholderId)
                .into(mTargetImageView);

        final Advertisement.AdAttrs attrs = advertisement.attrs;
        mCaptionTextView.setText(attrs.caption);

        // Every non-gallery type, session included, takes this branch, so the session layout must
        // also contain the banner image view.
        if (adsType != TimeLineItem.EntryType.SPONSOR_ADS_GALLERY) {
            if (bannerViewHolder == null) {
                bannerViewHolder = new BannerViewHolder();
                ButterKnife.bind(bannerViewHolder, mSponsoredContainer);
            }

            // Uses the cropped URL of the origin image, with nullSafe wrapping the chain through
            // image and origin.
            String imageUrl = Utils.nullSafe(() -> attrs.image.origin.cropUrl);

            Utils.loadTimelineImageOrDefault(
                    context, imageUrl,
                    bannerViewHolder.mBannerImageView, errorDrawable);
        } else {
            if (galleryViewHolder == null) {
                galleryViewHolder = new GalleryViewHolder();
                ButterKnife.bind(galleryViewHolder, mSponsoredContainer);
            }

            // The pager is configured only once. An offscreen limit of 2 keeps two pages on each
            // side alive, and the page margin spaces them. Later binds only swap the listener and
            // the images.
            if (pagerAdapter == null) {
                pagerAdapter = new AdsGalleryPagerAdapter(context);
                galleryViewHolder.mPager.setOffscreenPageLimit(2);
                galleryViewHolder.mPager.setPageMargin(context.getResources().getDimensionPixelSize(R.dimen.small_margin));
                galleryViewHolder.mPager.setAdapter(pagerAdapter);
            }

            // The listener is replaced on every bind so that it captures the current
            // advertisement; the tapped position opens a full-screen gallery at that image.
            pagerAdapter.setAdsClickListener((int position) -> {
                final AdsGalleryFragment fragment = AdsGalleryFragment.newInstance(
                        advertisement, position, placeholderId,
                        JsonUtils.buildObjectMapper());
                final Intent intent = FullScreenActivity.intent(getBaseSocialContentAdapter().getSocialAdapterContainer()
                        .getBaseActivity(), fragment);

                // The intent is built with the activity but started from the adapter's context.
                getBaseSocialContentAdapter().getContext().startActivity(intent);
            });
            pagerAdapter.setImages(advertisement.attrs.images);
        }

        // Banner and gallery ads show the action button. Session ads hide it and instead make the
        // whole container clickable in fillSession.
        if (adsType != TimeLineItem.EntryType.SPONSOR_ADS_SESSION) {
            mButton.setVisibility(View.VISIBLE);

            // An "ads.app" ad opens its googlePlay link. An "ads.document" ad opens fileurl when
            // it is non-empty, and otherwise falls back to url like every other type.
            String url = attrs.url;
            if ("ads.app".equals(advertisement.type)) {
                url = attrs.googlePlay;
            } else if ("ads.document".equals(advertisement.type) && !TextUtils.isEmpty(attrs.fileurl)) {
                url = attrs.fileurl;
            }

            final String clickUrl = url;

            mButton.setText(attrs.button);
            // The ad action is reported through the Keen helper before the browser opens the
            // chosen URL.
            mButton.setOnClickListener(view -> {
                getBaseSocialContentAdapter().getSocialAdapterContainer().getBaseActivity().getKeenHelper()
                        .reportAdsAction(advertisement, getBaseSocialContentAdapter().getMyAttendeeId());
                IntentUtils.openBrowser(context, clickUrl);
            });
        } else {
            mButton.setVisibility(View.GONE);
            if (sessionViewHolder == null) {
                sessionViewHolder = new SessionViewHolder();
                ButterKnife.bind(sessionViewHolder, mSponsoredContainer);
            }
            fillSession(advertisement);
        }

        // The popup offers a single Hide item, which saves an AdsHideBriefcase for this
        // advertisement id locally; returning true marks the click as handled.
        mMoreButton.setOnClickListener((view) -> {
            PopupMenu popupMenu = new PopupMenu(view.getContext(), view);
            popupMenu.getMenu()
                    .add(context.getString(R.string.hide))
                    .setOnMenuItemClickListener((menuItem) -> {
                        getBaseSocialContentAdapter().getSocialAdapterContainer().getBaseActivity().getBriefcaseHelper()
                                .saveLocal(new AdsHideBriefcase(advertisement.id));
                        return true;
                    });
            popupMenu.show();
        });
    }

    /**
     * Fills the session card from attrs.session. It requires sessionViewHolder to be bound
     * already, which bindView does just before the call.
     */
    private void fillSession(final Advertisement advertisement) {
        final Context context = getBaseSocialContentAdapter().getContext();
        final Session session = advertisement.attrs.session;
        Utils.setValueOrHide(session.title, sessionViewHolder.titleTextView);
        Utils.setValueOrHide(session.location, sessionViewHolder.locationTextView);

        Utils.setupSessionTracksColors(context, sessionViewHolder.trackView, session);

        // Start and end are converted as UTC instants and formatted with FORMAT_UTC, so the text
        // shows the stored date-time unshifted by the device zone, with date and time but no year.
        Utils.setValueOrHide(
                DateUtils.formatDateRange(context,
                        session.startTime.toInstant(ZoneOffset.UTC).toEpochMilli(),
                        session.endTime.toInstant(ZoneOffset.UTC).toEpochMilli(),
                        DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_NO_YEAR
                                | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_UTC),
                sessionViewHolder.timeTextView
        );

        // The track circles are set up above but shown only when the session has tracks.
        if (session.hasTracks()) {
            sessionViewHolder.trackView.setVisibility(View.VISIBLE);
        } else {
            sessionViewHolder.trackView.setVisibility(View.GONE);
        }

        BaseAppActivity activity = getBaseSocialContentAdapter().getSocialAdapterContainer().getBaseActivity();

        // The controller is fetched and its sessions refreshed only on the first session bind of
        // this holder, not on later rebinds.
        if (sessionReminderController == null) {
            sessionReminderController = activity.getAppStageComponent()
                    .getSessionReminderController();
            sessionReminderController.updateSessions();
        }

        // A tap anywhere on the sponsored container reports the ad action, then opens the session
        // screen with this session passed as its initial one.
        mSponsoredContainer.setOnClickListener(v -> {
            activity.getKeenHelper().reportAdsAction(advertisement, getBaseSocialContentAdapter().getMyAttendeeId());

            getBaseSocialContentAdapter().getSocialAdapterContainer().getBaseActivity()
                    .switchContent(
                            new SessionFragmentBuilder(session.id)
                                    .initialSession(session)
                                    .build()
                    );
        });

        // The anonymous Action0 is invoked at once so that the same binding routine both runs now
        // and is handed to bindBookmarkButton as its callback.
        new Action0() {
            @Override
            public void call() {
                sessionReminderController.bindBookmarkButton(session,
                        sessionViewHolder.reminderButton,
                        sessionViewHolder.reminderMinutesTextView,
                        this);
            }
        }.call();
    }

    /**
     * Pager of the gallery variant, bound only for gallery ads.
     */
    static class GalleryViewHolder {
        @Bind(R.id.pager)
        ViewPager mPager;
    }

    /**
     * Banner image view, bound for every non-gallery type.
     */
    static class BannerViewHolder {
        @Bind(R.id.banner_image_view)
        BannerImageView mBannerImageView;
    }

    /**
     * Views of the session card, filled by fillSession.
     */
    static class SessionViewHolder {
        @Bind(R.id.title_text_view)
        TextView titleTextView;
        @Bind(R.id.time_text_view)
        TextView timeTextView;
        @Bind(R.id.location_text_view)
        TextView locationTextView;
        @Bind(R.id.track_view)
        TracksCirclesView trackView;
        @Bind(R.id.reminder_button)
        ImageView reminderButton;
        @Bind(R.id.reminder_minutes_text_view)
        TextView reminderMinutesTextView;
    }
}
