/*
 * Sends analytics events to Keen. A static setup step builds the global client and marks reporting
 * as active. Instance methods flatten each event into alternating key/value strings, which
 * sendReport hands to a single background thread. There they are merged over per-event defaults
 * and queued under the collection named by appId. If initializeKeen has not succeeded, isActive
 * stays false and every report is dropped. The injected fields must be set before any report is
 * made, because the background task reads them when it runs.
 */
package com.brivivel.android.app.keen;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.HandlerThread;

import com.brivivel.android.app.dagger.AppStageScope;
import com.brivivel.android.app.dagger.annotations.AppId;
import com.brivivel.android.app.dagger.annotations.EventId;
import com.brivivel.android.app.dagger.annotations.ForApplication;
import com.brivivel.android.app.model.ads.Advertisement;
import com.brivivel.android.app.model.features.base.Feature;
import com.brivivel.android.app.utils.Utils;
import com.brivivel.conf6sszen.R;

import io.keen.client.android.AndroidKeenClientBuilder;
import io.keen.client.java.KeenClient;
import io.keen.client.java.KeenProject;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import javax.inject.Inject;

import timber.log.Timber;

@AppStageScope
public class KeenHelper {

    private static final String ACTION = "action";

    private static final String OBJECT_ID = "objectId";
    private static final String OBJECT_TYPE = "objectType";

    private static final String TARGET = "target";
    private static final String OWNER = "owner";

    /**
     * Static, so one successful initializeKeen enables reporting for every KeenHelper instance.
     */
    private static boolean isActive = false;

    private final Handler reportHandler;

    /**
     * The global properties set here are added by the client to every event. Any exception during
     * setup is logged, and reporting stays disabled.
     */
    public static void initializeKeen(Context context) {
        try {
            KeenClient client = new AndroidKeenClientBuilder(context).build();
            KeenClient.initialize(client);
            client.setDefaultProject(new KeenProject(
                    context.getString(R.string.keen_project_id),
                    context.getString(R.string.keen_write_key),
                    context.getString(R.string.keen_read_key)));
            KeenClient.client().setGlobalProperties(new HashMap<String, Object>() {{
                put("platform", "Android");
                put("build", "v2.6.5.4");
            }});
            isActive = true;
        } catch (Exception e) {
            Timber.d(e, "Keen initialization error");
        }
    }

    /**
     * Each instance owns one HandlerThread, so its reports are built and queued one at a time, in
     * the order they were posted.
     */
    public KeenHelper() {
        HandlerThread thread = new HandlerThread("KeenReportHandlerThread");
        thread.start();
        reportHandler = new Handler(thread.getLooper());
    }


    @Inject @ForApplication
    SharedPreferences appPreferences;

    @Inject SharedPreferences attendeePreferences;

    @Inject @AppId
    String appId;

    @Inject @EventId
    String eventId;

    /**
     * Ad ids already reported as viewed by this instance, used to send each impression once.
     */
    private Set<String> mSentImpressions = new HashSet<>();

    private String getMyAttendeeId() {
        return attendeePreferences.getString("myAttendeeId", "");
    }

    /**
     * Built on the report thread when the task runs, so "profile" reflects preferences at that
     * moment rather than at the report call. A null eventId is stored as "".
     */
    private Map<String, Object> getDynamicDefaults() {
        Map<String, Object> map = new HashMap<>(8);
        map.put("event", eventId != null ? eventId : "");
        map.put("profile", appPreferences.getString("profileId", ""));
        return map;
    }

    //TODO: replace to hashmap or something else.

    private void sendReport(final String ... pairs) {
        // Expects an even number of arguments, read as key, value, key, value. When reporting is
        // inactive, nothing is posted.
        if (isActive) {
            reportHandler.post(() -> {
                Map<String, Object> values = getDynamicDefaults();

                for (int i = 0; i < pairs.length; i += 2) {
                    String key = pairs[i];
                    String value = pairs[i + 1];

                    // A pair with a null key or value is skipped. For example, reportAds with no
                    // stored deviceId sends no "device" entry.
                    if (key != null && value != null) {
                        // Caller pairs overwrite defaults with the same key. reportCheckin's
                        // "event" pair replaces the eventId default.
                        values.put(key, value);
                    }
                }

                // Queues the event in the Keen client; uploading is left to the client and does
                // not happen in this call.
                KeenClient.client().queueEvent(appId, values);
            });
        }
    }

    public void reportInstall() {
        sendReport(ACTION,  "install");
    }

    public void reportSession() {
        sendReport(ACTION,  "session");
    }

    public void reportFeature(final Feature feature) {
        sendReport(ACTION, "root", OBJECT_ID, feature.id, OBJECT_TYPE, feature.type);
    }

    public void reportObjectDetails(String feature, String objectType, String object) {
        sendReport(ACTION, "details", OBJECT_ID, object, OBJECT_TYPE, objectType, "parentId", feature);
    }

    public void reportFavorite(String objectType, int reminderOffset) {
        // The ad-free favorite event puts the object type under OBJECT_ID and sends the reminder
        // offset as a decimal string.
        sendReport(ACTION, "favorite", OBJECT_ID, objectType, "reminder", Integer.toString(reminderOffset));
    }

    public void reportProfileCreated() {
        sendReport(ACTION, "profile");
    }

    public void reportMadePost(String feature) {
        sendReport(ACTION, "post", OBJECT_ID, feature);
    }

    public void reportMadePhoto(String feature) {
        sendReport(ACTION,  "photo", OBJECT_ID, feature);
    }

    public void reportChatSend(String user) {
        sendReport(ACTION,  "chat", OBJECT_ID, user);
    }

    public void reportLike(String feature, String author) {
        sendReport(ACTION,  "like", OBJECT_ID, feature, "attendee", author);
    }

    public void reportReply(String feature, String author) {
        sendReport(ACTION,  "reply", OBJECT_ID, feature, "attendee", author);
    }

    public void reportCheckin(String event, boolean isFirst) {
        sendReport(ACTION,  "checkin", OBJECT_ID, event, "event", event, "firstTime", Boolean.toString(isFirst));
    }

    public void reportCheckout(String event) {
        sendReport(ACTION,  "checkout", OBJECT_ID, event);
    }

    public void reportViewTimeline() {
        sendReport(ACTION,  "view", TARGET, "timeline");
    }

    public void reportViewActivityScreenOf(String attendee) {
        sendReport(ACTION,  "view", TARGET, "activity", OWNER, attendee);
    }

    public void reportViewContentScreenOf(String feature, String attendee) {
        sendReport(ACTION,  "view", TARGET, "content", OWNER, feature, "content", attendee);
    }

    public void reportAdsView(Advertisement ads, String attendee) {
        // Deduplication lasts only as long as this instance; a new instance reports the same ad
        // again.
        if (!mSentImpressions.contains(ads.id)) {
            reportAds(ads, attendee, "ads.view");
            mSentImpressions.add(ads.id);
        }
    }

    /**
     * Unlike views, actions are sent every time.
     */
    public void reportAdsAction(Advertisement ads, String attendee) {
        reportAds(ads, attendee, "ads.action");
    }

    private void reportAds(Advertisement ads, String attendee, final String event) {
        // deviceId is read on the calling thread. "adChecksum" joins the ad id and deviceId with
        // "|", for example "a1|d9".
        String deviceId = appPreferences.getString("deviceId", null);
        sendReport(ACTION,  event, "attendee", attendee, "device", deviceId,
                "adId", ads.id, "adType", ads.type,
                "targetId", ads.targetId,
                "adChecksum", ads.id + "|" + deviceId,
                "targetType", Utils.nullSafe(() -> ads.entities.target.getType()));
    }

    public void reportUserVote(String questionId, String attendee) {
        sendReport(ACTION,  "vote", "poll", questionId, "attendee", attendee);
    }

    public void reportTagSearch(String tagId) {
        // The attendee id is read from attendee preferences at call time, as "" if none is stored.
        sendReport(ACTION,  "search.tag", "attendee", getMyAttendeeId(), "tagId", tagId);
    }
    public void reportAppSearch(String query) {
        sendReport(ACTION,  "search.app", "attendee", getMyAttendeeId(), "query", query);
    }
    public void reportFeatureSearch(String query, String featureId) {
        sendReport(ACTION,  "search.guide", "attendee", getMyAttendeeId(), "query", query, "featureId", featureId);
    }
    public void reportAttendeeSearch(String query) {
        sendReport(ACTION,  "search.attendees", "attendee", getMyAttendeeId(), "query", query);
    }
}
