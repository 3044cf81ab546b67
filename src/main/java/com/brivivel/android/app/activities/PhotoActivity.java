/*
 * Full-screen photo screen that, on first creation, shows either a crop view of a given image or
 * the camera. The choice comes from the PARAM_CROP extra; the camera fragment receives the
 * front-facing setting read from the default shared preferences. getSharedPreferences exposes
 * those preferences, which hold the KEY_ settings.
 */
package com.brivivel.android.app.activities;

import android.app.Activity;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;

import com.brivivel.android.app.fragments.camera.DisplayPhotoFragment;
import com.brivivel.android.app.fragments.camera.TakePhotoFragment;
import com.brivivel.conf6sszen.R;

public class PhotoActivity extends Activity {
    /**
     * RESULT_ names a result extra and the PARAM_ constants name launch extras, while the KEY_
     * constants are keys in the default shared preferences.
     */
    public static final String RESULT_IMAGE_PATH = "PhotoActivity.RESULT_IMAGE_PATH";
    public static final String PARAM_CROP = "PhotoActivity.PARAM_CROP";
    public static final String PARAM_CROP_URI = "PhotoActivity.PARAM_CROP_URI";
    public static final String KEY_USE_FRONT_FACING_CAMERA = "PhotoActivity.KEY_USE_FRONT_FACING_CAMERA";
    public static final String KEY_FLASH_MODE = "PhotoActivity.KEY_FLASH_MODE";
    public static final String KEY_SHOW_HIDE_GRID = "PhotoActivity.KEY_SHOW_HIDE_GRID";

    public static final int IMAGE_SIZE = 1024;

    private SharedPreferences mSharedPreferences;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo);

        // Must be set before the fragments below are created, since getSharedPreferences returns
        // this field.
        mSharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);

        // On recreation the framework fragment manager restores the current fragment.
        if (savedInstanceState == null) {
            // A missing PARAM_CROP reads as false and opens the camera; in crop mode the URI extra
            // is passed on unchecked and is null if absent.
            if (getIntent().getBooleanExtra(PARAM_CROP, false)) {
                getFragmentManager().beginTransaction()
                        .replace(R.id.content_frame, DisplayPhotoFragment.newInstance((Uri) getIntent().getParcelableExtra(PARAM_CROP_URI), true))
                    .commit();
            } else {
                getFragmentManager().beginTransaction()
                .replace(R.id.content_frame, TakePhotoFragment.newInstance(
                        mSharedPreferences.getBoolean(KEY_USE_FRONT_FACING_CAMERA, false)))
                    .commit();
            }
        }
    }

    /**
     * Returns the default preferences rather than a named file, and null before onCreate has run.
     */
    public SharedPreferences getSharedPreferences() {
        return mSharedPreferences;
    }
}
