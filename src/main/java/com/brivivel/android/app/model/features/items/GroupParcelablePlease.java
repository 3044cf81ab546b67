/*
 * Flattens a Group into a parcel and back in a fixed order: id, icon resource id, name, priority,
 * then type. Both methods must keep the same positions.
 */
package com.brivivel.android.app.model.features.items;

import android.os.Parcel;

import com.brivivel.android.app.utils.parcelable.PriorityBagger;

public class GroupParcelablePlease {
    public static void writeToParcel(Group o, Parcel parcel, int flags) {
        parcel.writeString(o.id);
        parcel.writeInt(o.iconId);
        parcel.writeString(o.name);
        // The priority map goes through PriorityBagger on both sides, so its layout is whatever
        // that class writes. The read side must call it at the same position.
        new PriorityBagger().write(o.priority, parcel, flags);
        parcel.writeString(o.type);
    }

    public static void readFromParcel(Group o, Parcel parcel) {
        o.id = parcel.readString();
        o.iconId = parcel.readInt();
        o.name = parcel.readString();
        o.priority = new PriorityBagger().read(parcel);
        o.type = parcel.readString();
    }
}
