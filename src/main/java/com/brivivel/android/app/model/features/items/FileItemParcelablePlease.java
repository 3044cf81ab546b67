/*
 * Writes and reads the four FileItem strings in one fixed order. readFromParcel must mirror
 * writeToParcel exactly, because a parcel carries no field names and a swapped pair would land in
 * the wrong fields.
 */
package com.brivivel.android.app.model.features.items;

import android.os.Parcel;

public class FileItemParcelablePlease {
    public static void writeToParcel(FileItem o, Parcel parcel, int flags) {
        parcel.writeString(o.id);
        parcel.writeString(o.name);
        parcel.writeString(o.url);
        parcel.writeString(o.type);
    }

    public static void readFromParcel(FileItem o, Parcel parcel) {
        o.id = parcel.readString();
        o.name = parcel.readString();
        o.url = parcel.readString();
        o.type = parcel.readString();
    }
}
