/*
 * Keeps a map from session id to this event's schedule briefcase, loaded from the briefcase store
 * on construction and on updateSessions. showReminderDialog is the only way to change it. Its
 * choice goes to setReminder or removeFromSchedule, which change the map entry, save the briefcase
 * and reset the reminder alarms, and then the caller's onChanged runs. The map methods are
 * synchronized, so a reload never interleaves with a change.
 */
package com.brivivel.android.app.widget.controller;

import android.content.Context;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.brivivel.android.app.dagger.AppStageScope;
import com.brivivel.android.app.dagger.annotations.BriefcaseEventId;
import com.brivivel.android.app.keen.KeenHelper;
import com.brivivel.android.app.model.briefcase.ScheduleBriefcase;
import com.brivivel.android.app.model.features.items.Session;
import com.brivivel.android.app.model.timeline.Hidden;
import com.brivivel.android.app.persistance.BriefcaseHelper;
import com.brivivel.android.app.providers.ReminderHelper;
import com.brivivel.conf6sszen.R;

import java.util.HashMap;
import java.util.Map;

import javax.inject.Inject;

import rx.functions.Action0;

/**
 * My schedule of one event: the sessions added to it (schedule briefcases) and their reminders.
 * Every change is saved as a briefcase and the reminder alarms are set again from the briefcases.
 */
@AppStageScope
public class SessionReminderController {

    /**
     * The reminder choices, in minutes before the session starts; 0 adds the session without a
     * reminder.
     */
    static final int[] REMINDER_MINUTES = {0, 5, 10, 15, 30, 60};

    private final BriefcaseHelper mBriefcaseHelper;
    private final ReminderHelper mReminderHelper;
    private final KeenHelper mKeenHelper;
    private final String mBriefcaseEventId;

    // schedule briefcases of this event by session id
    private final Map<String, ScheduleBriefcase> mSessions = new HashMap<>();

    @Inject
    public SessionReminderController(BriefcaseHelper briefcaseHelper, ReminderHelper reminderHelper,
                                     KeenHelper keenHelper, @BriefcaseEventId String briefcaseEventId) {
        mBriefcaseHelper = briefcaseHelper;
        mReminderHelper = reminderHelper;
        mKeenHelper = keenHelper;
        mBriefcaseEventId = briefcaseEventId;
        updateSessions();
    }

    /**
     * Reads my schedule again from the briefcases, so changes made elsewhere show.
     */
    public synchronized void updateSessions() {
        mSessions.clear();
        for (ScheduleBriefcase briefcase : mBriefcaseHelper.getBriefcasesByType(ScheduleBriefcase.class)) {
            // Briefcases without attrs are skipped, since getReminder reads the minutes from
            // attrs; if two share one session id, the later one wins.
            if (briefcase.attrs != null && mBriefcaseEventId.equals(briefcase.getEvent())) {
                mSessions.put(briefcase.getItemId(), briefcase);
            }
        }
    }

    public synchronized boolean isInSchedule(Session session) {
        final ScheduleBriefcase briefcase = mSessions.get(session.id);
        // A hidden briefcase means the session was removed from my schedule.
        return briefcase != null && !briefcase.isBriefcaseHidden();
    }

    /**
     * Shows whether the session is in my schedule (the button is selected) and its reminder minutes;
     * a tap offers the reminder choices, then onChanged runs.
     */
    public void bindBookmarkButton(Session session, ImageView reminderButton, TextView reminderMinutesTextView,
                                   Action0 onChanged) {
        // getReminder gives 0 for a session not in my schedule, so no minutes show for it.
        final int reminder = getReminder(session);
        reminderButton.setSelected(isInSchedule(session));
        if (reminder > 0) {
            reminderMinutesTextView.setText(String.valueOf(reminder));
            reminderMinutesTextView.setVisibility(View.VISIBLE);
        } else {
            reminderMinutesTextView.setVisibility(View.GONE);
        }
        // The dialog takes the clicked view's context.
        reminderButton.setOnClickListener(v -> showReminderDialog(v.getContext(), session, onChanged));
    }

    /**
     * Lets the user add the session to my schedule with a reminder, change the reminder, or remove
     * the session from my schedule.
     */
    public void showReminderDialog(Context context, Session session, Action0 onChanged) {
        final boolean inSchedule = isInSchedule(session);
        // The removal choice is added only for a session already in my schedule: 6 choices
        // otherwise, 7 with it.
        final String[] choices = new String[REMINDER_MINUTES.length + (inSchedule ? 1 : 0)];
        for (int i = 0; i < REMINDER_MINUTES.length; i++) {
            // The minutes both select the plural form and fill it, so 15 gives the text for 15
            // minutes.
            choices[i] = REMINDER_MINUTES[i] == 0
                    ? context.getString(R.string.reminder_none)
                    : context.getResources().getQuantityString(R.plurals.reminder_minutes_before,
                    REMINDER_MINUTES[i], REMINDER_MINUTES[i]);
        }
        if (inSchedule) {
            choices[REMINDER_MINUTES.length] = context.getString(R.string.remove_from_my_schedule);
        }

        new AlertDialog.Builder(context)
                .setTitle(R.string.add_to_my_schedule)
                .setItems(choices, (dialog, which) -> {
                    // An index below the table's length maps straight onto REMINDER_MINUTES, so 3
                    // means 15 minutes; the only index past it is the removal choice.
                    if (which < REMINDER_MINUTES.length) {
                        setReminder(session, REMINDER_MINUTES[which]);
                    } else {
                        removeFromSchedule(session);
                    }
                    // Runs after either choice, so the caller refreshes whatever changed.
                    onChanged.call();
                })
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }

    /**
     * Adds the session to my schedule (or keeps it there) with a reminder the given minutes before
     * it starts, 0 for none.
     */
    private synchronized void setReminder(Session session, int minutes) {
        ScheduleBriefcase briefcase = mSessions.get(session.id);
        if (briefcase == null) {
            // A new briefcase enters the map at once, so isInSchedule sees it before any reload.
            briefcase = new ScheduleBriefcase(mBriefcaseEventId, session.id, minutes);
            mSessions.put(session.id, briefcase);
        } else {
            if (briefcase.hidden == null) {
                briefcase.hidden = new Hidden();
            }
            // Choosing a reminder brings a removed session back into my schedule.
            briefcase.hidden.status = false;
            // Replaces any earlier reminder; 0 keeps the session in my schedule with none.
            briefcase.attrs.reminder = minutes;
            // Seconds since the epoch.
            briefcase.timestamp = System.currentTimeMillis() / 1000;
        }
        // The briefcase is saved before the alarms are reset, because the alarms are set from the
        // briefcases.
        mBriefcaseHelper.saveLocal(briefcase);
        // Reports the session type with the chosen minutes, 0 included.
        mKeenHelper.reportFavorite(session.type, minutes);
        mReminderHelper.updateReminderNotifications();
    }

    /**
     * Takes the session out of my schedule; its reminder is cancelled.
     */
    private synchronized void removeFromSchedule(Session session) {
        final ScheduleBriefcase briefcase = mSessions.get(session.id);
        if (briefcase == null) {
            // A session never added has nothing to remove, so nothing is saved.
            return;
        }
        if (briefcase.hidden == null) {
            briefcase.hidden = new Hidden();
        }
        // The session is hidden rather than deleted, so the removal is saved like any other
        // change.
        briefcase.hidden.status = true;
        briefcase.timestamp = System.currentTimeMillis() / 1000;
        mBriefcaseHelper.saveLocal(briefcase);
        mReminderHelper.updateReminderNotifications();
    }

    private synchronized int getReminder(Session session) {
        // The map is read only after isInSchedule confirms an entry that is not hidden, so a
        // removed session gives 0 even if its briefcase still holds minutes.
        return isInSchedule(session) ? mSessions.get(session.id).attrs.reminder : 0;
    }
}
