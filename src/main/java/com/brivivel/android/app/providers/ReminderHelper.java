/*
 * Keeps session reminder alarms in step with the user's schedule briefcases.
 * updateReminderNotifications takes the first application config and the first briefcase list, and
 * keeps the ScheduleBriefcase entries for the injected event id. It pairs each of them with its
 * session and the schedule's time zone, looked up in the config. For each pair whose session was
 * found, it either cancels the alarm or sets one through ReminderReceiver. Both sources are cut to
 * one emission, so each call does one pass on the io scheduler, and the caller can stop it with
 * the returned Subscription.
 */
package com.brivivel.android.app.providers;

import android.content.Context;
import android.util.Pair;

import com.brivivel.android.app.dagger.annotations.AppId;
import com.brivivel.android.app.dagger.annotations.BriefcaseEventId;
import com.brivivel.android.app.model.briefcase.ScheduleBriefcase;
import com.brivivel.android.app.model.config.AppStageConfig;
import com.brivivel.android.app.model.config.ConfigDetails;
import com.brivivel.android.app.model.features.guide.ScheduleFeature;
import com.brivivel.android.app.model.features.items.Day;
import com.brivivel.android.app.model.features.items.Session;
import com.brivivel.android.app.persistance.BriefcaseHelper;
import com.brivivel.android.app.receivers.ReminderReceiver;
import com.brivivel.android.app.utils.Utils;

import org.threeten.bp.ZoneId;
import org.threeten.bp.ZonedDateTime;

import javax.inject.Inject;

import rx.Observable;
import rx.Subscription;
import rx.functions.Func1;
import rx.functions.Func2;
import rx.internal.util.UtilityFunctions;
import rx.schedulers.Schedulers;

import timber.log.Timber;

public class ReminderHelper {

    /**
     * These fields are filled by injection, so they stay null until the instance has been
     * injected, and updateReminderNotifications uses all of them.
     */
    @Inject HoustonProvider houstonProvider;
    @Inject BriefcaseHelper briefcaseHelper;
    @Inject Context context;
    @Inject @AppId String appId;

    /**
     * Only schedule briefcases whose event equals this id are acted on.
     */
    @Inject @BriefcaseEventId String briefcaseEventId;

    public Subscription updateReminderNotifications() {

        // session, its zone
        final Func2<ConfigDetails, String, Pair> sessionExtractor = (details, sessionId) -> {
            // Searches the days and sessions of every schedule feature for the id, and the first
            // match wins.
            for (ScheduleFeature feature : details.getFeaturesByClass(ScheduleFeature.class)) {
                // Features with no days are skipped instead of causing a failure.
                if (feature.days == null) {
                    continue;
                }
                for (Day day : feature.days) {
                    for (Session session : day.sessions) {
                        if (session.id.equals(sessionId)) {
                            return Pair.create(
                                    session,
                                    Utils.nullSafe(() -> ZoneId.of(feature.settings.timeZone),
                                            ZoneId.of("UTC")));
                        }
                    }
                }
            }
            // When no session matches, the result is null. The filter before subscribe drops
            // these, so briefcases that point at unknown sessions are ignored.
            return null;
        };

        final Func1<ScheduleBriefcase, Boolean> eventFilter = briefcase ->
                briefcase.getEvent().equals(briefcaseEventId);

        // first() takes only the current briefcase list, not later changes. That list is flattened
        // and narrowed to schedule briefcases for this event.
        final Observable<ScheduleBriefcase> updates = briefcaseHelper.getBriefcaseObservable()
                .first()
                .flatMapIterable(UtilityFunctions.identity())
                .ofType(ScheduleBriefcase.class)
                .filter(eventFilter);

        // For the loaded config, maps each matching briefcase to a pair of (session, zone) and the
        // briefcase itself.
        final Func1<AppStageConfig, Observable<Pair<Pair<Session, ZoneId>, ScheduleBriefcase>>> joiner =
                appStageConfig -> {
                    final Func1<ScheduleBriefcase, Pair<Pair<Session, ZoneId>, ScheduleBriefcase>> briefcaseToSession =
                            b -> Pair.create(sessionExtractor.call(appStageConfig.data, b.getItemId()), b);
                    return updates.map(briefcaseToSession);
                };

        // Only the first config is used. observeOn moves the joining and the alarm work onto the
        // io scheduler.
        final Observable<Pair<Pair<Session, ZoneId>, ScheduleBriefcase>> applied =
                houstonProvider.getApplicationConfig()
                .first()
                .observeOn(Schedulers.io())
                .flatMap(joiner);

        return applied
                .filter(n -> n.first != null)
                .subscribe(sessionAndBriefcase -> {
                    final Session session = sessionAndBriefcase.first.first;
                    final ZoneId zoneId = sessionAndBriefcase.first.second;
                    final ScheduleBriefcase scheduleBriefcase = sessionAndBriefcase.second;

                    // The session's start time is interpreted in the zone found together with the
                    // session.
                    final ZonedDateTime sessionTime = ZonedDateTime.of(session.startTime, zoneId);

                    // A hidden briefcase or a reminder value of 0 means no reminder, so an alarm
                    // set earlier is cancelled; like setting, it is keyed by the session id.
                    if (scheduleBriefcase.isBriefcaseHidden() ||
                            scheduleBriefcase.attrs.reminder == 0) {
                        ReminderReceiver.cancel(context, scheduleBriefcase.getItemId());
                        Timber.d("reminder canceled for session %s", scheduleBriefcase.getItemId());
                    } else {
                        final String sessionName = session.title;
                        // The event is passed only when it differs from the app id. For the app's
                        // own event, null is passed.
                        final String event = !appId.equals(scheduleBriefcase.attrs.event) ? scheduleBriefcase.attrs.event : null;
                        ReminderReceiver.setAlarm(context, appId, event, session.id, sessionName, sessionTime,
                                scheduleBriefcase.attrs.reminder);
                        Timber.d("reminder created for session %s", scheduleBriefcase.getItemId());
                    }
                },
                throwable -> Timber.d(throwable, "Error while updating reminders"));
    }
}
