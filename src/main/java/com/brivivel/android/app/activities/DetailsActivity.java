/*
 * Adds nothing but injection. Overriding inject makes the component call resolve to its overload
 * for DetailsActivity, because Java chooses overloads by the static type of this.
 */
package com.brivivel.android.app.activities;

import com.brivivel.android.app.activities.base.BaseNavigationDrawerActivity;
import com.brivivel.android.app.dagger.components.AppStageComponent;

/**
 * A screen of the social app opened on top of the main screen, showing the fragment its intent
 * carries (BaseMainActivity.intent); the toolbar's back arrow closes it.
 */
public class DetailsActivity extends BaseNavigationDrawerActivity {

    @Override
    protected void inject(AppStageComponent component) {
        component.inject(this);
    }
}
