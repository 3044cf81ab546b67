/*
 * Runs a Camera preview on a SurfaceView and turns a shutter press or a gallery pick into a Uri
 * for DisplayPhotoFragment. The camera is opened in onResume and released in onPause. The surface
 * arrives separately through the SurfaceHolder callbacks, and startPreview runs only once both
 * mCamera and mSurfaceHolder are set, so whichever comes second starts the preview. A shutter
 * press turns the button off, and the JPEG bytes from takePicture are written to the cache on the
 * io scheduler. showPhoto then replaces this fragment, keeping it on the back stack.
 */
package com.brivivel.android.app.fragments.camera;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.brivivel.android.app.activities.PhotoActivity;
import com.brivivel.android.app.utils.rx.RxUtils;
import com.brivivel.conf6sszen.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.Subscriptions;

import timber.log.Timber;

/**
 * Camera preview of PhotoActivity with a shutter, a switch between the back and the front camera
 * (remembered in the activity's preferences) and a gallery button. A device without a camera
 * offers the gallery only. The picture taken or picked is shown by DisplayPhotoFragment.
 */
public class TakePhotoFragment extends Fragment implements SurfaceHolder.Callback {

    private static final String PARAM_FRONT_CAMERA = "TakePhotoFragment.PARAM_FRONT_CAMERA";
    /**
     * Request code for the gallery chooser. onActivityResult acts only on this code.
     */
    private static final int REQUEST_GALLERY = 0x50;

    private boolean mUseFrontCamera;
    private Camera mCamera;
    private SurfaceHolder mSurfaceHolder;
    private View mTakePhotoButton;
    private View mSwitchCameraButton;
    /**
     * Starts as an empty subscription so onDestroyView can unsubscribe without a null check when
     * no picture was taken.
     */
    private Subscription mSaveSubscription = Subscriptions.empty();

    public static TakePhotoFragment newInstance(boolean useFrontCamera) {
        Bundle args = new Bundle();
        args.putBoolean(PARAM_FRONT_CAMERA, useFrontCamera);
        TakePhotoFragment fragment = new TakePhotoFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The first facing comes from the arguments. switchCamera changes the field afterwards.
        mUseFrontCamera = getArguments().getBoolean(PARAM_FRONT_CAMERA);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_take_photo, container, false);
        ((SurfaceView) view.findViewById(R.id.camera_preview)).getHolder().addCallback(this);
        mTakePhotoButton = view.findViewById(R.id.take_photo_button);
        mSwitchCameraButton = view.findViewById(R.id.switch_camera_button);
        mTakePhotoButton.setOnClickListener(v -> takePhoto());
        mSwitchCameraButton.setOnClickListener(v -> switchCamera());
        view.findViewById(R.id.gallery_button).setOnClickListener(v -> pickFromGallery());
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Opened on every resume because onPause releases the camera.
        openCamera();
    }

    @Override
    public void onPause() {
        // Released before super.onPause so no camera is held while the fragment is not resumed.
        releaseCamera();
        super.onPause();
    }

    @Override
    public void onDestroyView() {
        mSaveSubscription.unsubscribe();
        super.onDestroyView();
    }

    private void openCamera() {
        final int cameraId = findCamera(mUseFrontCamera
                ? Camera.CameraInfo.CAMERA_FACING_FRONT
                : Camera.CameraInfo.CAMERA_FACING_BACK);
        // The switch shows only with more than one camera. It is set before the early return so it
        // is also right when no camera is found.
        mSwitchCameraButton.setVisibility(Camera.getNumberOfCameras() > 1 ? View.VISIBLE : View.GONE);
        // findCamera gives -1 only on a device with no camera. Then only the gallery button is
        // left.
        if (cameraId < 0) {
            mTakePhotoButton.setVisibility(View.GONE);
            return;
        }
        try {
            mCamera = Camera.open(cameraId);
            // The same angle is used for the preview display and the picture's rotation parameter,
            // so the JPEG is marked or turned to match what the preview shows.
            final int rotation = pictureRotation(cameraId);
            mCamera.setDisplayOrientation(rotation);
            Camera.Parameters parameters = mCamera.getParameters();
            parameters.setRotation(rotation);
            mCamera.setParameters(parameters);
            mTakePhotoButton.setVisibility(View.VISIBLE);
            mTakePhotoButton.setEnabled(true);
            startPreview();
        } catch (RuntimeException e) {
            Timber.d(e, "can not open camera %d", cameraId);
            mCamera = null;
            mTakePhotoButton.setVisibility(View.GONE);
        }
    }

    private void releaseCamera() {
        if (mCamera != null) {
            // The preview stops before release. The null lets surface callbacks and takePhoto see
            // that there is no camera.
            mCamera.stopPreview();
            mCamera.release();
            mCamera = null;
        }
    }

    /**
     * The camera facing that way, or any camera when there is none, or -1 without cameras.
     */
    private static int findCamera(int facing) {
        // For example, asking for the front camera on a device with only a back camera at index 0
        // finds no match and returns 0, so the back camera is used.
        final int count = Camera.getNumberOfCameras();
        Camera.CameraInfo info = new Camera.CameraInfo();
        for (int i = 0; i < count; i++) {
            Camera.getCameraInfo(i, info);
            if (info.facing == facing) {
                return i;
            }
        }
        return count > 0 ? 0 : -1;
    }

    /**
     * Degrees to turn the camera image so it stands as the screen does.
     */
    private int pictureRotation(int cameraId) {
        Camera.CameraInfo info = new Camera.CameraInfo();
        Camera.getCameraInfo(cameraId, info);
        int degrees = 0;
        // Display rotation in degrees. ROTATION_0 leaves it at 0.
        switch (getActivity().getWindowManager().getDefaultDisplay().getRotation()) {
            case Surface.ROTATION_90:
                degrees = 90;
                break;
            case Surface.ROTATION_180:
                degrees = 180;
                break;
            case Surface.ROTATION_270:
                degrees = 270;
                break;
        }
        // Back camera with orientation 90 and display 270: (90-270+360)%360 = 180. Front camera
        // with orientation 270 and display 0: (270+0)%360 = 270, then (360-270)%360 = 90. The
        // outer %360 turns 360 into 0.
        return info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT
                ? (360 - (info.orientation + degrees) % 360) % 360
                : (info.orientation - degrees + 360) % 360;
    }

    private void startPreview() {
        // Called from both openCamera and surfaceCreated. It needs both camera and surface, so the
        // later of the two starts the preview.
        if (mCamera != null && mSurfaceHolder != null) {
            try {
                mCamera.setPreviewDisplay(mSurfaceHolder);
                mCamera.startPreview();
            } catch (IOException e) {
                // A failed setPreviewDisplay is only logged. The camera stays open without a
                // preview.
                Timber.d(e, "can not start camera preview");
            }
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // Kept so that an openCamera after a resume can attach to a surface that already exists.
        mSurfaceHolder = holder;
        startPreview();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Cleared so startPreview does not attach to a destroyed surface. The preview stops while
        // the surface still exists.
        mSurfaceHolder = null;
        if (mCamera != null) {
            mCamera.stopPreview();
        }
    }

    private void takePhoto() {
        // Also covers a click that arrives after the camera was released.
        if (mCamera == null) {
            return;
        }
        // Off so a second press cannot start another capture. The save error path turns it back
        // on.
        mTakePhotoButton.setEnabled(false);
        // Only the JPEG callback is passed; the shutter and raw callbacks are null.
        mCamera.takePicture(null, null, (data, camera) -> savePicture(data));
    }

    private void savePicture(byte[] jpeg) {
        // Written to a file so DisplayPhotoFragment gets a file Uri and can read its EXIF
        // orientation.
        final File file = new File(getActivity().getCacheDir(), "photo_" + System.currentTimeMillis() + ".jpg");
        mSaveSubscription = RxUtils.async(() -> {
            try (FileOutputStream out = new FileOutputStream(file)) {
                out.write(jpeg);
                return file;
            } catch (IOException e) {
                throw new RuntimeException(e);
            }
        }, Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(saved -> showPhoto(Uri.fromFile(saved)), e -> {
                    Timber.d(e, "can not save the picture");
                    Toast.makeText(getActivity(), R.string.error, Toast.LENGTH_SHORT).show();
                    mTakePhotoButton.setEnabled(true);
                });
    }

    private void switchCamera() {
        // The choice is stored under KEY_USE_FRONT_FACING_CAMERA. The current camera is released
        // before the other is opened, since mCamera holds one camera at a time.
        mUseFrontCamera = !mUseFrontCamera;
        ((PhotoActivity) getActivity()).getSharedPreferences().edit()
                .putBoolean(PhotoActivity.KEY_USE_FRONT_FACING_CAMERA, mUseFrontCamera)
                .apply();
        releaseCamera();
        openCamera();
    }

    private void pickFromGallery() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT).setType("image/*");
        startActivityForResult(Intent.createChooser(intent, getString(R.string.select_picture)), REQUEST_GALLERY);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled pick, or a result without a Uri, goes to super.
        if (requestCode == REQUEST_GALLERY && resultCode == Activity.RESULT_OK && data != null && data.getData() != null) {
            showPhoto(data.getData());
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    private void showPhoto(Uri uri) {
        // crop is false, so pictures are shown whole. replace with addToBackStack lets
        // DisplayPhotoFragment's retake pop back here, and being replaced pauses this fragment,
        // which releases the camera.
        getFragmentManager().beginTransaction()
                .replace(getId(), DisplayPhotoFragment.newInstance(uri, false))
                .addToBackStack(null)
                .commit();
    }
}
