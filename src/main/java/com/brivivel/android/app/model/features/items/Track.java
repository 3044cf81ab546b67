/*
 * Models a schedule track and turns its colour string into an Android colour int, falling back to
 * a fixed default when the string is missing or malformed. none builds the pseudo-track for
 * sessions without resolved tracks. It leaves color null, so parseColor returns the default for
 * it.
 */
package com.brivivel.android.app.model.features.items;

import android.content.Context;
import android.graphics.Color;
import android.os.Parcel;
import android.os.Parcelable;

import com.brivivel.conf6sszen.R;

/**
 * A schedule track with its colour.
 */
public class Track implements Parcelable {

    /**
     * Id given to the pseudo-track built by none(). Compare against it to recognise sessions
     * without tracks.
     */
    public static final String ID_NONE = "id_none";

    /**
     * Shown for a track without a valid colour.
     */
    private static final int DEFAULT_COLOR = 0xFF9E9E9E;

    public static final Parcelable.Creator<Track> CREATOR = new Parcelable.Creator<Track>() {
        @Override
        public Track createFromParcel(Parcel source) {
            Track target = new Track();
            TrackParcelablePlease.readFromParcel(target, source);
            return target;
        }

        @Override
        public Track[] newArray(int size) {
            return new Track[size];
        }
    };

    public String id;
    public String title;

    /**
     * "#RRGGBB" or "#AARRGGBB".
     */
    public String color;

    /**
     * Pseudo-track of sessions without a track.
     */
    public static Track none(Context context) {
        Track track = new Track();
        track.id = ID_NONE;
        track.title = context.getString(R.string.no_track);
        return track;
    }

    public int parseColor() {
        // Color.parseColor throws for null or unrecognised strings such as "#12345". Catching
        // every exception maps all of these to DEFAULT_COLOR.
        try {
            return Color.parseColor(color);
        } catch (Exception e) {
            return DEFAULT_COLOR;
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        TrackParcelablePlease.writeToParcel(this, parcel, flags);
    }
}
