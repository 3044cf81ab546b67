/*
 * Models a schedule session with its times, speaker and track ids, files and priority, plus two
 * fields the owning feature fills after JSON loading: the time zone and the resolved tracks.
 * getTrackList never returns an empty list; it substitutes the "no track" pseudo-track when no
 * tracks are resolved. Search texts strip HTML from the description. Parcelling goes through
 * SessionParcelablePlease, which keeps zoneId and trackList too.
 */
package com.brivivel.android.app.model.features.items;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import com.brivivel.android.app.data.Identifiable;
import com.brivivel.android.app.model.briefcase.notes.Taggable;
import com.brivivel.android.app.model.features.HasPriority;
import com.brivivel.android.app.utils.Utils;
import com.fasterxml.jackson.annotation.JsonIgnore;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.threeten.bp.LocalDateTime;
import org.threeten.bp.ZoneId;

/**
 * A schedule session. Times are local to the schedule's time zone, which the owning feature sets
 * in zoneId.
 */
public class Session implements Parcelable, Identifiable, Taggable, SearchableItem, HasPriority {

    public static final Parcelable.Creator<Session> CREATOR = new Parcelable.Creator<Session>() {
        @Override
        public Session createFromParcel(Parcel source) {
            Session target = new Session();
            SessionParcelablePlease.readFromParcel(target, source);
            return target;
        }

        @Override
        public Session[] newArray(int size) {
            return new Session[size];
        }
    };

    public String id;
    public String type;
    public String title;

    /**
     * HTML.
     */
    public String description;
    public String location;

    /**
     * These are wall-clock times without an offset. Pair them with zoneId to place them on an
     * absolute timeline.
     */
    public LocalDateTime startTime;
    public LocalDateTime endTime;

    /**
     * Speaker ids.
     */
    public List<String> speakers;

    /**
     * Track ids.
     */
    public List<String> track;

    public List<FileItem> files;

    public Map<String, Double> priority;

    /**
     * Skipped by JSON, so it is null until the owning feature sets it or a parcel restores it.
     */
    @JsonIgnore
    public ZoneId zoneId;

    /**
     * The tracks resolved from the track ids by the owning feature.
     */
    @JsonIgnore
    List<Track> trackList;

    public Session() {
        type = "session";
    }

    /**
     * Checks the raw id list, not trackList. It can therefore be true while getTrackList still
     * returns the none track, if resolution has not run yet.
     */
    public boolean hasTracks() {
        return track != null && !track.isEmpty();
    }

    public void setTrackList(List<Track> trackList) {
        this.trackList = trackList;
    }

    /**
     * The session's tracks, or the single "no track" track when none is resolved.
     */
    public List<Track> getTrackList(Context context) {
        // Null and empty both fall back, so every session can be labelled and coloured. A new none
        // track is built on each call, and the context is needed for its title.
        if (trackList == null || trackList.isEmpty()) {
            return Collections.singletonList(Track.none(context));
        }
        return trackList;
    }

    @Override
    public String getId() {
        return id;
    }

    @Override
    public List<String> searchBy() {
        // The order is title, plain-text description, location. Null entries are passed through.
        return Arrays.asList(title, Utils.htmlToText(description), location);
    }

    @Override
    public Map<String, Double> getPriority() {
        return priority;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        SessionParcelablePlease.writeToParcel(this, parcel, flags);
    }

}
