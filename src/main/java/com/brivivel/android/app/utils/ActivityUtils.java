/*
 * Builds navigation intents by choosing the activity class and passing everything else to
 * BaseMainActivity.intent.
 */
package com.brivivel.android.app.utils;

import android.content.Intent;

import com.brivivel.android.app.activities.BaseMainActivity;
import com.brivivel.android.app.activities.DetailsActivity;
import com.brivivel.android.app.activities.DetailsGuideActivity;
import com.brivivel.android.app.activities.base.BaseAppActivity;
import com.brivivel.android.app.fragments.base.BaseFragment;

/**
 * Intents for the app's screens.
 */
public class ActivityUtils {

    /**
     * The details screen of the app kind (social or guide) showing the fragment for the given
     * event of the activity's app.
     */
    public static Intent detailsActivityIntent(String eventId, BaseAppActivity activity, BaseFragment fragment) {
        // isSocial on the activity's mAppMetadataHelper picks DetailsActivity, otherwise
        // DetailsGuideActivity; the app id comes from the activity, and only the event id comes
        // from the caller.
        return BaseMainActivity.intent(
                activity,
                activity.mAppMetadataHelper.isSocial()
                        ? DetailsActivity.class
                        : DetailsGuideActivity.class,
                activity.appId,
                eventId,
                fragment);
    }
}
