package com.brivivel.android.app.model.timeline;

import com.brivivel.android.app.model.attendee.Attendee;
import com.brivivel.android.app.model.profile.Badge;

import rx.functions.Func1;

/**
 * Content that shows the badge of the attendee who made it.
 */
public interface UserTimelineContent {

    /**
     * Sets the badge of every attendee in this content to the one the function returns for it.
     */
    void replaceBadge(Func1<Attendee, Badge> badgeProvider);
}
