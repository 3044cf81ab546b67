/*
 * Wraps the list of events returned by the event list.
 */
package com.brivivel.android.app.model.events;

import java.util.List;

public class EventResponse {

    public List<Event> items;
}
