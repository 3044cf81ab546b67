/*
 * Writes a Booth's fields into a Parcel and reads them back in the same order. Priority and links
 * go through bagger helpers. A field added to Booth must sit at the same position in both methods,
 * or every later read is shifted. The parent map reference is not carried.
 */
package com.brivivel.android.app.model.features.items;

import android.os.Parcel;

import com.brivivel.android.app.utils.parcelable.PriorityBagger;
import com.brivivel.android.app.utils.parcelable.StringListBagger;

public class BoothParcelablePlease {
    public static void writeToParcel(Booth o, Parcel parcel, int flags) {
        parcel.writeString(o.type);
        parcel.writeString(o.id);
        parcel.writeString(o.name);
        parcel.writeString(o.number);
        parcel.writeInt(o.color);
        // The priority map sits between color and the position floats, so the read side must call
        // PriorityBagger at the same point.
        new PriorityBagger().write(o.priority, parcel, flags);
        parcel.writeFloat(o.left);
        parcel.writeFloat(o.width);
        parcel.writeFloat(o.top);
        parcel.writeFloat(o.height);
        // Links are written last, after the four floats, and read last to match.
        new StringListBagger().write(o.links, parcel, flags);
    }

    public static void readFromParcel(Booth o, Parcel parcel) {
        o.type = parcel.readString();
        o.id = parcel.readString();
        o.name = parcel.readString();
        o.number = parcel.readString();
        o.color = parcel.readInt();
        o.priority = new PriorityBagger().read(parcel);
        o.left = parcel.readFloat();
        o.width = parcel.readFloat();
        o.top = parcel.readFloat();
        o.height = parcel.readFloat();
        o.links = new StringListBagger().read(parcel);
    }
}
