/*
 * Lets an object receive its dependencies from an AppStageComponent handed over by whatever hosts
 * it.
 */
package com.brivivel.android.app.utils;

import com.brivivel.android.app.dagger.components.AppStageComponent;

/**
 * Implemented by classes that take their fields from the app stage graph of the activity that
 * hosts them (see BaseAppActivity.inject).
 */
public interface AppStageInjectable {

    void injectMembers(AppStageComponent component);
}
