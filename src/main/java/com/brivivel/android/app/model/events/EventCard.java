/*
 * Describes one event: its name and place, its start and check-in window, its visibility and its
 * ticketing.
 */
package com.brivivel.android.app.model.events;

import android.text.TextUtils;

import com.brivivel.android.app.model.Ticketing;
import com.brivivel.android.app.model.config.Image;

import java.util.Date;

/**
 * Public description of an event, versioned.
 */
public class EventCard {

    /**
     * Sent back so that an unchanged card can be answered with code 304.
     */
    public int version;

    public String name;
    public Image icon;
    public String about;
    public String venue;
    public String address;
    /**
     * Read from JSON as doubles; a missing value stays 0.
     */
    public double lat;
    public double lng;

    public Date startDate;

    /**
     * "date" when check-in opens at startCheckinsDate.
     */
    public String startCheckins;
    public Date startCheckinsDate;

    /**
     * "date" when check-in closes at endCheckinsDate.
     */
    public String endCheckins;
    public Date endCheckinsDate;

    /**
     * "public", "protected" (asks eventCode) or "hidden".
     */
    public String visibility;
    public String eventCode;

    public Ticketing ticketing;

    public boolean hasEventbrite() {
        // Same rule as AppConfigDetails: ticketing must have a non-empty eventId.
        return ticketing != null && !TextUtils.isEmpty(ticketing.eventId);
    }
}
