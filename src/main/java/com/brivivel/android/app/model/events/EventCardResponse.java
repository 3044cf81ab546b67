/*
 * Pairs a status code with an optional card for one event.
 */
package com.brivivel.android.app.model.events;

/**
 * One event's answer of hub.snapshot.eventCard: code 200 with a new card, or 304 when the cached
 * version is current.
 */
public class EventCardResponse {

    public int code;

    public EventCard data;
}
