/*
 * Writes a nullable list of strings into a Parcel as a presence byte followed by the list, and
 * reads it back.
 */
package com.brivivel.android.app.utils.parcelable;

import android.os.Parcel;

import java.util.List;

/**
 * Parcels a list of strings; null stays null.
 */
public class StringListBagger {

    public void write(List<String> value, Parcel out, int flags) {
        // The flag byte keeps a null list (0) apart from an empty one (1, then an empty list).
        out.writeByte((byte) (value != null ? 1 : 0));
        if (value != null) {
            out.writeStringList(value);
        }
    }

    public List<String> read(Parcel in) {
        if (in.readByte() == 1) {
            return in.createStringArrayList();
        }
        return null;
    }
}
