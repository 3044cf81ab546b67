/*
 * Writes and reads the four ProfileDataBundle strings in one fixed order. A field added to one
 * method must go in the same position in the other, or every later field is read into the wrong
 * slot.
 */
package com.brivivel.android.app.model;

import android.os.Parcel;

public class ProfileDataBundleParcelablePlease {
    public static void writeToParcel(ProfileDataBundle o, Parcel parcel, int flags) {
        parcel.writeString(o.name);
        parcel.writeString(o.position);
        parcel.writeString(o.company);
        parcel.writeString(o.iconUrl);
    }

    public static void readFromParcel(ProfileDataBundle o, Parcel parcel) {
        o.name = parcel.readString();
        o.position = parcel.readString();
        o.company = parcel.readString();
        o.iconUrl = parcel.readString();
    }
}
