/*
 * Application-level configuration. Its appearance, ticketing and single-event flag answer the
 * ConfigDetails queries.
 */
package com.brivivel.android.app.model.config;

import android.text.TextUtils;

import com.brivivel.android.app.model.Ticketing;

/**
 * Configuration of the application itself.
 */
public class AppConfigDetails extends ConfigDetails {

    public Appearance appearance;

    public Ticketing ticketing;

    /**
     * The application is one event (no event list).
     */
    public boolean single;

    @Override
    public AppStageType getType() {
        return AppStageType.application;
    }

    @Override
    public boolean isSingle() {
        return single;
    }

    @Override
    public boolean hasEventbrite() {
        // True only when ticketing has a non-empty eventId; TextUtils.isEmpty treats null and ""
        // alike.
        return ticketing != null && !TextUtils.isEmpty(ticketing.eventId);
    }
}
