/*
 * Plain holder for the ticketing event id and two switches, selling tickets and requiring login,
 * both false unless set.
 */
package com.brivivel.android.app.model;

/**
 * Eventbrite ticketing of an app or an event.
 */
public class Ticketing {

    /**
     * The Eventbrite event id.
     */
    public String eventId;

    public boolean settingsSellTickets;

    public boolean settingsRequireLogin;
}
