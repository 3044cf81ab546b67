/*
 * Mirrors every Sponsor field through a parcel in one fixed order, including processedLevel and
 * placeholderIcon, so a restored sponsor keeps those values. The logo is a nested Parcelable read
 * with Image's class loader. Files sit behind a presence byte, level ids go through
 * StringListBagger and priority goes through PriorityBagger.
 */
package com.brivivel.android.app.model.features.items;

import android.os.Parcel;

import com.brivivel.android.app.model.config.Image;
import com.brivivel.android.app.utils.parcelable.PriorityBagger;
import com.brivivel.android.app.utils.parcelable.StringListBagger;

import java.util.ArrayList;

public class SponsorParcelablePlease {
    public static void writeToParcel(Sponsor o, Parcel parcel, int flags) {
        parcel.writeString(o.type);
        parcel.writeString(o.id);
        parcel.writeString(o.name);
        parcel.writeParcelable(o.logo, flags);
        parcel.writeString(o.description);
        parcel.writeString(o.email);
        parcel.writeString(o.phone);
        parcel.writeString(o.website);
        // 1 means a file list follows and 0 means files was null. The read side branches on the
        // same byte.
        parcel.writeByte((byte) (o.files != null ? 1 : 0));
        if (o.files != null) {
            parcel.writeList(o.files);
        }
        new StringListBagger().write(o.level, parcel, flags);
        new PriorityBagger().write(o.priority, parcel, flags);
        parcel.writeString(o.processedLevel);
        parcel.writeString(o.placeholderIcon);
    }

    public static void readFromParcel(Sponsor o, Parcel parcel) {
        o.type = parcel.readString();
        o.id = parcel.readString();
        o.name = parcel.readString();
        o.logo = parcel.readParcelable(Image.class.getClassLoader());
        o.description = parcel.readString();
        o.email = parcel.readString();
        o.phone = parcel.readString();
        o.website = parcel.readString();
        if (parcel.readByte() == 1) {
            // readList fills an existing list, so an empty ArrayList is created before reading the
            // FileItem elements.
            ArrayList<FileItem> files = new ArrayList<>();
            parcel.readList(files, FileItem.class.getClassLoader());
            o.files = files;
        } else {
            o.files = null;
        }
        o.level = new StringListBagger().read(parcel);
        o.priority = new PriorityBagger().read(parcel);
        o.processedLevel = parcel.readString();
        o.placeholderIcon = parcel.readString();
    }
}
