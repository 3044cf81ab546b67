/*
 * Writes an Image to a Parcel and reads it back. Both sides must keep the same order: url, a
 * presence byte for origin, then origin's url and cropUrl.
 */
package com.brivivel.android.app.model.config;

import android.os.Parcel;

public class ImageParcelablePlease {
    public static void writeToParcel(Image o, Parcel parcel, int flags) {
        parcel.writeString(o.url);
        // 1 means the origin strings follow; 0 means none were written.
        parcel.writeByte((byte) (o.origin != null ? 1 : 0));
        if (o.origin != null) {
            parcel.writeString(o.origin.url);
            parcel.writeString(o.origin.cropUrl);
        }
    }

    public static void readFromParcel(Image o, Parcel parcel) {
        o.url = parcel.readString();
        if (parcel.readByte() == 1) {
            o.origin = new Image.Origin();
            o.origin.url = parcel.readString();
            o.origin.cropUrl = parcel.readString();
        } else {
            // Set explicitly, so a reused Image does not keep an old origin.
            o.origin = null;
        }
    }
}
