/*
 * Headers default to on. setShowHeaders stores the switch and immediately rebuilds the rows from
 * the sessions already set, so it can be called before or after setItems.
 */
package com.brivivel.android.app.adapters.guide.schedule;

import android.content.Context;

import com.brivivel.android.app.widget.controller.SessionReminderController;

/**
 * Sessions of my schedule (or of a speaker, or bookmarked), grouped under day headers unless the
 * headers are turned off.
 */
public class PersonalScheduleAdapter extends BaseSessionsAdapter {

    private boolean mShowHeaders = true;

    public PersonalScheduleAdapter(Context context, SessionReminderController sessionReminderController) {
        super(context, sessionReminderController);
    }

    public void setShowHeaders(boolean showHeaders) {
        mShowHeaders = showHeaders;
        // Rebuilding also notifies the list, so no separate refresh is needed.
        buildRows();
    }

    @Override
    protected boolean isShowingHeaders() {
        return mShowHeaders;
    }
}
