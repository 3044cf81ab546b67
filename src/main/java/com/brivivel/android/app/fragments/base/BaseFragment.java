/*
 * The default constructor installs the empty argument bundle, and onCreate calls
 * FragmentArgs.inject before the superclass's onCreate, so argument fields are set before any
 * subclass code that runs after super.onCreate. The four query methods return null or false by
 * default, so a subclass overrides only what differs.
 */
package com.brivivel.android.app.fragments.base;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.hannesdorfmann.fragmentargs.FragmentArgs;

/**
 * Base of every screen fragment. It starts with an empty argument bundle, so callers can add
 * arguments to any fragment, and reads its builder arguments back into its fields first thing in
 * onCreate. The hosting activity asks it for the title and the toolbar set-up.
 */
public class BaseFragment extends Fragment {

    public BaseFragment() {
        // A fragment's arguments can only be set before it is attached. Builders that call
        // setArguments later replace this bundle.
        setArguments(new Bundle());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        FragmentArgs.inject(this);
        super.onCreate(savedInstanceState);
    }

    /**
     * The toolbar title while this fragment is shown; null leaves the app title.
     */
    public String getTitle(Context context) {
        return null;
    }

    /**
     * True when the activity's toolbar is hidden for this fragment.
     */
    public boolean hideSystemToolbar() {
        return false;
    }

    /**
     * True when the fragment's content runs under the toolbar, so no padding is put above it.
     */
    public boolean isBelowToolbar() {
        return false;
    }

    /**
     * True when the notification center icon shows in the toolbar with this fragment.
     */
    public boolean isNotificationMenuVisible() {
        return false;
    }
}
