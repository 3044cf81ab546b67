/*
 * Copies the six attendee strings to and from a Parcel. Both methods must use the same order, or
 * values would land in the wrong fields.
 */
package com.brivivel.android.app.model.eventbrite;

import android.os.Parcel;

public class EventbriteAttendeeParcelablePlease {
    /**
     * flags is not used; the strings go out in field order.
     */
    public static void writeToParcel(EventbriteAttendee o, Parcel parcel, int flags) {
        parcel.writeString(o.name);
        parcel.writeString(o.email);
        parcel.writeString(o.company);
        parcel.writeString(o.jobTitle);
        parcel.writeString(o.orderId);
        parcel.writeString(o.barcode);
    }

    public static void readFromParcel(EventbriteAttendee o, Parcel parcel) {
        o.name = parcel.readString();
        o.email = parcel.readString();
        o.company = parcel.readString();
        o.jobTitle = parcel.readString();
        o.orderId = parcel.readString();
        o.barcode = parcel.readString();
    }
}
