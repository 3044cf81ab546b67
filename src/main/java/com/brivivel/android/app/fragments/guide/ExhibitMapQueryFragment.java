/*
 * Shows a map image, whose URL comes from the fragment arguments, in a zoomable view. When the
 * view is created it checks the network and the URL, then turns the URL into a file in app
 * storage. If that file already exists it is reused; if not, loadImageToDisc downloads it with the
 * injected httpClient. The file path reaches the main thread, where it is test-decoded and shown
 * in a SubsamplingScaleImageView placed inside mapLayout. progressLayout goes from progress to
 * content, or to an error state on any failure, and the subscription is handed to addSubscription.
 */
package com.brivivel.android.app.fragments.guide;

import android.graphics.BitmapRegionDecoder;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;

import com.brivivel.android.app.dagger.components.AppStageComponent;
import com.brivivel.android.app.fragments.base.BaseQueryFragment;
import com.brivivel.android.app.keen.KeenHelper;
import com.brivivel.android.app.utils.AppStageInjectable;
import com.brivivel.android.app.utils.Utils;
import com.brivivel.android.app.utils.rx.RxUtils;
import com.brivivel.android.app.widget.ProgressLayout;
import com.brivivel.conf6sszen.R;
import com.davemorrissey.labs.subscaleview.ImageSource;
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;
import com.squareup.okhttp.Call;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.io.IOException;

import javax.inject.Inject;

import okio.BufferedSink;
import okio.BufferedSource;
import okio.ByteString;
import okio.Okio;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import timber.log.Timber;

public class ExhibitMapQueryFragment extends BaseQueryFragment implements AppStageInjectable {

    public static final String PICASSO_TAG = "exhibit_map_loading_tag";

    /**
     * Filled by component.inject in injectMembers and used only by loadImageToDisc.
     */
    @Inject OkHttpClient httpClient;

    /**
     * Set by the generated view binder and nulled on unbind; it holds only the one scale image
     * view added per load.
     */
    FrameLayout mapLayout;

    private String mUrl;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_query_exhibit_map;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments() is dereferenced directly, so the fragment must be created with arguments;
        // a missing URL key yields null and is handled later as an error.
        mUrl = getArguments().getString("BaseQueryFragment.PARAM_ARG");
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        progressLayout.setHideMode(ProgressLayout.HideMode.INVISIBLE);
        progressLayout.switchState(ProgressLayout.State.PROGRESS);

        // The network check comes before the file check, so when offline even a map already on
        // disk shows the no-connection error.
        if (!Utils.isNetworkAvailable(getActivity())) {
            progressLayout.switchState(ProgressLayout.State.ERROR, getString(R.string.no_internet_connection));
            return;
        }

        // Covers both a null and an empty URL; this error state has no message.
        if (TextUtils.isEmpty(mUrl)) {
            progressLayout.switchState(ProgressLayout.State.ERROR);
            return;
        }

        // getExternalFilesDir returns null when shared storage is not available, and internal
        // storage is then used instead.
        File folder = getActivity().getExternalFilesDir(null);
        if (folder == null) {
            folder = getActivity().getFilesDir();
        }

        // The file name is the Base64 of the URL's UTF-8 bytes, so the same URL maps to the same
        // file on every visit; for example, the URL "a" becomes the file name "YQ==".
        File file = new File(folder, ByteString.encodeUtf8(mUrl).base64());

        // an already saved map file is used as is instead of being downloaded again
        Observable<String> imageObs = file.exists()
                ? Observable.just(file.getPath())
                : loadImageToDisc(mUrl, file);

        addSubscription(imageObs
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(path -> {
                    try {
                        // A region decoder is opened only to check that the file decodes as an
                        // image and is released at once; an IOException means the file is
                        // unreadable and shows the map-loading-failed message.
                        BitmapRegionDecoder.newInstance(path, true).recycle();
                        SubsamplingScaleImageView scaleImageView = new SubsamplingScaleImageView(getActivity());
                        // Caps how far the image can be zoomed, expressed as a minimum pixel
                        // density.
                        scaleImageView.setMinimumDpi(80);
                        // Clearing the layout first keeps a single image view in it even if this
                        // runs more than once.
                        mapLayout.removeAllViews();
                        mapLayout.addView(scaleImageView);
                        scaleImageView.setImage(ImageSource.uri(path));
                        progressLayout.switchState(ProgressLayout.State.CONTENT);
                    } catch (IOException e) {
                        progressLayout.switchState(ProgressLayout.State.ERROR, getString(R.string.exhibit_map_loading_failed));
                    }
                }, throwable -> {
                    // Download and save failures reach this handler; they are logged at debug
                    // level and shown as a plain error.
                    Timber.d(throwable, "can not save and load exhibit map %s", mUrl);
                    progressLayout.switchState(ProgressLayout.State.ERROR);
                }));
    }

    @Override
    public void onDestroyView() {
        // Cancels Picasso requests tagged with PICASSO_TAG before the base class tears down the
        // view.
        Picasso.with(getActivity()).cancelTag(PICASSO_TAG);
        super.onDestroyView();
    }

    /**
     * Runs a blocking HTTP GET inside RxUtils.async with Schedulers.io() and emits the saved
     * file's path. A non-successful response closes the body and throws before any file is opened,
     * so no file is created for it.
     */
    private Observable<String> loadImageToDisc(String url, File fileToSave) {
        return RxUtils.async(() -> {
            Call call = httpClient.newCall(new Request.Builder().url(url).build());
            try {
                Response response = call.execute();
                if (response.isSuccessful()) {
                    BufferedSource source = response.body().source();
                    BufferedSink sink = Okio.buffer(Okio.sink(fileToSave));
                    try {
                        // readAll copies the whole body into the file; both streams are closed in
                        // the finally block even if the copy fails.
                        source.readAll(sink);
                    } finally {
                        source.close();
                        sink.close();
                    }
                    return fileToSave.getPath();
                } else {
                    response.body().close();
                    throw new RuntimeException("UnSuccessful response");
                }
            } catch (IOException e) {
                // A partial file would pass for a finished download on the next visit.
                fileToSave.delete();
                throw new RuntimeException(e);
            }
        }, Schedulers.io());
    }

    @Override
    public void onQuerySelected(KeenHelper keenHelper, String queryId) {
        // Reports the selected query together with the item type and id taken from the fragment
        // arguments.
        keenHelper.reportObjectDetails(queryId, getArguments().getString("BaseQueryFragment.PARAM_TYPE"),
                getArguments().getString("BaseQueryFragment.PARAM_ID"));
    }

    @Override
    public void injectMembers(AppStageComponent component) {
        component.inject(this);
    }
}
