/*
 * Settings screen fragment that, on first creation, adds a social panel and a profile settings
 * panel as child fragments into containers in its layout. Its title comes from the settings string
 * resource.
 */
package com.brivivel.android.app.fragments.settings;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.brivivel.android.app.fragments.base.BaseAppFragment;
import com.brivivel.conf6sszen.R;

public class AppSettingsFragment extends BaseAppFragment {

    public static AppSettingsFragment newInstance() {
        return new AppSettingsFragment();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_app_settings;
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // After recreation the child fragment manager restores the child fragments, so they are
        // added only when there is no saved state; adding them again would stack duplicates in the
        // same containers.
        if (savedInstanceState == null) {
            FragmentManager fm = getChildFragmentManager();
            FragmentTransaction ft = fm.beginTransaction();

            Bundle args = getArguments();

            new BadgePanelFragment().setArguments(args);
            ft.add(R.id.social_panel_container, SocialPanelFragment.newInstance(null));
            ft.add(R.id.general_settings_panel, ProfileSettingsFragment.newInstance(true));
            ft.commit();
        }
    }

    @Override
    public String getTitle(Context context) {
        return context.getString(R.string.settings);
    }
}
