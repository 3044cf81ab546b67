/*
 * Reduces a Session to its id and track ids and moves them through a Parcel. The Session
 * constructor builds it in the app, and CREATOR rebuilds it from a Parcel, reading the fields in
 * the order writeToParcel wrote them.
 */
package com.brivivel.android.app.fragments.guide.filter;

import android.os.Parcel;
import android.os.Parcelable;

import com.brivivel.android.app.model.features.items.Session;
import com.brivivel.android.app.model.features.items.Track;

import java.util.ArrayList;

/**
 * What the schedule filter screen needs of a session, to count the sessions a filter lets through:
 * its id and its track ids ("id_none" alone for a session without tracks).
 */
public class StrippedSession implements Parcelable {

    public static final Parcelable.Creator<StrippedSession> CREATOR = new Parcelable.Creator<StrippedSession>() {
        @Override
        public StrippedSession createFromParcel(Parcel source) {
            return new StrippedSession(source);
        }

        @Override
        public StrippedSession[] newArray(int size) {
            return new StrippedSession[size];
        }
    };

    public final String id;
    public final ArrayList<String> tracks;

    /**
     * When built from a Session, tracks is never empty: a session without tracks gets the single
     * entry Track.ID_NONE.
     */
    public StrippedSession(Session session) {
        id = session.id;
        tracks = new ArrayList<>();
        if (session.hasTracks()) {
            tracks.addAll(session.track);
        } else {
            tracks.add(Track.ID_NONE);
        }
    }

    /**
     * The read order must match writeToParcel: id first, then the string list.
     */
    private StrippedSession(Parcel source) {
        id = source.readString();
        tracks = source.createStringArrayList();
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are set.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeStringList(tracks);
    }
}
