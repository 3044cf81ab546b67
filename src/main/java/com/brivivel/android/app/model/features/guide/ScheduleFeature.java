/*
 * Schedule feature deserialized from JSON, holding tracks, days with their sessions, and event
 * settings. After turning null lists into empty ones, the constructor first resolves each
 * session's track ids into Track objects or clears them, depending on the multiTrack setting. It
 * then stamps every session with the event's time zone. Days are the feature's items, while their
 * sessions, flattened across days, are the bookmarkable and taggable items.
 */
package com.brivivel.android.app.model.features.guide;

import com.brivivel.android.app.model.briefcase.notes.Taggable;
import com.brivivel.android.app.model.features.BookmarkableFeature;
import com.brivivel.android.app.model.features.HasItems;
import com.brivivel.android.app.model.features.HasTaggableItems;
import com.brivivel.android.app.model.features.base.Feature;
import com.brivivel.android.app.model.features.items.Day;
import com.brivivel.android.app.model.features.items.Session;
import com.brivivel.android.app.model.features.items.Track;
import com.brivivel.android.app.utils.Utils;
import com.brivivel.android.app.utils.rx.RxUtils;
import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.threeten.bp.ZoneId;

public class ScheduleFeature extends Feature

    implements BookmarkableFeature<Session>,
        HasItems<Day>,
        HasTaggableItems {

    public final List<Track> tracks;
    public final List<Day> days;
    public final Settings settings;

    /**
     * Tracks comparator.
     * Sorts tracks by title, keeping the track with id "id_none" last.
     */
    public static final Comparator<Track> TRACKS_SORT_COMPARATOR = (track, track2) -> {
        // Example: tracks Workshops, Keynotes and the none track sort as Keynotes, Workshops,
        // none.
        if (track.id.equals(Track.ID_NONE)) {
            return 1;
        } else if (track2.id.equals(Track.ID_NONE)) {
            return -1;
        } else {
            return track.title.compareTo(track2.title);
        }
    };

    /**
     * Orders sessions by startTime, earliest first.
     */
    public static final Comparator<Session> SESSION_TIME_SORT_COMPARATOR = (s1, s2) ->
            s1.startTime.compareTo(s2.startTime);

    @JsonCreator
    public ScheduleFeature(@JsonProperty("tracks") List<Track> tracks,
                           @JsonProperty("days") List<Day> days,
                           @JsonProperty("settings") Settings settings) {
        this.tracks = Utils.emptyIfNull(tracks);
        this.days = Utils.emptyIfNull(days);
        // settings can remain null; both setup steps read it through Utils.nullSafe with a
        // default.
        this.settings = settings;

        setupSessionTracks();
        setupSessionsTimezone();
    }

    private void setupSessionsTimezone() {
        // UTC is the default passed to Utils.nullSafe for when the settings or the zone id cannot
        // yield a zone; the one ZoneId is shared by every session.
        final ZoneId defaultZone = ZoneId.of("UTC");
        final ZoneId zoneId = Utils.nullSafe(() -> ZoneId.of(this.settings.timeZone), defaultZone);

        for (Day day : days) {
            for (Session session : day.sessions) {
                session.zoneId = zoneId;
            }
        }
    }

    @Override
    public List<Day> getItems() {
        return days;
    }

    @Override
    public List<Session> getBookmarkableItems() {
       // Flattens the sessions of all days into one list through RxUtils.traverse.
       return RxUtils.traverse(days, obs -> obs.flatMapIterable(d -> d.sessions));
    }

    private void setupSessionTracks() {

        // A missing settings object or multiTrack flag counts as a single-track event.
        final Boolean isMultiTrackEvent = Utils.nullSafe(() -> settings.multiTrack, false);

        if (isMultiTrackEvent) {
            // build map of all tracks for faster search
            Map<String, Track> tracksMap = new HashMap<>();
            for (Track t : tracks) {
                tracksMap.put(t.id, t);
            }

            // collect tracks
            for (Day d : days) {
                for (Session session : d.sessions) {
                    // Unknown track ids are dropped: ids ["a", "x"] with only track "a" defined
                    // give a track list of one.
                    if (session.hasTracks()) {
                        List<Track> sessionTracks = new ArrayList<>(session.track.size());
                        for (String trackId : session.track) {
                            Track t = tracksMap.get(trackId);
                            if (t != null) {
                                sessionTracks.add(t);
                            }
                        }

                        session.setTrackList(sessionTracks);
                    }
                }
            }


        } else {
            // remove all tracks, the event is a single-track event
            for (Day d : days) {
                for (Session session : d.sessions) {
                    if (session.hasTracks()) {
                        // Only the id list is cleared; setTrackList is not called in this branch.
                        session.track = Collections.emptyList();
                    }
                }
            }
        }
    }

    @Override
    public List<Taggable> getTaggableItems() {
        List<Taggable> res = new ArrayList<>();
        for (Day day : days) {
            // Days with null sessions are skipped here.
            if (day.sessions != null) {
                res.addAll(day.sessions);
            }
        }
        return res;
    }

    /**
     * Mirrors the JSON settings object; boxed types let absent values stay null.
     */
    public static class Settings {

        public Boolean multiTrack;

        public String timeZone;
    }
}
