/*
 * Holds a ticket holder's details, parcelable for passing between Android components. One copy is
 * stored as JSON in SharedPreferences under a fixed key. saveToPrefs writes it, readFromPrefs
 * reads it back or gives null, and removeFromPrefs deletes it. All three use the same key, so only
 * one attendee is kept at a time.
 */
package com.brivivel.android.app.model.eventbrite;

import android.content.SharedPreferences;
import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;

import timber.log.Timber;

/**
 * An Eventbrite ticket holder, verified by order or barcode. The verified one is kept in the
 * application preferences.
 */
public class EventbriteAttendee implements Parcelable {

    private static final String PREF_KEY = "eventbrite_attendee";

    /**
     * Uses the no-argument constructor and reads the fields in the order writeToParcel writes
     * them.
     */
    public static final Parcelable.Creator<EventbriteAttendee> CREATOR = new Parcelable.Creator<EventbriteAttendee>() {
        @Override
        public EventbriteAttendee createFromParcel(Parcel source) {
            EventbriteAttendee target = new EventbriteAttendee();
            EventbriteAttendeeParcelablePlease.readFromParcel(target, source);
            return target;
        }

        @Override
        public EventbriteAttendee[] newArray(int size) {
            return new EventbriteAttendee[size];
        }
    };

    public String name;
    public String email;
    public String company;
    public String jobTitle;
    public String orderId;
    public String barcode;

    public void saveToPrefs(SharedPreferences preferences, ObjectMapper objectMapper) {
        try {
            // apply writes asynchronously. A serialization failure is only logged, and any value
            // saved earlier stays in place.
            preferences.edit().putString(PREF_KEY, objectMapper.writeValueAsString(this)).apply();
        } catch (JsonProcessingException e) {
            Timber.d(e, "can not save eventbrite attendee");
        }
    }

    /**
     * The saved attendee, or null when none is saved or it can not be read.
     */
    public static EventbriteAttendee readFromPrefs(SharedPreferences preferences, ObjectMapper objectMapper) {
        // A null default tells "nothing saved" apart from stored text.
        String json = preferences.getString(PREF_KEY, null);
        if (json == null) {
            return null;
        }
        try {
            return objectMapper.readValue(json, EventbriteAttendee.class);
        } catch (Exception e) {
            Timber.d(e, "can not read eventbrite attendee");
            return null;
        }
    }

    public static void removeFromPrefs(SharedPreferences preferences) {
        // Also asynchronous, through apply.
        preferences.edit().remove(PREF_KEY).apply();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        EventbriteAttendeeParcelablePlease.writeToParcel(this, parcel, flags);
    }
}
