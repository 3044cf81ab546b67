/*
 * Lets a parent fragment obtain a profile image from a dialog offering camera, gallery, one row
 * per linked social network and photo removal. Camera and gallery choices start activities whose
 * results return through onActivityResult; a gallery image is checked with isURICorrect and then
 * sent to PhotoActivity in crop mode, whose result comes back under the take-photo code. Social
 * choices log in, fetch the person and parse the avatar URL, delivering it on the main thread
 * through uriObserver. Results go to the parent via getReceiver, so this fragment must be added as
 * a child fragment.
 */
package com.brivivel.android.app.fragments;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.util.SparseArrayCompat;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.util.Pair;
import android.widget.ArrayAdapter;

import com.androidsocialnetworks.lib.SocialNetwork;
import com.androidsocialnetworks.lib.SocialNetworkManager;
import com.brivivel.android.app.activities.PhotoActivity;
import com.brivivel.android.app.model.profile.Profile;
import com.brivivel.android.app.utils.Utils;
import com.brivivel.android.app.utils.rx.SocialManagerUtils;
import com.brivivel.conf6sszen.R;

import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;

import timber.log.Timber;

public class ImagePickFragment extends Fragment {

    /**
     * Bundle key under which mPhotoPath survives the fragment being recreated.
     */
    public static final String PHOTO_PATH = "photo_path";
    /**
     * onActivityResult matches these against only the low 8 bits of the returned request code.
     */
    public static final int IMAGE_PICK_REQUEST = 0x3e;
    public static final int TAKE_PHOTO_REQUEST = 0x3f;
    /**
     * When non-null, the gallery result uses this file instead of the intent's data; it is cleared
     * when the gallery is chosen and saved and restored with instance state.
     */
    private String mPhotoPath;

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString(PHOTO_PATH, mPhotoPath);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            // Only a recreated fragment has saved state; a fresh one keeps the path null.
            mPhotoPath = savedInstanceState.getString(PHOTO_PATH, null);
        }
    }

    public void requestImage(Context context) {
        // Without a profile and network manager the dialog has only camera, gallery and remove
        // rows.
        requestImage(null, null, context);
    }

    public void requestImage(Profile profile, SocialNetworkManager networks, Context context) {
        selectImage(context, profile, networks);
    }

    @NonNull
    private Observer<Uri> uriObserver = new Observer<Uri>() {
        @Override
        public void onCompleted() {}

        @Override
        public void onError(Throwable e) {
            Timber.e(e, "Error requesting image");
            getReceiver().onImagePickError(e);
        }

        @Override
        public void onNext(@Nullable Uri uri) {
            if (uri != null) {
                getReceiver().onImageReceived(uri);
            } else {
                // A null Uri is reported as an error rather than passed on as an image.
                getReceiver().onImagePickError(new RuntimeException("Uri is null"));
            }
        }
    };

    protected void selectImage(Context context, Profile profile, SocialNetworkManager networks) {
        // The click handler relies on this order: position 0 is camera and position 1 is gallery.
        List<Pair<String, Integer>> items = new ArrayList<>();
        items.add(Pair.create(getString(R.string.camera), android.R.drawable.ic_menu_camera));
        items.add(Pair.create(getString(R.string.gallery), android.R.drawable.ic_menu_gallery));

        // Maps each social row's dialog position to its network key; positions absent from it are
        // camera, gallery or remove.
        final SparseArrayCompat<String> actions = new SparseArrayCompat<>();

        if (profile != null && networks != null) {
            for (String key : profile.social.keySet()) {
                String username = profile.social.get(key);
                // The brivivel entry and networks with an empty username get no row.
                if (!key.equals("brivivel") && !TextUtils.isEmpty(username)) {
                    items.add(
                            Pair.create(Utils.getSocialNetworkName(key), Utils.getSocialNetworkIconResource(key)));
                    // With two linked networks the rows are camera 0, gallery 1, networks 2 and 3,
                    // remove 4, and this map holds 2 and 3.
                    actions.append(items.size() - 1, key);
                }
            }
        }

        // Added last so the handler can recognise it as position items.size() - 1.
        items.add(Pair.create(getString(R.string.remove_photo), android.R.drawable.ic_menu_delete));

        ArrayAdapter<Pair<String, Integer>> adapter = new ArrayAdapterWithIcon(context, items);

        new AlertDialog.Builder(context)
                .setAdapter(adapter, (dialog, position) -> {
                    if (position == 0) {
                        // Take photo
                        Intent takePhotoIntent = new Intent(getActivity(), PhotoActivity.class);
                        startActivityForResult(takePhotoIntent, TAKE_PHOTO_REQUEST);
                    } else if (position == 1) {
                        // Gallery
                        Intent galleryIntent = new Intent();
                        mPhotoPath = null; // clear photo path
                        galleryIntent.putExtra("outputX", 2048);
                        galleryIntent.putExtra("outputY", 2048);
                        galleryIntent.setType("image/*");
                        galleryIntent.setAction(Intent.ACTION_GET_CONTENT);
                        // The chooser lets the user pick which app returns the image.
                        startActivityForResult(Intent.createChooser(galleryIntent, getString(R.string.select_picture)), IMAGE_PICK_REQUEST);

                    } else if (position == items.size() - 1) {
                        // remove photo
                        getReceiver().onImageDelete();
                    } else {
                        // social network selected
                        String socialNetworkKey = actions.get(position);
                        // valueOf throws IllegalArgumentException if the key is not the name of an
                        // enum constant.
                        SocialNetwork socialNetwork = Utils.getSocialNetworkByBrivivelSn(networks, com.brivivel.android.app.model.SocialNetwork.valueOf(socialNetworkKey));
                        // Login must succeed before the person is requested; observing on the main
                        // thread makes the receiver callbacks run on the UI thread.
                        SocialManagerUtils.loginObservable(socialNetwork)
                                .flatMap(loggedIn -> SocialManagerUtils.requestPersonObservable(socialNetwork))
                                .map(socialPerson -> (Uri) Utils.nullSafe(() -> Uri.parse(socialPerson.avatarURL)))
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(uriObserver);
                    }
                })
                .setOnCancelListener(dialog -> getReceiver().onImagePickError(new RuntimeException("Canceled")))
                .create().show();


    }

    /**
     * This fragment should be attached as child.
     *
     * @return The parent fragment casted to ImagePickerReceiver.
     */
    final ImagePickerReceiver getReceiver() {
        // Throws ClassCastException if the parent does not implement ImagePickerReceiver, and a
        // missing parent fails when a callback is invoked.
        return ((ImagePickerReceiver) getParentFragment());
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Timber.d("onActivityResult");
        // Any non-OK result, for either request, is reported as a cancellation below.
        if (resultCode == Activity.RESULT_OK) {
            // Masking keeps the low 8 bits, so higher bits added to the request code do not stop
            // the match.
            if ((requestCode & 0xff) == TAKE_PHOTO_REQUEST) {
                if (resultCode == Activity.RESULT_OK) {
                    // This branch handles both a direct camera shot and a crop started from the
                    // gallery branch; either way the image file path comes back in this extra.
                    String path = data.getStringExtra("PhotoActivity.RESULT_IMAGE_PATH");
                    File file = new File(path);
                    Uri uri = Uri.fromFile(file);
                    getReceiver().onImageReceived(uri);
                } else {
                    mPhotoPath = null;
                    getReceiver().onImagePickError(new RuntimeException("Canceled"));
                }
            } else if ((requestCode & 0xff) == IMAGE_PICK_REQUEST) {
                Uri uri;
                // A stored photo path takes priority over the Uri returned in the intent.
                if (mPhotoPath != null) {
                    uri = Uri.fromFile(new File(mPhotoPath));
                } else {
                    uri = data.getData();
                }

                //check Uri format
                if (uri != null && uri.getPath() != null) {
                    boolean isCorrectType = isURICorrect(uri, getActivity());
                    Timber.d("isUriCorrect: " + isCorrectType);
                    if (!isCorrectType) {
                        Utils.showAlert(getActivity(), getString(R.string.alert), getString(R.string.alert_incorrect_file_type));
                    } else {
                        // A valid gallery image is cropped in PhotoActivity under the take-photo
                        // code, so its final result arrives through the first branch above.
                        Intent takePhotoIntent = new Intent(getActivity(), PhotoActivity.class);
                        takePhotoIntent.putExtra("PhotoActivity.PARAM_CROP", true);
                        takePhotoIntent.putExtra("PhotoActivity.PARAM_CROP_URI", uri);
                        startActivityForResult(takePhotoIntent, TAKE_PHOTO_REQUEST);
                    }
                }
            }
        } else {
            getReceiver().onImagePickError(new RuntimeException("Canceled"));
        }
    }

    /**
     * Accepts a URI only if it decodes as a Drawable. content: URIs are read through the resolver,
     * and any failure counts as a rejection. Other schemes are decoded from the URI's path.
     */
    public static boolean isURICorrect(Uri uri, Context context) {
        if (uri == null) {
            return false;
        }

        Drawable d = null;
        // Content Uris have no usable file path, so they are read through the resolver; the stream
        // closes when the try block ends.
        if (ContentResolver.SCHEME_CONTENT.equals(uri.getScheme())) {
            try (InputStream in = context.getContentResolver().openInputStream(uri)) {
                d = Drawable.createFromStream(in, null);
            } catch (Exception e) {
                return false;
            }
        } else {
            // Other schemes, such as file Uris, are decoded straight from the path; a path that
            // cannot be decoded yields null.
            d = Drawable.createFromPath(uri.getPath());
        }

        // A decoded drawable is the only sign that the data is an image.
        return d != null;
    }

    /**
     * The parent fragment that gets the picked image.
     */
    public interface ImagePickerReceiver {
        /**
         * Gets either a file Uri from PhotoActivity or a Uri parsed from a social avatar URL.
         */
        void onImageReceived(Uri uri);

        /**
         * Called when the user picks the remove row.
         */
        void onImageDelete();

        /**
         * Gets cancellations as a RuntimeException with message "Canceled", a null avatar Uri as
         * "Uri is null", and any error from the social-network chain.
         */
        void onImagePickError(Throwable error);
    }
}
