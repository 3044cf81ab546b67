/*
 * Decodes the picture at a file or content Uri off the main thread, shows it, and on "Use" writes
 * it as a JPEG into the cache directory. onViewCreated runs decode() on the io scheduler and gets
 * the Bitmap back on the main thread. There it is stored in mBitmap, and only then is the Use
 * button turned on, so usePhoto never runs without a bitmap. Both background jobs are held in
 * mSubscriptions, which onDestroyView clears, so no result reaches a view that is gone. A decode
 * failure and the Retake button both go through retake().
 */
package com.brivivel.android.app.fragments.camera;

import android.app.Activity;
import android.app.Fragment;
import android.content.ContentResolver;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import com.brivivel.android.app.activities.PhotoActivity;
import com.brivivel.android.app.utils.rx.RxUtils;
import com.brivivel.conf6sszen.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

import timber.log.Timber;

/**
 * Shows the picture taken or picked, upright, cut to a square when asked to crop, and at most
 * PhotoActivity.IMAGE_SIZE pixels on its longer side. "Use" saves it as a JPEG file and ends
 * PhotoActivity with the file's path; "Retake" goes back to the camera, or ends without a picture.
 */
public class DisplayPhotoFragment extends Fragment {

    /**
     * Argument keys. newInstance writes them and onCreate reads them back, so the two must use the
     * same key.
     */
    private static final String PARAM_URI = "DisplayPhotoFragment.PARAM_URI";
    private static final String PARAM_CROP = "DisplayPhotoFragment.PARAM_CROP";

    private Uri mUri;
    private boolean mCrop;
    private Bitmap mBitmap;
    private ImageView mPhotoView;
    private View mUseButton;
    private View mProgress;
    /**
     * Holds the decode and save jobs. clear() in onDestroyView unsubscribes them but leaves the
     * composite usable for a later view.
     */
    private final CompositeSubscription mSubscriptions = new CompositeSubscription();

    public static DisplayPhotoFragment newInstance(Uri uri, boolean crop) {
        Bundle args = new Bundle();
        args.putParcelable(PARAM_URI, uri);
        args.putBoolean(PARAM_CROP, crop);
        DisplayPhotoFragment fragment = new DisplayPhotoFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The Uri and crop flag come from the arguments, which are kept when the fragment is
        // recreated.
        mUri = getArguments().getParcelable(PARAM_URI);
        mCrop = getArguments().getBoolean(PARAM_CROP);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_display_photo, container, false);
        mPhotoView = (ImageView) view.findViewById(R.id.photo);
        mProgress = view.findViewById(R.id.progress);
        mUseButton = view.findViewById(R.id.use_photo_button);
        mUseButton.setOnClickListener(v -> usePhoto());
        view.findViewById(R.id.retake_button).setOnClickListener(v -> retake());
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Stays off until the decoded bitmap arrives, because usePhoto compresses whatever mBitmap
        // holds.
        mUseButton.setEnabled(false);
        mProgress.setVisibility(View.VISIBLE);
        // Resolver, Uri and flag are copied into finals so the background lambda reads no fragment
        // fields.
        final ContentResolver resolver = getActivity().getContentResolver();
        final Uri uri = mUri;
        final boolean crop = mCrop;
        mSubscriptions.add(RxUtils.async(() -> {
            try {
                return decode(resolver, uri, crop, PhotoActivity.IMAGE_SIZE);
            } catch (IOException e) {
                // Rethrown unchecked because the lambda given to RxUtils.async cannot throw the
                // checked IOException.
                throw new RuntimeException(e);
            }
        }, Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(bitmap -> {
                    mBitmap = bitmap;
                    mPhotoView.setImageBitmap(bitmap);
                    mProgress.setVisibility(View.GONE);
                    mUseButton.setEnabled(true);
                }, e -> {
                    // Any read failure, including data that is not a picture, shows the file-type
                    // alert and leaves through retake().
                    Timber.d(e, "can not read picture %s", uri);
                    Toast.makeText(getActivity(), R.string.alert_incorrect_file_type, Toast.LENGTH_SHORT).show();
                    retake();
                }));
    }

    @Override
    public void onDestroyView() {
        mSubscriptions.clear();
        super.onDestroyView();
    }

    private void usePhoto() {
        mUseButton.setEnabled(false);
        final Bitmap bitmap = mBitmap;
        // A time-stamped name gives each save its own file in the app cache.
        final File file = new File(getActivity().getCacheDir(), "photo_" + System.currentTimeMillis() + ".jpg");
        mSubscriptions.add(RxUtils.async(() -> {
            try (FileOutputStream out = new FileOutputStream(file)) {
                // Quality 90 of 100. try-with-resources closes the stream before the path is
                // returned.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
                return file;
            } catch (IOException e) {
                throw new RuntimeException(e);
            }
        }, Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(saved -> {
                    Activity activity = getActivity();
                    activity.setResult(Activity.RESULT_OK,
                            new Intent().putExtra(PhotoActivity.RESULT_IMAGE_PATH, saved.getAbsolutePath()));
                    activity.finish();
                }, e -> {
                    Timber.d(e, "can not save the picture");
                    Toast.makeText(getActivity(), R.string.error, Toast.LENGTH_SHORT).show();
                    // Turned back on so saving can be tried again.
                    mUseButton.setEnabled(true);
                }));
    }

    private void retake() {
        // An entry means this screen was pushed over the camera screen
        // (TakePhotoFragment.showPhoto adds to the back stack), so popping returns there.
        // Otherwise the activity ends as cancelled.
        if (getFragmentManager().getBackStackEntryCount() > 0) {
            getFragmentManager().popBackStack();
        } else {
            getActivity().setResult(Activity.RESULT_CANCELED);
            getActivity().finish();
        }
    }

    private static Bitmap decode(ContentResolver resolver, Uri uri, boolean crop, int maxSize) throws IOException {
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        // A bounds-only pass fills outWidth and outHeight without allocating pixels. It uses up
        // the stream, so the stream is opened again for the real decode.
        bounds.inJustDecodeBounds = true;
        try (InputStream in = open(resolver, uri)) {
            BitmapFactory.decodeStream(in, null, bounds);
        }
        // decoded at no less than twice the final size, then scaled down exactly
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = 1;
        // Doubles only while the next size would still be at least twice maxSize. For example,
        // with maxSize 1024 an 8000-pixel side gives 8000/2=4000 ≥ 2048, so the size becomes 2,
        // then 8000/4=2000 < 2048 and it stops, decoding 4000 pixels. Unknown bounds (0 or -1)
        // leave it at 1.
        while (Math.max(bounds.outWidth, bounds.outHeight) / (options.inSampleSize * 2) >= maxSize * 2) {
            options.inSampleSize *= 2;
        }
        Bitmap bitmap;
        try (InputStream in = open(resolver, uri)) {
            bitmap = BitmapFactory.decodeStream(in, null, options);
        }
        // decodeStream returns null for data it cannot read as an image. That becomes an
        // IOException, so the caller shows the file-type alert.
        if (bitmap == null) {
            throw new IOException("not a picture: " + uri);
        }

        Matrix matrix = new Matrix();
        // The matrix rotates first and scales after. createBitmap applies it to the chosen source
        // rectangle, with filtering because the last argument is true.
        matrix.postRotate(rotationOf(uri));
        int x = 0;
        int y = 0;
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        // The square is cut from the middle of the decoded, not yet rotated, bitmap. For example,
        // 4000x3000 gives side 3000, x=500, y=0. Rotating a square does not change the crop.
        if (crop) {
            int side = Math.min(width, height);
            x = (width - side) / 2;
            y = (height - side) / 2;
            width = side;
            height = side;
        }
        // The scale is computed from the cut region's longer side and capped at 1, so small
        // pictures are never enlarged. A 3000 square with maxSize 1024 gives about 0.341; an 800
        // square gives 1.
        float scale = Math.min(1f, (float) maxSize / Math.max(width, height));
        matrix.postScale(scale, scale);
        return Bitmap.createBitmap(bitmap, x, y, width, height, matrix, true);
    }

    private static InputStream open(ContentResolver resolver, Uri uri) throws IOException {
        // openInputStream may return null, so null is turned into an IOException like the other
        // open failures.
        InputStream in = resolver.openInputStream(uri);
        if (in == null) {
            throw new IOException("can not open " + uri);
        }
        return in;
    }

    /**
     * The turn a camera file asks for in its EXIF data; pictures from elsewhere are taken as they
     * are.
     */
    private static int rotationOf(Uri uri) {
        // Only a file Uri has a path ExifInterface is given here. Any other scheme, such as
        // content, gets 0.
        if (!"file".equals(uri.getScheme())) {
            return 0;
        }
        try {
            // A missing tag reads as ORIENTATION_NORMAL, and mirrored or unknown values fall to
            // the default, so only the three plain turns rotate.
            switch (new ExifInterface(uri.getPath()).getAttributeInt(
                    ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    return 90;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    return 180;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    return 270;
                default:
                    return 0;
            }
        } catch (IOException e) {
            // An unreadable EXIF block leaves the picture as decoded.
            return 0;
        }
    }
}
