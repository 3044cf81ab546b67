/*
 * Writes an Exhibitor's fields into a Parcel and reads them back in the same order. The category
 * array and the files list each have a marker in front, a -1 length or a 0/1 byte, so null and
 * empty values come back as they were. Reading must mirror writing field for field, or later
 * fields are misread.
 */
package com.brivivel.android.app.model.features.items;

import android.os.Parcel;

import com.brivivel.android.app.model.config.Image;
import com.brivivel.android.app.utils.parcelable.PriorityBagger;

import java.util.ArrayList;

public class ExhibitorParcelablePlease {
    public static void writeToParcel(Exhibitor o, Parcel parcel, int flags) {
        parcel.writeString(o.profile);
        parcel.writeString(o.phone);
        parcel.writeString(o.address);
        parcel.writeString(o.booth);
        parcel.writeString(o.type);
        parcel.writeString(o.website);
        parcel.writeString(o.id);
        parcel.writeString(o.email);
        parcel.writeString(o.company);
        new PriorityBagger().write(o.priority, parcel, flags);
        // A length of -1 marks a null array; 0 or more is the count. Example: [a, b] writes 2 and
        // then the array.
        parcel.writeInt(o.category != null ? o.category.length : -1);
        if (o.category != null) {
            parcel.writeStringArray(o.category);
        }
        // Read back with the Image class loader.
        parcel.writeParcelable(o.logo, flags);
        // 1 means a files list follows; 0 means files was null.
        parcel.writeByte((byte) (o.files != null ? 1 : 0));
        if (o.files != null) {
            parcel.writeList(o.files);
        }
        // Written last, so it is also read last.
        parcel.writeString(o.placeholderIcon);
    }

    public static void readFromParcel(Exhibitor o, Parcel parcel) {
        o.profile = parcel.readString();
        o.phone = parcel.readString();
        o.address = parcel.readString();
        o.booth = parcel.readString();
        o.type = parcel.readString();
        o.website = parcel.readString();
        o.id = parcel.readString();
        o.email = parcel.readString();
        o.company = parcel.readString();
        o.priority = new PriorityBagger().read(parcel);
        int length = parcel.readInt();
        // The array is sized from the stored length before readStringArray fills it.
        if (length >= 0) {
            String[] array = new String[length];
            parcel.readStringArray(array);
            o.category = array;
        } else {
            o.category = null;
        }
        o.logo = parcel.readParcelable(Image.class.getClassLoader());
        if (parcel.readByte() == 1) {
            ArrayList<FileItem> files = new ArrayList<>();
            // readList appends into a new ArrayList, so files comes back as an ArrayList whatever
            // list type was written.
            parcel.readList(files, FileItem.class.getClassLoader());
            o.files = files;
        } else {
            o.files = null;
        }
        o.placeholderIcon = parcel.readString();
    }
}
