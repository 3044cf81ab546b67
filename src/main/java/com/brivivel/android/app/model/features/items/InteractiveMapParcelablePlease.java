/*
 * Copies an InteractiveMap through a parcel field by field. The image is a nested Parcelable read
 * with Image's class loader, priority goes through PriorityBagger, and the booths are a typed list
 * behind a presence byte.
 */
package com.brivivel.android.app.model.features.items;

import android.os.Parcel;

import com.brivivel.android.app.model.config.Image;
import com.brivivel.android.app.utils.parcelable.PriorityBagger;

/**
 * The booths are written after the map fields and get this map as their parent when read.
 */
public class InteractiveMapParcelablePlease {
    public static void writeToParcel(InteractiveMap o, Parcel parcel, int flags) {
        parcel.writeString(o.id);
        parcel.writeString(o.type);
        parcel.writeString(o.title);
        parcel.writeParcelable(o.map, flags);
        new PriorityBagger().write(o.priority, parcel, flags);
        // A leading 1 or 0 byte tells the reader whether a list follows. This keeps a null booth
        // list distinct from an empty one after the round trip.
        parcel.writeByte((byte) (o.booths != null ? 1 : 0));
        if (o.booths != null) {
            parcel.writeTypedList(o.booths);
        }
    }

    public static void readFromParcel(InteractiveMap o, Parcel parcel) {
        o.id = parcel.readString();
        o.type = parcel.readString();
        o.title = parcel.readString();
        o.map = parcel.readParcelable(Image.class.getClassLoader());
        o.priority = new PriorityBagger().read(parcel);
        if (parcel.readByte() == 1) {
            o.booths = parcel.createTypedArrayList(Booth.CREATOR);
            // Points every read booth at this map, so booths restored from a parcel have the same
            // parent link that JSON loading gives them.
            for (Booth booth : o.booths) {
                booth.parent = o;
            }
        } else {
            o.booths = null;
        }
    }
}
