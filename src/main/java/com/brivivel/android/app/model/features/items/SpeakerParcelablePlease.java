/*
 * Copies a Speaker through a parcel field by field in a fixed order that readFromParcel mirrors.
 * The photo is a nested Parcelable read with Image's class loader. Files sit behind a presence
 * byte and use writeList and readList. Session ids go through StringListBagger and priority
 * through PriorityBagger, and featureId comes last.
 */
package com.brivivel.android.app.model.features.items;

import android.os.Parcel;

import com.brivivel.android.app.model.config.Image;
import com.brivivel.android.app.utils.parcelable.PriorityBagger;
import com.brivivel.android.app.utils.parcelable.StringListBagger;

import java.util.ArrayList;

public class SpeakerParcelablePlease {
    public static void writeToParcel(Speaker o, Parcel parcel, int flags) {
        parcel.writeString(o.type);
        parcel.writeString(o.id);
        parcel.writeString(o.name);
        parcel.writeString(o.position);
        parcel.writeString(o.company);
        parcel.writeParcelable(o.photo, flags);
        parcel.writeString(o.about);
        parcel.writeString(o.email);
        parcel.writeString(o.phone);
        parcel.writeString(o.website);
        // The byte separates a null file list from an empty one. The reader consumes a list only
        // when it sees 1.
        parcel.writeByte((byte) (o.files != null ? 1 : 0));
        if (o.files != null) {
            parcel.writeList(o.files);
        }
        new StringListBagger().write(o.scheduleSessions, parcel, flags);
        new PriorityBagger().write(o.priority, parcel, flags);
        parcel.writeString(o.featureId);
    }

    public static void readFromParcel(Speaker o, Parcel parcel) {
        o.type = parcel.readString();
        o.id = parcel.readString();
        o.name = parcel.readString();
        o.position = parcel.readString();
        o.company = parcel.readString();
        o.photo = parcel.readParcelable(Image.class.getClassLoader());
        o.about = parcel.readString();
        o.email = parcel.readString();
        o.phone = parcel.readString();
        o.website = parcel.readString();
        if (parcel.readByte() == 1) {
            ArrayList<FileItem> files = new ArrayList<>();
            // readList needs an existing list to fill, so a new ArrayList is created first. Its
            // elements are rebuilt with FileItem's class loader.
            parcel.readList(files, FileItem.class.getClassLoader());
            o.files = files;
        } else {
            o.files = null;
        }
        o.scheduleSessions = new StringListBagger().read(parcel);
        o.priority = new PriorityBagger().read(parcel);
        o.featureId = parcel.readString();
    }
}
