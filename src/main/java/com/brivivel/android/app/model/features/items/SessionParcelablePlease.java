/*
 * Flattens a Session into a parcel and back, with the read side mirroring the write order exactly.
 * Times and the zone travel as strings and are parsed on read. Id lists go through
 * StringListBagger and priority through PriorityBagger. Files and resolved tracks each sit behind
 * a presence byte.
 */
package com.brivivel.android.app.model.features.items;

import android.os.Parcel;

import com.brivivel.android.app.utils.parcelable.PriorityBagger;
import com.brivivel.android.app.utils.parcelable.StringListBagger;

import java.util.ArrayList;

import org.threeten.bp.LocalDateTime;
import org.threeten.bp.ZoneId;

public class SessionParcelablePlease {
    public static void writeToParcel(Session o, Parcel parcel, int flags) {
        parcel.writeString(o.id);
        parcel.writeString(o.type);
        parcel.writeString(o.title);
        parcel.writeString(o.description);
        parcel.writeString(o.location);
        // A LocalDateTime is stored as its toString form, for example 2019-05-02T09:30, which
        // LocalDateTime.parse reads back. A null time is written as a null string and read back as
        // null.
        parcel.writeString(o.startTime != null ? o.startTime.toString() : null);
        parcel.writeString(o.endTime != null ? o.endTime.toString() : null);
        new StringListBagger().write(o.speakers, parcel, flags);
        new StringListBagger().write(o.track, parcel, flags);
        parcel.writeByte((byte) (o.files != null ? 1 : 0));
        if (o.files != null) {
            // writeList tags each element with its class, so readList needs FileItem's class
            // loader to rebuild the elements.
            parcel.writeList(o.files);
        }
        new PriorityBagger().write(o.priority, parcel, flags);
        // Only the zone id string is kept, for example Europe/Berlin, and ZoneId.of rebuilds the
        // zone from it on read.
        parcel.writeString(o.zoneId != null ? o.zoneId.getId() : null);
        parcel.writeByte((byte) (o.trackList != null ? 1 : 0));
        if (o.trackList != null) {
            // Resolved tracks are parcelled so that a restored session keeps its track titles and
            // colours without resolving the ids again.
            parcel.writeTypedList(o.trackList);
        }
    }

    public static void readFromParcel(Session o, Parcel parcel) {
        o.id = parcel.readString();
        o.type = parcel.readString();
        o.title = parcel.readString();
        o.description = parcel.readString();
        o.location = parcel.readString();
        String startTime = parcel.readString();
        o.startTime = startTime != null ? LocalDateTime.parse(startTime) : null;
        String endTime = parcel.readString();
        o.endTime = endTime != null ? LocalDateTime.parse(endTime) : null;
        o.speakers = new StringListBagger().read(parcel);
        o.track = new StringListBagger().read(parcel);
        if (parcel.readByte() == 1) {
            // readList fills an existing list, so an empty ArrayList is created first and then
            // assigned.
            ArrayList<FileItem> files = new ArrayList<>();
            parcel.readList(files, FileItem.class.getClassLoader());
            o.files = files;
        } else {
            o.files = null;
        }
        o.priority = new PriorityBagger().read(parcel);
        String zoneId = parcel.readString();
        o.zoneId = zoneId != null ? ZoneId.of(zoneId) : null;
        // The same presence-byte pattern as files: the typed list is consumed only when the byte
        // is 1, otherwise trackList stays null.
        if (parcel.readByte() == 1) {
            o.trackList = parcel.createTypedArrayList(Track.CREATOR);
        } else {
            o.trackList = null;
        }
    }
}
