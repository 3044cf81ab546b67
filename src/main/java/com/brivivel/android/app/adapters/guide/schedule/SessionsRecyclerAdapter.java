/*
 * Headers default to off here, the reverse of PersonalScheduleAdapter; setShowDayHeaders stores
 * the switch and rebuilds the rows from the sessions already set.
 */
package com.brivivel.android.app.adapters.guide.schedule;

import android.content.Context;

import com.brivivel.android.app.widget.controller.SessionReminderController;

/**
 * Sessions of a schedule; day headers only when asked for (the list of all days).
 */
public class SessionsRecyclerAdapter extends BaseSessionsAdapter {

    private boolean mShowDayHeaders = false;

    public SessionsRecyclerAdapter(Context context, SessionReminderController sessionReminderController) {
        super(context, sessionReminderController);
    }

    public void setShowDayHeaders(boolean showDayHeaders) {
        mShowDayHeaders = showDayHeaders;
        // Calling this before setItems just rebuilds an empty row list.
        buildRows();
    }

    @Override
    protected boolean isShowingHeaders() {
        return mShowDayHeaders;
    }
}
