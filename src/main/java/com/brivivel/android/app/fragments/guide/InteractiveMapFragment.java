/*
 * Shows an exhibit map image that can be scrolled, zoomed and tapped, with a sliding panel that
 * lists the items linked to the selected booth. onViewCreated does all the setup. It reads the map
 * image from a cached file or downloads it to disk, tints the background from a small copy of the
 * map, and wires the booth list and panel listeners. It then reselects a fixed or restored booth.
 * The fields interactiveMap, fixedBooth and focusedItem are read there, so they must be set before
 * the view is created. mSelectedBooth is shared by booth clicks, the panel listeners and the saved
 * state.
 */
package com.brivivel.android.app.fragments.guide;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.annotation.NonNull;
import android.support.v7.graphics.Palette;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;

import com.brivivel.android.app.adapters.BoothContentAdapter;
import com.brivivel.android.app.dagger.components.AppStageComponent;
import com.brivivel.android.app.fragments.base.BaseAppFragment;
import com.brivivel.android.app.fragments.schedule.SessionFragmentBuilder;
import com.brivivel.android.app.model.features.items.Booth;
import com.brivivel.android.app.model.features.items.Exhibitor;
import com.brivivel.android.app.model.features.items.InteractiveMap;
import com.brivivel.android.app.model.features.items.Session;
import com.brivivel.android.app.model.features.items.Speaker;
import com.brivivel.android.app.model.features.items.Sponsor;
import com.brivivel.android.app.utils.AppStageInjectable;
import com.brivivel.android.app.utils.Utils;
import com.brivivel.android.app.utils.rx.RxUtils;
import com.brivivel.android.app.widget.InteractiveMapView;
import com.brivivel.android.app.widget.ProgressLayout;
import com.brivivel.conf6sszen.R;
import com.davemorrissey.labs.subscaleview.ImageSource;
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.ResponseBody;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.inject.Inject;

import okio.Buffer;
import okio.BufferedSink;
import okio.BufferedSource;
import okio.ByteString;
import okio.ForwardingSource;
import okio.Okio;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.subscriptions.Subscriptions;

import timber.log.Timber;

/**
 * Implements an interface for scrollable/zoomable/selectable exhibit map with optional content panel.
 */
public class InteractiveMapFragment extends BaseAppFragment
        implements AppStageInjectable, InteractiveMapView.BoothSelectionListener {

    private static final String SELECTED_BOOTH_KEY = "SELECTED_BOOTH_KEY";
    private static final String SELECTED_BOOTH_CONTENT_KEY = "SELECTED_BOOTH_CONTENT_KEY";
    /**
     * Smallest parallax offset, as a share of panel height; it keeps some offset when the anchor
     * point is 1.
     */
    private static final float MIN_PARALLAX_FACTOR = 0.02f;
    /**
     * Panel anchor used when no single item is focused; ANCHOR_POINT_FOCUSED replaces it when
     * focusedItem is set.
     */
    private static final float ANCHOR_POINT = 0.6f;
    private static final float ANCHOR_POINT_FOCUSED = 1f;

    @Bind(R.id.interactive_map_view) InteractiveMapView mapView;
    @Bind(R.id.slidingup_layout) SlidingUpPanelLayout slidingPanel;
    @Bind(R.id.scroll_panel) ListView boothList;
    @Bind(R.id.booth_name) TextView boothNameView;
    @Bind(R.id.booth_number) TextView boothNumberView;
    @Bind(R.id.slidingup_panel) ViewGroup slidingCard;
    @Bind(R.id.progress_layout) ProgressLayout progressLayout;
    /**
     * Map data that onViewCreated reads; it must be non-null by then.
     */
    InteractiveMap interactiveMap;
    /**
     * When set, every booth click resolves to this booth and the map keeps it focused.
     */
    Booth fixedBooth;
    /**
     * When set, the panel shows only this item, list clicks open nothing and the panel collapses
     * rather than hides on cancel.
     */
    Parcelable focusedItem;
    @Inject OkHttpClient httpClient;

    private BoothContentAdapter mBoothAdapter;

    /**
     * Picasso target for a 100x100 copy of the map; it is held in a field so the cancel call in
     * onViewCreated can find the request.
     */
    private final Target bgColorTarget = new Target() {
        @Override
        public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
            // Falls back from dark muted to vibrant, then dark vibrant, then muted, then white,
            // using the first colour the palette has.
            Palette palette = Palette.from(bitmap).generate();
            mapView.setBackgroundColor(
                    palette.getDarkMutedColor(
                            palette.getVibrantColor(
                                    palette.getDarkVibrantColor(
                                            palette.getMutedColor(Color.WHITE)))));
        }

        @Override
        public void onBitmapFailed(Drawable errorDrawable) {
        }

        @Override
        public void onPrepareLoad(Drawable placeHolderDrawable) {
        }
    };

    /**
     * Last booth shown in the panel, compared by reference in onBoothClick and saved in
     * onSaveInstanceState.
     */
    Booth mSelectedBooth;
    /**
     * Chosen once per view from focusedItem; it sets both the panel anchor and the parallax
     * offset.
     */
    private float mAnchorPoint;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_interactive_map;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Must run before setAnchorPoint and the layout listener below, which both read it.
        mAnchorPoint = focusedItem != null ? ANCHOR_POINT_FOCUSED : ANCHOR_POINT;
        progressLayout.switchState(ProgressLayout.State.PROGRESS);
        mapView.setMinimumDpi(80);
        mapView.setOnImageEventListener(new SubsamplingScaleImageView.DefaultOnImageEventListener() {
            @Override
            public void onReady() {
                progressLayout.switchState(ProgressLayout.State.CONTENT);
                // The map can be centred only once the image is ready, so the fixed or restored
                // booth is centred here and not in the setup further down.
                if (fixedBooth != null) {
                    mapView.centerOnBooth(fixedBooth, slidingCard.getTop());
                } else if (savedInstanceState != null) {
                    Booth booth = savedInstanceState.getParcelable(SELECTED_BOOTH_KEY);
                    mapView.centerOnBooth(booth, slidingCard.getTop());
                }
            }

            @Override
            public void onImageLoadError(Exception e) {
                Timber.d(e, "Can not open map image.");
                progressLayout.switchState(ProgressLayout.State.ERROR,
                        getString(R.string.sorry_image_processing_error));
            }
        });
        final String url = interactiveMap.getImageUrl();
        // With no URL there is nothing to load, and no list or panel is set up.
        if (TextUtils.isEmpty(url)) {
            progressLayout.switchState(ProgressLayout.State.ERROR);
        } else {
            // Prefers external app storage and falls back to internal storage when it is
            // unavailable.
            File dir = getActivity().getExternalFilesDir(null);
            if (dir == null) {
                dir = getActivity().getFilesDir();
            }
            // The file name is the Base64 of the URL's UTF-8 bytes, so the same URL always maps to
            // the same cached file.
            String fileName = ByteString.encodeUtf8(url).base64();
            File file = new File(dir, fileName);
            // Continues when the image is already cached or can be downloaded; otherwise it shows
            // the no-connection error.
            if (file.exists() || Utils.isNetworkAvailable(getActivity())) {
                // The background-colour load is wrapped in an Observable so that unsubscribing
                // through addSubscription cancels the pending Picasso request.
                addSubscription(Observable.create((Observable.OnSubscribe<Palette>) subscriber -> {
                    subscriber.add(Subscriptions.create(() ->
                            Picasso.with(getActivity()).cancelRequest(bgColorTarget)
                    ));
                    Picasso.with(getActivity())
                            .load(interactiveMap.map.getURL())
                            .resize(100, 100)
                            .into(bgColorTarget);
                }).subscribe());
                // A cached file is used directly; otherwise loadImageToDisc downloads it and emits
                // the saved path.
                Observable<String> imageObs = file.exists()
                        ? Observable.just(file.getPath())
                        : loadImageToDisc(url, file);
                // Image, booths and selection listener are set on the main thread only after the
                // file exists on disk.
                addSubscription(imageObs.observeOn(AndroidSchedulers.mainThread()).subscribe(path -> {
                    mapView.setImage(ImageSource.uri(path));
                    mapView.setBooths(interactiveMap.booths);
                    mapView.setBoothSelectionListener(this);
                    progressLayout.switchState(ProgressLayout.State.CONTENT);
                }, throwable -> {
                    Timber.d(throwable, "Can not save and load exhibit map %s", url);
                    progressLayout.switchState(ProgressLayout.State.ERROR,
                            getString(R.string.connection_failed));
                }));
                mBoothAdapter = new BoothContentAdapter(getActivity());
                boothList.setAdapter(mBoothAdapter);
                // List items open detail screens only when no item is focused; any link that is
                // not a Speaker, Exhibitor or Sponsor is cast to Session.
                if (focusedItem == null) {
                    boothList.setOnItemClickListener((parent, itemView, position, id) -> {
                        Object linkItem = mBoothAdapter.getItem(position);
                        if (linkItem instanceof Speaker) {
                            getBaseActivity().switchContent(SpeakerDetailsFragment.newInstance( (Speaker) linkItem));
                        } else if (linkItem instanceof Exhibitor) {
                            getBaseActivity().switchContent(ExhibitorDetailsFragment.newInstance((Exhibitor) linkItem));
                        } else if (linkItem instanceof Sponsor) {
                            getBaseActivity().switchContent(SponsorDetailsFragment.newInstance((Sponsor) linkItem));
                        } else {
                            final Session session = (Session) linkItem;
                            getBaseActivity().switchContent(new SessionFragmentBuilder(session.id)
                                    .initialSession(session)
                                    .build());
                        }
                    });
                } else {
                    // In focused mode items are not clickable, so a transparent selector hides the
                    // press highlight.
                    boothList.setSelector(new ColorDrawable(Color.TRANSPARENT));
                }
                slidingPanel.setAnchorPoint(mAnchorPoint);
                slidingPanel.setPanelSlideListener( new SlidingUpPanelLayout.SimplePanelSlideListener() {
                    @Override
                    public void onPanelAnchored(View panel) {
                        // Recentres the map on the selection when the panel settles at its anchor,
                        // passing the card's top edge.
                        if (mSelectedBooth != null) {
                            mapView.centerOnBooth(mSelectedBooth, slidingCard.getTop());
                        }
                    }

                    @Override
                    public void onPanelExpanded(View panel) {
                        // Only a fixed booth is recentred when the panel fully expands.
                        if (fixedBooth != null) {
                            mapView.centerOnBooth(fixedBooth, slidingCard.getTop());
                        }
                    }
                });
                // Registers the layout listener inside an Observable so that unsubscribing removes
                // it from the panel.
                addSubscription(Observable.create((Observable.OnSubscribe<View>) subscriber -> {
                    View.OnLayoutChangeListener listener = (v, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom) -> {
                        ViewGroup.LayoutParams lp = slidingCard.getLayoutParams();
                        // In focused mode the card is forced to wrap its content; the check keeps
                        // this from repeating on every layout pass.
                        if (focusedItem != null && lp.height != ViewGroup.LayoutParams.WRAP_CONTENT) {
                            lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                            slidingCard.setLayoutParams(lp);
                            slidingCard.invalidate(); // refresh UI
                        }
                        // Offset is the larger of 2% of the panel height and the space below the
                        // anchor; for a height of 1000 and an anchor of 0.6, max(20, 400) gives
                        // 400, and with anchor 1 it gives 20.
                        final int translation = (int) Math.max(slidingPanel.getHeight() * MIN_PARALLAX_FACTOR, slidingPanel.getHeight() * (1 - mAnchorPoint));
                        slidingPanel.setParalaxOffset(translation);
                    };
                    subscriber.add(Subscriptions.create(() -> slidingPanel.removeOnLayoutChangeListener(listener)));
                    slidingPanel.addOnLayoutChangeListener(listener);
                }).subscribe());
                // A fixed booth is selected at once; otherwise the booth from the saved state is
                // reselected.
                if (fixedBooth != null) {
                    mapView.setFixedFocusedBooth(fixedBooth.id);
                    onBoothClick(fixedBooth);
                } else if (savedInstanceState != null) {
                    onBoothClick((Booth) savedInstanceState.getParcelable(SELECTED_BOOTH_KEY));
                    // If reselecting left the adapter without items, the saved content list is
                    // used instead.
                    if (mBoothAdapter.getItems() == null) {
                        ArrayList<Parcelable> restoredLinkItems
                                = savedInstanceState.getParcelableArrayList(SELECTED_BOOTH_CONTENT_KEY);
                        mBoothAdapter.swap(restoredLinkItems);
                    }
                }
            } else {
                progressLayout.switchState(ProgressLayout.State.ERROR,
                        getString(R.string.no_internet_connection));
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Booth and panel content are saved only when a booth is selected, so the restore step
        // finds both keys together.
        if (mSelectedBooth != null) {
            outState.putParcelable(SELECTED_BOOTH_KEY, mSelectedBooth);
            outState.putParcelableArrayList(SELECTED_BOOTH_CONTENT_KEY,
                    new ArrayList<>(mBoothAdapter.getItems()));
        }
    }

    @Override
    public void onDestroyView() {
        // Frees the map's image resources before the view is torn down.
        mapView.recycle();
        super.onDestroyView();
    }

    @Override
    public void onCancelSelection() {
        // Keeps the panel visible, collapsed, in focused mode; otherwise it hides the panel.
        slidingPanel.setPanelState(focusedItem != null
                ? SlidingUpPanelLayout.PanelState.COLLAPSED : SlidingUpPanelLayout.PanelState.HIDDEN);
    }

    @Override
    public void onBoothClick(final Booth booth) {
        if (booth == null) {
            return;
        }
        // A fixed booth overrides the tapped one, so tapping any booth reopens the fixed one.
        Booth target = fixedBooth != null ? fixedBooth : booth;
        // Compares by reference, so tapping the booth already shown only re-anchors the panel and
        // does not reload its content.
        if (mSelectedBooth != target) {
            mSelectedBooth = target;
            boothNameView.setText(target.name);
            boothNumberView.setText(target.number);
            mBoothAdapter.swap(getLinks(target));
        }
        // Anchored state fires onPanelAnchored, which centres the map on the selection.
        slidingPanel.setPanelState(SlidingUpPanelLayout.PanelState.ANCHORED);
    }

    /**
     * Downloads the URL into the given file and emits the file path; any failure deletes the
     * partial file and surfaces as a RuntimeException.
     */
    private Observable<String> loadImageToDisc(String endPoint, File file) {
        return RxUtils.fromOkCall(httpClient.newCall(new Request.Builder().url(endPoint).build()))
            .map(response -> {
                try {
                    // A failed response closes its body before throwing, so the connection is
                    // released.
                    if (!response.isSuccessful()) {
                        response.body().close();
                        throw new RuntimeException("UnSuccessful response");
                    }
                    ResponseBody body = response.body();
                    long contentLength = body.contentLength();
                    BufferedSource source = body.source();
                    // Wraps the body source to count bytes as they are read; the count is kept in
                    // the field this.bytesRead, apart from the local of the same name.
                    BufferedSource progressSource = Okio.buffer(new ForwardingSource(source) {
                        long bytesRead = 0L;

                        @Override public long read(Buffer sink, long byteCount) throws IOException {
                            long bytesRead = super.read(sink, byteCount);
                            // read() returns the number of bytes read, or -1 if this source is exhausted.
                            this.bytesRead += bytesRead;
                            int progress = (int) ((this.bytesRead * 100) / contentLength);
                            return bytesRead;
                        }
                    });
                    BufferedSink sink = Okio.buffer(Okio.sink(file));
                    // Both source and sink are closed even when copying fails.
                    try {
                        progressSource.readAll(sink);
                    } finally {
                        progressSource.close();
                        sink.close();
                    }
                    return file.getPath();
                } catch (Exception e) {
                    // Removes a partial download so the next attempt does not treat it as a valid
                    // cache.
                    file.delete();
                    throw new RuntimeException(e);
                }
            });
    }

    /**
     * In focused mode this returns just the focused item; otherwise it asks the parent fragment,
     * which must implement InteractiveMapHost, to resolve the booth's link ids.
     */
    private List<Parcelable> getLinks(Booth booth) {
        return focusedItem != null
                ? Collections.singletonList(focusedItem)
                : ((InteractiveMapHost) getParentFragment()).getItemsById(booth.links);
    }

    @Override
    public void injectMembers(AppStageComponent daggerStageComponent) {
        daggerStageComponent.inject(this);
    }

    @Override
    public String getTitle(Context context) {
        return context.getString(R.string.location_booth);
    }

    /**
     * The parent of the map pages: it resolves a booth's links to the items shown in the panel.
     */
    public interface InteractiveMapHost {
        @NonNull
        List<Parcelable> getItemsById(List<String> ids);
    }
}
