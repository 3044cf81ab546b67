/*
 * Shows an advertisement's images as a swipeable, zoomable gallery, above a strip that describes
 * the ad's target and a button that opens the ad's URL. newInstance stores the Advertisement as
 * JSON in the arguments, and onCreate reads it back with the injected objectMapper, so injection
 * must happen before onCreate. onCreate also picks the starting page and builds a PagerAdapter
 * that loads each image with Picasso. onViewCreated fills in the target strip and attaches the
 * adapter. Tapping a page fades the controls in or out, and the current page is saved across
 * recreation.
 */
package com.brivivel.android.app.fragments;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.brivivel.android.app.dagger.components.AppStageComponent;
import com.brivivel.android.app.fragments.base.BaseAppFragment;
import com.brivivel.android.app.fragments.guide.ExhibitorDetailsFragment;
import com.brivivel.android.app.fragments.guide.SpeakerDetailsFragment;
import com.brivivel.android.app.fragments.guide.SponsorDetailsFragment;
import com.brivivel.android.app.model.ads.AdsTarget;
import com.brivivel.android.app.model.ads.Advertisement;
import com.brivivel.android.app.model.config.Image;
import com.brivivel.android.app.model.features.items.Exhibitor;
import com.brivivel.android.app.model.features.items.Speaker;
import com.brivivel.android.app.model.features.items.Sponsor;
import com.brivivel.android.app.utils.AppStageInjectable;
import com.brivivel.android.app.utils.IntentUtils;
import com.brivivel.android.app.utils.Utils;
import com.brivivel.conf6sszen.R;
import com.davemorrissey.labs.subscaleview.ImageSource;
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.makeramen.roundedimageview.RoundedImageView;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import java.util.List;

import javax.inject.Inject;

public class AdsGalleryFragment extends BaseAppFragment implements AppStageInjectable {

    private static final String PARAM_ADVERTISEMENT = "ad_serialized";
    private static final String PARAM_PLACEHOLDER = "param_placeholder";
    /**
     * Used both as an argument key and as the saved-state key, so both sources of the starting
     * page are read the same way.
     */
    private static final String SELECTED_ITEM = "selected_item";

    /**
     * Must be set through injectMembers before onCreate, which uses it to parse the ad.
     */
    @Inject ObjectMapper objectMapper;

    @Bind(R.id.pager) ViewPager pager;
    @Bind(R.id.image_controls_layout) ViewGroup controlsLayout;
    @Bind(R.id.photo_image_view) RoundedImageView targetImageView;
    @Bind(R.id.text1) TextView targetNameView;
    @Bind(R.id.text2) TextView targetSubtitleView;
    @Bind(R.id.text3) TextView targetSubsubtitleView;
    @Bind(R.id.ads_button) TextView adsButton;
    @Bind(R.id.target_layout) View targetView;

    /**
     * Built in onCreate and attached to the pager in onViewCreated, so it outlives any single
     * view.
     */
    private PagerAdapter mAdapter;

    private int mSelected;

    /**
     * One drawable resource that serves as both the placeholder and the error image for the target
     * icon.
     */
    private int mPlaceholderRes;

    private Advertisement mAdvertisement;

    /**
     * The caller supplies the ObjectMapper because the new fragment has not been injected yet. A
     * serialization error goes to Utils.throwUnchecked, and the null is returned only if that call
     * comes back normally.
     */
    public static AdsGalleryFragment newInstance(Advertisement ad, int selectedItemIndex, int placeholderRes, ObjectMapper objectMapper) {
        Bundle args;
        try {
            args = new Bundle();
            args.putInt(SELECTED_ITEM, selectedItemIndex);
            // Storing the ad as a JSON string lets it travel in the Bundle and survive fragment
            // recreation; onCreate parses it back as Advertisement.
            args.putString(PARAM_ADVERTISEMENT, objectMapper.writeValueAsString(ad));
            args.putInt(PARAM_PLACEHOLDER, placeholderRes);
            AdsGalleryFragment fragment = new AdsGalleryFragment();
            fragment.setArguments(args);
            return fragment;
        } catch (JsonProcessingException e) {
            Utils.throwUnchecked(e);
            return null;
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_ads_gallery;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mAdvertisement = Utils.swallowExceptions(new Utils.CheckedFunc<Advertisement>() {
            @Override
            public Advertisement call() throws Exception {
                String json = getArguments().getString(PARAM_ADVERTISEMENT);
                return objectMapper.readValue(json, Advertisement.class);
            }
        });

        // Captured by the adapter below, so the number of images is the page count.
        final List<Image> items = mAdvertisement.attrs.images;

        // Saved state takes priority, so after rotation the pager returns to the page written by
        // onSaveInstanceState rather than the original argument.
        mSelected = (savedInstanceState != null)
                ? savedInstanceState.getInt(SELECTED_ITEM)
                : getArguments().getInt(SELECTED_ITEM);

        mPlaceholderRes = getArguments().getInt(PARAM_PLACEHOLDER);

        mAdapter = new PagerAdapter() {

            @Override
            public int getCount() {
                return items.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // instantiateItem returns the page layout itself as its key, so a view matches a
                // key only when they are the same object.
                return view.equals(object);
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                final Context context = container.getContext();
                // Each page is a RelativeLayout with the zoomable image filling it and a centered
                // spinner on top until loading finishes.
                RelativeLayout layout = new RelativeLayout(context);
                final SubsamplingScaleImageView imageView = new SubsamplingScaleImageView(context);
                // Sets the lowest density the image may be shown at, which limits how far a page
                // can zoom in.
                imageView.setMinimumDpi(80);
                final ProgressBar progressBar = new ProgressBar(context);
                layout.addView(imageView, new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
                RelativeLayout.LayoutParams centered = new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                centered.addRule(RelativeLayout.CENTER_IN_PARENT);
                layout.addView(progressBar, centered);
                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onPageTapped(v);
                    }
                });
                // The page is added to the container here, which is what the PagerAdapter contract
                // expects before the key is returned.
                container.addView(layout, 0);

                final Target target = new Target() {

                    @Override
                    public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                        // Draws into a new RGB_565 bitmap, which drops alpha and uses 2 bytes per
                        // pixel instead of ARGB_8888's 4. The zoom view gets its own bitmap rather
                        // than the instance Picasso delivered.
                        Bitmap copy = bitmap.copy(Bitmap.Config.RGB_565, false);
                        imageView.setImage(ImageSource.bitmap(copy));
                        progressBar.setVisibility(View.GONE);
                    }

                    @Override
                    public void onBitmapFailed(Drawable errorDrawable) {
                        // On failure the zoom view shows the error drawable directly, and the
                        // spinner is hidden in both outcomes.
                        imageView.setImage(ImageSource.resource(R.drawable.timeline_photo_error));
                        progressBar.setVisibility(View.GONE);
                    }

                    @Override
                    public void onPrepareLoad(Drawable placeHolderDrawable) {
                        // do nothing
                    }
                };
                // keeps a strong reference to the target so it is not garbage collected
                imageView.setTag(target);
                // Loads the image for this page position into the target. The error resource here
                // is what Picasso passes as errorDrawable, but onBitmapFailed loads its own
                // resource instead.
                Picasso.with(getActivity())
                        .load(items.get(position).getURL())
                        .error(R.drawable.timeline_photo_error)
                        .into(target);

                return layout;
            }

            // A tap on any page toggles the one shared controls layout.
            final void onPageTapped(View view) {
                toggleControls();
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                // object is the RelativeLayout returned by instantiateItem for this position.
                container.removeView((View) object);
            }
        };
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Records the page actually showing, so swipes made after launch are kept through
        // recreation.
        outState.putInt(SELECTED_ITEM, pager.getCurrentItem());
    }

    @Override
    public boolean isBelowToolbar() {
        return true;
    }

    /**
     * Fades to alpha 0 and then GONE only when the layout is fully opaque; otherwise fades to 1
     * and stays VISIBLE. For example, alpha 1 gives hideOnEnd true, a 200 ms fade to 0, then GONE.
     * A tap during a fade-out at alpha 0.4 gives hideOnEnd false, so the layout fades back to 1.
     */
    final void toggleControls() {
        final boolean hideOnEnd = controlsLayout.getAlpha() == 1f;
        // Made visible before animating so that a layout left GONE can be seen fading in.
        controlsLayout.setVisibility(View.VISIBLE);
        final float startAlpha = hideOnEnd ? 0f : 1f;
        controlsLayout.animate().alpha(startAlpha)
                .setDuration(200L)
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        // Sets the final alpha explicitly, so the next toggle's exact comparison
                        // with 1f matches.
                        controlsLayout.setAlpha(startAlpha);
                        controlsLayout.setVisibility(hideOnEnd ? View.GONE : View.VISIBLE);
                    }
                });

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        final AdsTarget target = mAdvertisement.entities.target;
        // Speakers get a 60 dp icon and other targets 40 dp, converted to pixels for the layout
        // params.
        targetImageView.getLayoutParams().height = Utils.dipToPixels(getActivity(),
                (target instanceof Speaker) ? 60 : 40);
        // Redraws the icon view after its layout height is changed directly.
        targetImageView.invalidate();
        targetNameView.setTextColor(Color.WHITE);
        targetSubtitleView.setTextColor(Color.WHITE);
        targetSubsubtitleView.setTextColor(Color.WHITE);
        targetNameView.setText(target.getTitle());
        Utils.setValueOrHide(target.getSubtitle(), targetSubtitleView);
        Utils.setValueOrHide(target.getSubsubtitle(), targetSubsubtitleView);
        // Speakers are shown as a circular avatar; every other target gets a rounded rectangle
        // with a small corner radius.
        if (target instanceof Speaker) {
            targetImageView.setBackgroundResource(R.drawable.guide_icon_circle_bg);
            targetImageView.setOval(true);
        }
        else {
            targetImageView.setBackgroundResource(R.drawable.border_rounded_corners);
            targetImageView.setCornerRadiusDimen(R.dimen.extra_small_margin);
            targetImageView.setOval(false);
        }

        Picasso.with(getActivity())
                .load(target.getIconUrl())
                .error(mPlaceholderRes)
                .placeholder(mPlaceholderRes)
                .into(targetImageView);

        // Keeps two pages on each side alive, so up to five pages and their bitmaps can be held at
        // once.
        pager.setOffscreenPageLimit(2);
        pager.setAdapter(mAdapter);
        // Runs after setAdapter, because the pager has no pages to select before it has an
        // adapter.
        pager.setCurrentItem(mSelected);
        final Advertisement.AdAttrs attrs = mAdvertisement.attrs;
        final String url = attrs.url;
        adsButton.setText(attrs.button);
        adsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                IntentUtils.openBrowser(getActivity(), url);
            }
        });
        targetView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the details screen that matches the target's type; an AdsTarget that is
                // none of these three types ignores the click.
                if (target instanceof Speaker) {
                    getBaseActivity().switchContent(SpeakerDetailsFragment.newInstance((Speaker) target));
                } else if (target instanceof Sponsor) {
                    getBaseActivity().switchContent(SponsorDetailsFragment.newInstance((Sponsor) target));
                } else if (target instanceof Exhibitor) {
                    getBaseActivity().switchContent(ExhibitorDetailsFragment.newInstance((Exhibitor) target));
                }
            }
        });
    }

    @Override
    public void injectMembers(AppStageComponent component) {
        component.inject(this);
    }
}
