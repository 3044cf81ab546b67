/*
 * Serialises every Place field in one fixed order and reads them back in the same order, including
 * placeGroup, which JSON skips. Nested objects travel as Parcelables: the photo is read with
 * Image's class loader and the group with Group's. A field added to Place must be added at the
 * same position in both methods.
 */
package com.brivivel.android.app.model.features.items;

import android.os.Parcel;

import com.brivivel.android.app.model.config.Image;
import com.brivivel.android.app.utils.parcelable.PriorityBagger;

public class PlaceParcelablePlease {
    public static void writeToParcel(Place o, Parcel parcel, int flags) {
        parcel.writeString(o.type);
        parcel.writeString(o.id);
        parcel.writeString(o.name);
        parcel.writeString(o.address);
        parcel.writeString(o.description);
        parcel.writeString(o.phone);
        parcel.writeString(o.website);
        parcel.writeParcelable(o.photo, flags);
        parcel.writeDouble(o.lat);
        parcel.writeDouble(o.lng);
        parcel.writeString(o.group);
        new PriorityBagger().write(o.priority, parcel, flags);
        parcel.writeString(o.placeholderIcon);
        // Writing placeGroup keeps the resolved group across a parcel round trip. After restore,
        // getPlaceGroup therefore returns it instead of falling back to uncategorized.
        parcel.writeParcelable(o.placeGroup, flags);
    }

    public static void readFromParcel(Place o, Parcel parcel) {
        o.type = parcel.readString();
        o.id = parcel.readString();
        o.name = parcel.readString();
        o.address = parcel.readString();
        o.description = parcel.readString();
        o.phone = parcel.readString();
        o.website = parcel.readString();
        o.photo = parcel.readParcelable(Image.class.getClassLoader());
        o.lat = parcel.readDouble();
        o.lng = parcel.readDouble();
        o.group = parcel.readString();
        o.priority = new PriorityBagger().read(parcel);
        o.placeholderIcon = parcel.readString();
        o.placeGroup = parcel.readParcelable(Group.class.getClassLoader());
    }
}
