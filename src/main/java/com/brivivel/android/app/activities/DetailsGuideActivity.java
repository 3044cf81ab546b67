/*
 * A GuideActivity that turns on the up arrow. super.onCreate must already have set a support
 * action bar, otherwise getSupportActionBar() returns null and the call throws.
 */
package com.brivivel.android.app.activities;

import android.os.Bundle;

/**
 * A screen of the guide app opened on top of the guide home, showing the fragment its intent
 * carries (BaseMainActivity.intent), with the tab bar and a back arrow.
 */
public class DetailsGuideActivity extends GuideActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }
}
