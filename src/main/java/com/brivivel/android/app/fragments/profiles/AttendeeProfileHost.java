/*
 * Both members hand back rx Observables rather than plain values, so a page subscribes and reacts
 * to whatever the host emits.
 */
package com.brivivel.android.app.fragments.profiles;

import com.brivivel.android.app.model.attendee.Attendee;

import rx.Observable;

/**
 * The profile screen as its header pages see it: the attendee shown and whether it is the
 * signed-in user's own.
 */
public interface AttendeeProfileHost {

    Observable<Attendee> getAttendeeObservable();

    Observable<Boolean> isMe();
}
