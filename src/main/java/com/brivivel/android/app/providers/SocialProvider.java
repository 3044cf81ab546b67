/*
 * Gives the app one lazy Observable per server RPC method, covering event listing, login and
 * profile, badges, chat, timeline content, polls, ratings, ticket check-in and more. Each is built
 * by registeredRequest or registeredEventRequest on top of a shared device-id Observable.
 * Subscribing to any of them first resolves the device id from memory, else from
 * SharedPreferences, else by calling device.register and saving the result, and concurrent
 * subscribers join one lookup in flight. The id, API key, event key and signature key then go with
 * the request to RpcApiClient, and nothing is sent until the returned Observable is subscribed. A
 * few methods add side effects or reshape the reply, and inTransaction wraps work between the
 * client's beginBatch and commitBatch.
 */
package com.brivivel.android.app.providers;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;

import com.brivivel.android.app.dagger.AppStageScope;
import com.brivivel.android.app.dagger.annotations.ApiKey;
import com.brivivel.android.app.dagger.annotations.AppId;
import com.brivivel.android.app.dagger.annotations.EventId;
import com.brivivel.android.app.dagger.annotations.ForApplication;
import com.brivivel.android.app.dagger.annotations.IsSingle;
import com.brivivel.android.app.keen.KeenHelper;
import com.brivivel.android.app.model.PollsListResponse;
import com.brivivel.android.app.model.Rating;
import com.brivivel.android.app.model.SocialNetwork;
import com.brivivel.android.app.model.ads.AdsListResponse;
import com.brivivel.android.app.model.attendee.Attendee;
import com.brivivel.android.app.model.attendee.AttendeeActivityItemsResponse;
import com.brivivel.android.app.model.attendee.AttendeeListResponse;
import com.brivivel.android.app.model.briefcase.Briefcase;
import com.brivivel.android.app.model.briefcase.BriefcaseListResponse;
import com.brivivel.android.app.model.chat.ChatMessagesResponse;
import com.brivivel.android.app.model.eventbrite.EventbriteAttendee;
import com.brivivel.android.app.model.eventbrite.EventbriteVerifyResponse;
import com.brivivel.android.app.model.events.EventResponse;
import com.brivivel.android.app.model.notifications.NotificationListResponse;
import com.brivivel.android.app.model.profile.BadgeAttributes;
import com.brivivel.android.app.model.profile.BadgeListResponse;
import com.brivivel.android.app.model.profile.LoginResponse;
import com.brivivel.android.app.model.profile.Profile;
import com.brivivel.android.app.model.profile.tags.BadgeTagsListResponse;
import com.brivivel.android.app.model.timeline.TimeLineResponse;
import com.brivivel.android.app.model.timeline.TimelineDetails;
import com.brivivel.android.app.model.timeline.attachment.Attachment;
import com.brivivel.android.app.rpc.RpcApiClient;
import com.brivivel.android.app.rpc.RpcRequest;
import com.brivivel.android.app.utils.rx.RxUtils;
import com.brivivel.conf6sszen.R;
import com.crashlytics.android.Crashlytics;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.google.android.gms.iid.InstanceID;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import javax.inject.Inject;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Action0;
import rx.functions.Action1;
import rx.functions.Func0;
import rx.functions.Func1;

import timber.log.Timber;

/**
 * The in-memory device id and the shared lookup belong to one instance, so all requests made
 * through that instance reuse them.
 */
@AppStageScope
public class SocialProvider {

    /**
     * Preference key under which the registered device id is saved and read back; being public,
     * other code can reach the same entry.
     */
    public static final String DEVICE_ID = "deviceId";

    /**
     * Package-visible rather than private; every RPC here, device registration included, goes
     * through its call method.
     */
    final RpcApiClient mRpcClient;

    private final String mEventKey;

    private final String mApiKey;

    private final String signatureKey;

    /**
     * Cold source of the device id; every request subscribes to it again, which is cheap once the
     * id is held in memory.
     */
    private final Observable<String> deviceIDObservable;

    private final SharedPreferences mSharedPreferences;

    /**
     * Field-injected, so it is set only after the constructor returns; registerDevice may still
     * read it because the id chain does nothing until first subscribed.
     */
    @Inject Context context;

    @Inject ObjectMapper jsonMapper;

    /**
     * Used only by like and replyTo, after the server has answered.
     */
    @Inject KeenHelper keenHelper;

    @Inject
    public SocialProvider(@AppId String appId, @ApiKey String apiKey, @EventId String eventId, RpcApiClient rpcClient, @IsSingle boolean isSingle, @ForApplication SharedPreferences sharedPreferences) {
        mApiKey = apiKey;
        mSharedPreferences = sharedPreferences;
        mRpcClient = rpcClient;
        // Passed as the last argument of every RPC call; for appId "demo" it is "app.demo".
        signatureKey = "app."+ appId;

        // Single-event builds use the API key with an "s_" prefix as event key, e.g. apiKey "k1"
        // gives "s_k1"; otherwise the injected event id is used.
        mEventKey = isSingle? "s_"+apiKey: eventId;

        deviceIDObservable = Observable.create(new Observable.OnSubscribe<String>() {
            // lock guards both references below, so checking for a cached id and then starting or
            // joining a lookup happen as one step.
            final Object lock = new Object();
            // Set once a lookup succeeds and never cleared, so later subscribers get the id
            // without touching preferences or the network.
            AtomicReference<String> deviceId = new AtomicReference<>();
            // The lookup in flight, or null when none runs.
            AtomicReference<Observable<String>> deviceIdObservable = new AtomicReference<>();


            @Override
            public void call(final Subscriber<? super String> subscriber) {

                synchronized (lock) {
                    String cachedId = deviceId.get();
                    if (cachedId != null) {
                        // Fast path: the cached id is emitted and completed at once, on the
                        // subscribing thread.
                        subscriber.onNext(cachedId);
                        subscriber.onCompleted();
                    } else {
                        Observable<String> observable = deviceIdObservable.get();
                        // Only a subscriber that finds no lookup running builds the chain; the
                        // rest subscribe to the stored one.
                        if (observable == null) {
                            observable = RxUtils.async(new Func0<String>() {
                                @Override
                                public String call() {
                                    return mSharedPreferences.getString(DEVICE_ID, null);
                                }
                            }).flatMap(new Func1<String, Observable<String>>() {
                                @Override
                                public Observable<String> call(String id) {
                                    // A null id means preferences hold none, and only then is the
                                    // device registered.
                                    if (id != null) {
                                        Log.d("social provider", "device id readed from prefs = " + id);
                                        return Observable.just(id);
                                    } else {
                                        Log.d("social provider", "registering device");
                                        return registerDevice().doOnNext(new Action1<String>() {
                                            @Override
                                            public void call(String deviceId) {
                                                Log.d("social provider", "device id registered = " + deviceId);
                                                // commit() writes synchronously before the id flows
                                                // on, so a later run reads it from preferences
                                                // instead of registering again.
                                                mSharedPreferences.edit()
                                                        .putString(DEVICE_ID, deviceId)
                                                        .commit();
                                                // Done only on fresh registration, not when the id
                                                // comes from preferences.
                                                Crashlytics.setUserIdentifier(deviceId);
                                            }
                                        });
                                    }
                                }
                            }).doOnNext(new Action1<String>() {
                                @Override
                                public void call(String id) {
                                    synchronized (lock) {
                                        deviceId.set(id);
                                    }
                                }
                            }).doOnTerminate(new Action0() {
                                @Override
                                public void call() {
                                    // Also on an error, so the next caller starts a new lookup
                                    // instead of joining the failed one.
                                    synchronized (lock) {
                                        deviceIdObservable.set(null);
                                    }
                                }
                            }).cache();
                            // Stored so subscribers arriving before the lookup ends join it
                            // instead of starting another.
                            deviceIdObservable.set(observable);
                        }
                        // Still inside synchronized: if the chain calls back on this same thread,
                        // the nested synchronized blocks re-enter the monitor rather than block.
                        observable.subscribe(new Subscriber<String>(subscriber, false) {
                            // Left empty because onNext completes the caller after its single id,
                            // so completion is not sent twice.
                            @Override
                            public void onCompleted() {
                            }

                            @Override
                            public void onError(Throwable e) {
                                // Errors from preferences or registration reach the caller
                                // unchanged; the next subscription starts over since doOnTerminate
                                // dropped the shared chain.
                                subscriber.onError(e);
                            }

                            @Override
                            public void onNext(String id) {
                                // Caches the id under the lock, so a subscriber arriving
                                // meanwhile sees either the cached id or the running lookup. The
                                // id is emitted after the lock is left: the caller's work runs on
                                // and may wait for a lock held by a thread that waits for this one.
                                synchronized (lock) {
                                    deviceId.set(id);
                                }
                                subscriber.onNext(id);
                                subscriber.onCompleted();
                            }
                        });
                    }
                }
            }
        });
    }

    /**
     * Device register.
     *
     * @return deviceId as reply
     */
    private Observable<String> registerDevice() {
        Observable<String> observable;
        // The Instance ID from Google Play services is sent as a fourth argument when present.
        String instanceId = InstanceID.getInstance(context).getId();

        Timber.d("instance id = %s", instanceId);

        // With a null or empty instance id the request carries only the three fixed arguments.
        if (TextUtils.isEmpty(instanceId)) {
            // Event key and device id are null because no device id exists yet; every other call
            // here passes both.
            observable = mRpcClient.call(new RpcRequest("device.register", Arrays.asList("android", "1", "1")), mApiKey, null, null, String.class, signatureKey);
        } else {
            observable = mRpcClient.call(new RpcRequest("device.register", Arrays.asList("android", "1", "1", instanceId)), mApiKey, null, null, String.class, signatureKey);
        }
        return observable;
    }

    /**
     * The RPC is sent only after the device id is known, and a failed id lookup becomes this
     * request's error without the RPC being sent. A null eventId is replaced by mEventKey.
     */
    private <T> Observable<T> registeredEventRequest(final RpcRequest request, final String eventId, final Class<T> responseClass) {
        return deviceIDObservable.flatMap(new Func1<String, Observable<T>>() {
            @Override
            public Observable<T> call(String deviceId) {
                return mRpcClient.call(request, mApiKey, normalizeEventId(eventId), deviceId, responseClass, signatureKey);
            }
        });
    }

    private <T> Observable<T> registeredRequest(final RpcRequest request, final Class<T> responseClass) {
        return registeredEventRequest(request, mEventKey, responseClass);
    }

    /**
     * Subscribes the device for notifications with a GCM token.
     *
     * @param token GCM token
     */
    public Observable<String> deviceSubscribe(final String token) {
        return registeredRequest(new RpcRequest("device.subscribe", "gcm", token), String.class);
    }

    public Observable<EventResponse> eventList() {
        return registeredRequest(new RpcRequest("event.list"), EventResponse.class);
    }

    public Observable<LoginResponse> login(SocialNetwork provider, String token) {
        return registeredRequest(new RpcRequest("device.login", provider, token), LoginResponse.class);
    }

    public Observable<LoginResponse> login(String email, String password) {
        return registeredRequest(
                new RpcRequest("device.loginIntoProfile", "brivivel", email, password)
                , LoginResponse.class);
    }

    public Observable<LoginResponse> register(String email, String password) {
        return registeredRequest(
                new RpcRequest("device.createProfile", "brivivel", email, password)
                , LoginResponse.class);
    }

    /**
     * Link user profile to some social network account via access token
     *
     * @param provider social network
     * @param token access token
     */
    public Observable<String> profileConnect(SocialNetwork provider, String token) {
        // provider.toString() is sent here, whereas login passes the SocialNetwork object itself
        // to RpcRequest.
        return registeredRequest(new RpcRequest("profile.connect", provider.toString(), token), String.class);
    }

    /**
     * Link user profile to an account via email and password
     *
     * @param email login
     * @param password password
     */
    public Observable<String> profileConnect(String email, String password) {
        return registeredRequest(new RpcRequest("profile.connect", "brivivel", email, password), String.class);
    }

    public Observable<String> profileDisconnect(SocialNetwork provider, String token) {
        return registeredRequest(new RpcRequest("profile.disconnect", provider.toString(), token), String.class);
    }

    public Observable<String> profileSettings(String key, boolean value) {
        return registeredRequest(new RpcRequest("profile.settings", key, value), String.class);
    }

    public Observable<String> profileSettings(String key, String value) {
        return registeredRequest(new RpcRequest("profile.settings", key, value), String.class);
    }

    public Observable<String> badgeSettings(String badgeType, String keyName, boolean value) {
        return registeredRequest(new RpcRequest("badge.settings", badgeType, keyName, value), String.class);
    }

    public Observable<String> logout() {
        return registeredRequest(new RpcRequest("device.logout"), String.class);
    }

    public Observable<Profile> myProfile() {
        return registeredRequest(new RpcRequest("profile.me"), Profile.class);
    }

    public Observable<BadgeListResponse> badgesList() {
        return registeredRequest(new RpcRequest("badge.list"), BadgeListResponse.class);
    }

    public Observable<String[]> badgeCreate(BadgeAttributes attributes) {
        return registeredRequest(new RpcRequest("badge.new", attributes), String[].class);
    }

    public Observable<String[]> badgeSave(String templateId, String badgeId, BadgeAttributes attributes) {
        return registeredRequest(new RpcRequest("badge.save", templateId, badgeId, attributes), String[].class);
    }

    public Observable<BadgeTagsListResponse> badgeTagsList() {
        // The null event id becomes mEventKey in normalizeEventId, so this sends the same event
        // key as registeredRequest.
        return registeredEventRequest(new RpcRequest("badge.listTags"), null, BadgeTagsListResponse.class);
    }

    /**
     * The caller picks the event; null falls back to mEventKey, as in checkout.
     */
    public Observable<String[]> checkin(String eventId, String token) {
        return registeredEventRequest(new RpcRequest("event.checkin", token), eventId, String[].class);
    }

    /**
     * Every event-scoped request passes through here; without an id it goes to the app's own
     * event key (a single-event app's stage has no event id).
     */
    private String normalizeEventId(String eventId) {
        return eventId != null ? eventId : mEventKey;
    }

    public Observable<String> checkout(String eventId) {
        return registeredEventRequest(new RpcRequest("event.checkout"), eventId, String.class);
    }

    public Observable<AttendeeListResponse> attendeeAll(String query) {
        // A null or empty query sends no argument rather than an empty string.
        return TextUtils.isEmpty(query) ? registeredRequest(new RpcRequest("attendee.all"), AttendeeListResponse.class) : registeredRequest(new RpcRequest("attendee.all", query), AttendeeListResponse.class);
    }

    public Observable<Attendee> attendeeMe() {
        return registeredRequest(new RpcRequest("attendee.me"), Attendee.class);
    }

    public Observable<String[]> chatSend(String chatId, String text, String initialMessage) {
        return registeredRequest(new RpcRequest("chat.send", chatId, text, initialMessage), String[].class);
    }

    public Observable<ChatMessagesResponse> chatFetch() {
        return registeredRequest(new RpcRequest("chat.fetch"), ChatMessagesResponse.class);
    }

    public Observable<ChatMessagesResponse> chatFetch(String channelId) {
        // A null channel id delegates to the no-argument overload.
        return channelId == null ? chatFetch() : registeredRequest(new RpcRequest("chat.fetch", channelId), ChatMessagesResponse.class);
    }

    public Observable<String[]> timelineCreatePost(String title, List<? extends Attachment> attachments) {
        // Attachments are left out when the list is null or empty; the photo and edit methods
        // below pass their list as given.
        return registeredRequest(attachments != null && !attachments.isEmpty()
                ? new RpcRequest("content.post.create", title, attachments)
                : new RpcRequest("content.post.create", title), String[].class);
    }

    public Observable<String[]> timelineCreatePhoto(String text, String url, List<Attachment> attachments) {
        return registeredRequest(new RpcRequest("content.photo.create", text, url, attachments), String[].class);
    }

    public Observable<String[]> timelineEditPost(String id, String newText, String url, List<? extends Attachment> attachments) {
        return registeredRequest(new RpcRequest("content.post.edit", id, newText, url, attachments), String[].class);
    }

    public Observable<String[]> timelineEditPhoto(String id, String newText, String url, List<Attachment> attachments) {
        return registeredRequest(new RpcRequest("content.photo.edit", id, newText, url, attachments), String[].class);
    }

    public Observable<TimeLineResponse> timelineFetch(String startId) {
        // Only null drops startId; an empty string is still sent, unlike adsAll, which tests with
        // TextUtils.isEmpty. notifyFetch and briefcaseSync follow the same null rule.
        return startId == null ? registeredRequest(new RpcRequest("timeline.fetch"), TimeLineResponse.class)
                : registeredRequest(new RpcRequest("timeline.fetch", startId), TimeLineResponse.class);
    }

    public Observable<AttendeeListResponse> recentAttendees() {
        return registeredRequest(new RpcRequest("recent.attendees"), AttendeeListResponse.class);
    }

    public Observable<String> like(final String contentId, final String source) {
        // doOnNext makes keenHelper.reportLike fire only after the server replies with an item,
        // not on error, and again on every resubscription.
        return registeredRequest(new RpcRequest("content.like", contentId), String.class)
                .doOnNext(new Action1<String>() {
                    @Override
                    public void call(String status) {
                        keenHelper.reportLike(contentId, source);
                    }
                });
    }

    public Observable<String> unlike(String contentId) {
        return registeredRequest(new RpcRequest("content.unlike", contentId), String.class);
    }

    public Observable<TimelineDetails> fetchTimelinePostThread(String postId) {
        return registeredRequest(new RpcRequest("content.post.fetchThread", postId), TimelineDetails.class);
    }

    public Observable<TimelineDetails> fetchTimelinePhotoThread(String photoId) {
        return registeredRequest(new RpcRequest("content.photo.fetchThread", photoId), TimelineDetails.class);
    }

    public Observable<String[]> replyTo(String contentId, String message, final String sessionId) {
        return registeredRequest(new RpcRequest("content.replyTo", contentId, message), String[].class)
               .doOnNext(new Action1<String[]>() {
                 @Override
                 public void call(String[] status) {
                     // Reports the first element of the server's reply together with the session
                     // id.
                     keenHelper.reportReply(status[0], sessionId);
                 }
             });
    }

    public Observable<String[]> editReply(String commentId, String message, String attachment) {
        return registeredRequest(new RpcRequest("content.editReply", commentId, message, attachment), String[].class);
    }

    public Observable<String> contentHide(String postId) {
        return registeredRequest(new RpcRequest("content.hide", postId), String.class);
    }

    public Observable<String> contentUnhide(String postId) {
        return registeredRequest(new RpcRequest("content.unhide", postId), String.class);
    }

    public Observable<String> contentMarkInappropriate(String postId) {
        return registeredRequest(new RpcRequest("content.markAsInappropriate", postId), String.class);
    }

    public Observable<AttendeeActivityItemsResponse> activityFetch(String startId, String id) {
        // The attendee id always goes first; a non-null startId is appended after it.
        return startId == null ? registeredRequest(new RpcRequest("activity.fetch", id), AttendeeActivityItemsResponse.class)
                : registeredRequest(new RpcRequest("activity.fetch", id, startId), AttendeeActivityItemsResponse.class);
    }

    public Observable<Attendee> attendeeFetch(String attendeeId) {
        return registeredRequest(new RpcRequest("attendee.fetch", attendeeId), Attendee.class);
    }

    public Observable<NotificationListResponse> notifyFetch(String startId) {
        return startId == null ? registeredRequest(new RpcRequest("notify.fetch"), NotificationListResponse.class)
                : registeredRequest(new RpcRequest("notify.fetch", startId), NotificationListResponse.class);
    }

    public Observable<String[]> briefcaseSave(Briefcase briefcase) {
        return registeredRequest(new RpcRequest("briefcase.save", briefcase), String[].class);
    }

    public Observable<BriefcaseListResponse> briefcaseSync(String startId) {
        return startId == null ? registeredRequest(new RpcRequest("briefcase.sync"), BriefcaseListResponse.class)
                : registeredRequest(new RpcRequest("briefcase.sync", startId), BriefcaseListResponse.class);
    }

    public Observable<String[]> vote(String pollId, int answer) {
        // Checked when the method is called, so a negative position throws at once rather than
        // through the Observable.
        if (answer < 0) {
            throw new IllegalArgumentException("position should >= 0");
        }
        // The zero-based position is sent one-based: answer 0 goes as 1, answer 2 as 3.
        return registeredRequest(
                new RpcRequest("poll.vote", pollId, answer + 1),
                String[].class
        );
    }

    public Observable<PollsListResponse> pollsForSession(String sessionId) {
        return registeredRequest(new RpcRequest("poll.linkedTo", sessionId), PollsListResponse.class);
    }

    public Observable<PollsListResponse> pollsForTimeline() {
        return registeredRequest(new RpcRequest("poll.linkedToTimeline"), PollsListResponse.class);
    }

    public Observable<EventbriteVerifyResponse> eventbriteVerifyBarcode(String barcodeNo, String eventId) {
        // The reply is read as a raw ArrayNode and converted by eventbriteMapTransformer; an
        // exception thrown there reaches subscribers as onError through map.
        return registeredEventRequest(new RpcRequest("eventbrite.verifyBarcode", barcodeNo), eventId, ArrayNode.class)
                .map(new Func1<ArrayNode, EventbriteVerifyResponse>() {
                    @Override
                    public EventbriteVerifyResponse call(ArrayNode arrayNode) {
                        return eventbriteMapTransformer(arrayNode);
                    }
                });
    }

    public Observable<EventbriteVerifyResponse> eventbriteVerifyOrder(String id, String orderNo, String eventId) {
        return registeredEventRequest(new RpcRequest("eventbrite.verifyOrder", id, orderNo), eventId, ArrayNode.class)
                .map(new Func1<ArrayNode, EventbriteVerifyResponse>() {
                    @Override
                    public EventbriteVerifyResponse call(ArrayNode arrayNode) {
                        return eventbriteMapTransformer(arrayNode);
                    }
                });
    }

    @SuppressWarnings("ConstantConditions")
    public Observable<String[]> eventbriteCheckin(final Context context, String tickedNo, String barCode, String first_name, String last_name, String eventId) {
        // Takes its strings from the context argument, not the injected field; explainRpcErrors
        // gets two pairs of server error text and message, then a last message.
        return registeredEventRequest(new RpcRequest("eventbrite.checkin", tickedNo, barCode, first_name, last_name), eventId, String[].class)
                .lift(RxUtils.explainRpcErrors(
                        "already used", context.getString(R.string.ticket_allready_used_eventbrite_message),
                        "not found", context.getString(R.string.ticket_not_found),
                        context.getString(R.string.could_not_proceed_at_the_moment_error)
                ));
    }

    final EventbriteVerifyResponse eventbriteMapTransformer(ArrayNode arrayNode) {
        // path(0) yields a missing node rather than null on an empty array, so asText does not
        // throw here.
        final String resultString = arrayNode.path(0).asText();

        // API might return  completely unexpected json
        boolean resultExpected = "verified".equals(resultString) ||
                "exists".equals(resultString) ||
                "used".equals(resultString);
        // Only "verified", "exists" and "used" pass; any other first element, for example "error",
        // throws a RuntimeException carrying that text.
        if (!resultExpected) {
            throw new RuntimeException(resultString);
        }

        EventbriteVerifyResponse response;
        try {
            // Any exception while mapping the second element is caught, so an accepted status
            // always yields a response.
            EventbriteAttendee attendee = jsonMapper.treeToValue(arrayNode.get(1), EventbriteAttendee.class);
            response = new EventbriteVerifyResponse(resultString, attendee);
        } catch (Exception e) {
            Timber.d(e, "eventbrite parse error");
            // Falls back to an empty attendee so callers still receive the status.
            response = new EventbriteVerifyResponse(resultString, new EventbriteAttendee());
        }
        return response;
    }

    public Observable<String> profileForgotPassword(String email) {
        return registeredRequest(new RpcRequest("account.forgotPassword", email), String.class);
    }

    public Observable<String> profileResetPassword(String email, String secretToken, String password) {
        return registeredRequest(new RpcRequest("account.resetPassword", email, secretToken, password), String.class);
    }

    public Observable<String> accountChangePassword(String oldValue, String newValue) {
        return registeredRequest(new RpcRequest("account.changePassword", oldValue, newValue), String.class);
    }

    public Observable<String> accountChangeCredentials(String oldEmail, String password) {
        return registeredRequest(new RpcRequest("account.changeCredentials", oldEmail, password), String.class);
    }

    public Observable<AdsListResponse> adsAll(String startId) {
        // TextUtils.isEmpty drops both null and empty startId here.
        return TextUtils.isEmpty(startId) ? registeredRequest(new RpcRequest("ads.all"), AdsListResponse.class) : registeredRequest(new RpcRequest("ads.all", startId), AdsListResponse.class);
    }

    public Observable<Rating> rating(String sessionId) {
        return registeredRequest(new RpcRequest("rating.fetch", sessionId), Rating.class);
    }

    public Observable<Rating> ratingSave(String objectId, String objectType, String featureId, String featureType, int rating) {
        // The rating goes second on the wire, right after objectId, although it is the last Java
        // parameter; keep this order when changing arguments.
        return registeredRequest(new RpcRequest("rating.save", objectId, rating, objectType, featureId, featureType), Rating.class);
    }

    public Observable<JsonNode> hubSettings() {
        return registeredRequest(new RpcRequest("hub.settings"), JsonNode.class);
    }


    public <T> T inTransaction(Func0<T> wrapped) {
        try {
            // commitBatch sits in finally, so the batch is committed even when wrapped throws; its
            // result or exception passes through unchanged.
            mRpcClient.beginBatch();
            return wrapped.call();
        } finally {
            mRpcClient.commitBatch();
        }
    }

    public <T> Observable<T> inTransaction(final Observable<T> wrapped) {
        // Nothing happens until subscription, and each subscription opens and commits its own
        // batch.
        return Observable.create(new Observable.OnSubscribe<T>() {
            @Override
            public void call(Subscriber<? super T> subscriber) {
                try {
                    mRpcClient.beginBatch();
                    // Only what wrapped does synchronously inside subscribe falls between
                    // beginBatch and commitBatch; work it schedules for later runs after
                    // commitBatch.
                    wrapped.subscribe(subscriber);
                } finally {
                    mRpcClient.commitBatch();
                }
            }
        });
    }
}
