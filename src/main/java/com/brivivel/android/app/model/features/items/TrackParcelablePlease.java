/*
 * Writes a Track's id, title and colour string in that order and reads them back in the same
 * order. The colour stays a raw string and is parsed only by parseColor.
 */
package com.brivivel.android.app.model.features.items;

import android.os.Parcel;

public class TrackParcelablePlease {
    public static void writeToParcel(Track o, Parcel parcel, int flags) {
        parcel.writeString(o.id);
        parcel.writeString(o.title);
        parcel.writeString(o.color);
    }

    public static void readFromParcel(Track o, Parcel parcel) {
        o.id = parcel.readString();
        o.title = parcel.readString();
        o.color = parcel.readString();
    }
}
