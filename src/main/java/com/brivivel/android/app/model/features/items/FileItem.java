/*
 * Holds one downloadable document's id, name, url and type, and makes it Parcelable by passing
 * both directions to FileItemParcelablePlease, so the field order is defined in one place only.
 */
package com.brivivel.android.app.model.features.items;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A document attached to a guide item.
 */
public class FileItem implements Parcelable {

    /**
     * Builds an empty FileItem and fills it from the parcel. newArray only sizes an array of nulls
     * for the framework.
     */
    public static final Parcelable.Creator<FileItem> CREATOR = new Parcelable.Creator<FileItem>() {
        @Override
        public FileItem createFromParcel(Parcel source) {
            FileItem target = new FileItem();
            FileItemParcelablePlease.readFromParcel(target, source);
            return target;
        }

        @Override
        public FileItem[] newArray(int size) {
            return new FileItem[size];
        }
    };

    public String id;
    public String name;
    public String url;

    /**
     * File kind, such as "pdf".
     */
    public String type;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        FileItemParcelablePlease.writeToParcel(this, parcel, flags);
    }
}
