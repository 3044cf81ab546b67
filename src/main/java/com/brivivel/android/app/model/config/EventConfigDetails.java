/*
 * Configuration of one event. Its Eventbrite check is delegated to its card and is false when
 * there is no card.
 */
package com.brivivel.android.app.model.config;

import com.brivivel.android.app.model.events.EventCard;

/**
 * Configuration of one event of a multi-event app.
 */
public class EventConfigDetails extends ConfigDetails {

    public EventCard card;

    @Override
    public AppStageType getType() {
        return AppStageType.event;
    }

    @Override
    public boolean hasEventbrite() {
        return card != null && card.hasEventbrite();
    }
}
