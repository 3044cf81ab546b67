/*
 * Interface through which timeline rows reach their host screen.
 */
package com.brivivel.android.app.adapters.timeline;

import com.brivivel.android.app.activities.base.BaseAppActivity;

/**
 * The screen a timeline adapter lives in: its activity opens what the rows open, and pull to
 * refresh is turned off while a row is dragged sideways.
 */
public interface SocialAdapterContainer {

    BaseAppActivity getBaseActivity();

    /**
     * Called with true while a horizontal list inside a row scrolls, and with false once it is
     * idle again.
     */
    void disableSwipeToRefresh(boolean disable);
}
