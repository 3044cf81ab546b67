/*
 * Gathers the app's cached, refreshable data streams behind one object. The constructor registers
 * a loader for each string key with the ReactivePersistanceEngine, and the public methods come in
 * pairs: a getter calls getUpdatesFor(key) and an updater calls update(key) with the same key.
 * Most loaders call SocialProvider, HoustonProvider or BuilderClient, and several take the
 * previously cached value so they can fetch only newer items or fall back to it on failure. Chat
 * streams go to ChatReactiveDataset, and the profile and own-attendee updates also store their ids
 * in SharedPreferences.
 */
package com.brivivel.android.app.providers;

import android.content.SharedPreferences;

import com.brivivel.android.app.dagger.AppStageScope;
import com.brivivel.android.app.dagger.annotations.AppId;
import com.brivivel.android.app.dagger.annotations.ForApplication;
import com.brivivel.android.app.model.ads.Advertisement;
import com.brivivel.android.app.model.attendee.Attendee;
import com.brivivel.android.app.model.chat.Message;
import com.brivivel.android.app.model.events.Event;
import com.brivivel.android.app.model.events.EventCard;
import com.brivivel.android.app.model.events.EventCardResponse;
import com.brivivel.android.app.model.features.items.SearchableItem;
import com.brivivel.android.app.model.notifications.Notification;
import com.brivivel.android.app.model.notifications.NotificationListResponse;
import com.brivivel.android.app.model.profile.Badge;
import com.brivivel.android.app.model.profile.Profile;
import com.brivivel.android.app.model.requestademo.CommonSettings;
import com.brivivel.android.app.model.requestademo.SocialSettings;
import com.brivivel.android.app.model.timeline.AbstractTimeLineContentItem;
import com.brivivel.android.app.persistance.BriefcaseHelper;
import com.brivivel.android.app.providers.datasets.ChatReactiveDataset;
import com.brivivel.android.app.rest.BuilderClient;
import com.brivivel.android.app.rpc.JsonRpcException;
import com.brivivel.android.app.utils.Utils;
import com.brivivel.android.app.utils.rx.RxUtils;
import com.fasterxml.jackson.databind.JavaType;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.type.TypeFactory;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

import rx.Observable;
import rx.internal.util.UtilityFunctions;

import timber.log.Timber;

/**
 * data facade, singular point to get all reactive data streams
 *
 */
@AppStageScope
public class ReactiveDataFacade {

    private final SocialProvider mSocialProvider;
    private final HoustonProvider mHoustonProvider;
    private final TypeFactory mTypeFactory;
    private final ReactivePersistanceEngine mReactivePersistanceEngine;
    private final BriefcaseHelper mBriefcaseHelper;
    private final ChatReactiveDataset mChatReactiveDataset;

    /**
     * Field-injected, so it is still null while the constructor runs; it is read only later,
     * inside updateProfile's doOnNext.
     */
    @Inject @ForApplication
    SharedPreferences applicationPreferences;

    /**
     * Separate, unqualified preferences that hold "myAttendeeId"; like the field above it is
     * injected after construction.
     */
    @Inject SharedPreferences attendeePreferences;

    /**
     * Orders attendees by rev so that Collections.max can find the newest cached attendee as the
     * starting point for an incremental load.
     */
    private final Comparator<Attendee> mAttendeeComparator = Utils.compareBy(attendee -> attendee.rev);

    @Inject
    public ReactiveDataFacade(@AppId String appId,
                              SocialProvider socialProvider,
                              HoustonProvider houstonProvider,
                              ObjectMapper objectMapper,
                              ReactivePersistanceEngine engine,
                              BriefcaseHelper briefcaseHelper,
                              BuilderClient client,
                              ChatReactiveDataset chatReactiveDataset) {
        mSocialProvider = socialProvider;
        mHoustonProvider = houstonProvider;
        mReactivePersistanceEngine = engine;
        mBriefcaseHelper = briefcaseHelper;
        mChatReactiveDataset = chatReactiveDataset;

        // The type factory builds the Jackson types given to the engine with each key through
        // getSimpleType and getListTypeOf.
        mTypeFactory = objectMapper.getTypeFactory();

        // A JsonRpcException from myProfile becomes a null profile instead of an error, so
        // subscribers get an empty value. Any other error still propagates.
        engine.addItem("user_profile", (String key, Profile last) -> socialProvider.myProfile()
                .onErrorResumeNext(throwable -> {
                    //ignore jsonrpc exception, return null profile
                    if (throwable instanceof JsonRpcException) {
                        return Observable.just(null);
                    }
                    return Observable.error(throwable);
                }), getSimpleType(Profile.class), true);

        // The loader receives the cached tuples so updateEventTuples can send the known card
        // versions and reuse unchanged cards.
        engine.addItem("event_tuples", (List<EventCardTuple> tuples) -> this.updateEventTuples(tuples),
                getListTypeOf(EventCardTuple.class), true);

        engine.addItem("attendee_me", () -> socialProvider.attendeeMe()
                .onErrorResumeNext(throwable -> {
                    if (throwable instanceof JsonRpcException) {
                        return Observable.just(null);
                    }
                    return Observable.error(throwable);
                }), getSimpleType(Attendee.class));

        // Timeline pages are fetched by cursor through an ItemStreamer; updateTimeline passes the
        // range and limit as a LoadAction under this same key.
        engine.addItem("timeline_2", ItemStreamer.createStreamer(cursor ->
                        socialProvider
                                .timelineFetch(cursor)
                ).getUpdatable(),
                getListTypeOf(AbstractTimeLineContentItem.class));

        engine.addItem("attendee_all", (List<Attendee> list) -> {
            // With no cached attendees lastRev is null, so loadAllAttendee starts from the
            // beginning; otherwise it starts from the highest cached rev.
            final String lastRev = (list == null || list.size() == 0 ) ?
                    null :
                    Collections.max(list, mAttendeeComparator).rev;
            //load incrementarly, merged with the cached list and deduplicated by id
            return Observable.concat(loadAllAttendee(lastRev),
                    list != null ? Observable.from(list) : Observable.empty())
                    .distinct(item -> item.id)
                    .toList()
                    .onErrorResumeNext(throwable -> {
                        //fall back to an empty list when nothing is cached yet
                        if (list == null) {
                            // Only an empty cache turns a load error into an empty list; with a
                            // cached list the error is passed on.
                            return Observable.just(Collections.emptyList());
                        }
                        return Observable.error(throwable);
                    });
        }, getListTypeOf(Attendee.class));

        // A JsonRpcException on any notification page becomes an empty response for that page, so
        // the stream ends normally instead of failing.
        engine.addItem("notifications", ItemStreamer.createStreamer(
                        (cursor) -> socialProvider.notifyFetch(cursor)
                                .onErrorResumeNext(throwable -> throwable instanceof JsonRpcException ? Observable.just(NotificationListResponse.empty()) : Observable.error(throwable))
                ).getUpdatable(),
                getListTypeOf(Notification.class),
                true);

        engine.addItem(
                BADGES_LIST,
                () -> socialProvider.badgesList()
                        .map(r -> r.items)
                        .onErrorResumeNext(throwable -> {
                            if ( throwable instanceof JsonRpcException){
                                // Badge lists fall back to empty on JsonRpcException; other errors
                                // still reach subscribers.
                                return Observable.just(Collections.emptyList());
                            }
                            return Observable.error(throwable);
                        }),
                getListTypeOf(Badge.class));

        engine.addItem(
                SOCIAL_SETTINGS,
                (SocialSettings cached) -> client.socialSettings(appId)
                        .onErrorReturn(throwable -> cached != null ? cached : new SocialSettings()),
                getSimpleType(SocialSettings.class)
        );

        engine.addItem(
                COMMON_SETTINGS,
                (CommonSettings cached) -> client.commonSettings(appId)
                        .onErrorReturn(throwable -> cached),
                getSimpleType(CommonSettings.class)
        );

        engine.addItem(SPONSOR_ADS, (List<Advertisement> list) -> {

            // Picks the newest cached ad by comparing rev values, then merges and deduplicates
            // just like attendee_all. This loader has no error fallback, so load failures reach
            // subscribers.
            final String lastRev = (list == null || list.size() == 0) ?
                    null :
                    Collections.max(list, (lhs, rhs) ->
                            lhs.rev.compareTo(rhs.rev)).rev;
            //load incrementarly, merged with the cached list and deduplicated by id
            return Observable.concat(loadAllAds(lastRev),
                    list != null ? Observable.from(list) : Observable.empty())
                    .distinct(item -> item.id)
                    .toList();
        }, getListTypeOf(Advertisement.class));
    }

    public Observable<Profile> getProfileUpdates() {
        return mReactivePersistanceEngine.getUpdatesFor("user_profile");
    }

    public Observable<Profile> updateProfile() {
        // After the engine emits, a non-null profile's id is saved as "profileId"; a null profile
        // from the JsonRpcException fallback leaves the stored id unchanged.
        return mReactivePersistanceEngine.<Profile>update("user_profile")
                .doOnNext(profile -> {
                    //save profile id
                    if (profile != null) {
                        applicationPreferences
                                .edit()
                                .putString("profileId",
                                        profile.id)
                                .apply();
                    }
                });
    }

    public Observable<List<EventCardTuple>> getEventTuplesListUpdates() {
        return mReactivePersistanceEngine.getUpdatesFor("event_tuples");
    }

    public Observable<List<EventCardTuple>> updateEventTuplesList() {
        return mReactivePersistanceEngine.update("event_tuples");
    }

    public Observable<Attendee> getMyAttendeeUpdates() {
        return mReactivePersistanceEngine.getUpdatesFor("attendee_me");
    }

    public Observable<Attendee> updateMyAttendee() {
        // A non-null attendee's id is saved as "myAttendeeId" in attendeePreferences; a null
        // attendee from the error fallback writes nothing.
        return mReactivePersistanceEngine.<Attendee>update("attendee_me")
                .doOnNext(attendee -> {
                    //save myAttendeeId
                    if (attendee != null) {
                        attendeePreferences
                                .edit()
                                .putString("myAttendeeId", attendee.id)
                                .apply();
                    }
                });
    }

    @Deprecated
    public Observable<List<Badge>> getMyBadgesUpdates() {
        return mReactivePersistanceEngine.getUpdatesFor(BADGES_LIST);
    }

    public Observable<Badge> getMyBadgeUpdates() {
        // Reduces the badge list to its first entry, or null for an empty list.
        return getMyBadgesUpdates()
                .map(badges -> {
                    if ( badges.size() > 0 ){
                        return badges.get(0);
                    }
                    else {
                        return null;
                    }
                });
    }

    public Observable<Badge> getBadgesUpdates(final String id ) {
        // single emits the one badge whose id matches, and errors when none or several match.
        return getMyBadgesUpdates()
                .flatMap(badges -> Observable.from(badges).filter(b -> b.id.equals(id)).single());
    }

    public Observable<List<Badge>> updateMyBadges() {
        return mReactivePersistanceEngine.update(BADGES_LIST);
    }

    public Observable<List<AbstractTimeLineContentItem>> getTimelineUpdates() {
        return mReactivePersistanceEngine.getUpdatesFor("timeline_2");
    }

    public Observable<List<AbstractTimeLineContentItem>> updateTimeline(String startTimestamp,
                                                                       String endTimestamp,
                                                                       int limit) {

        // The LoadAction carries the start and end timestamps and the page limit to the timeline
        // streamer registered in the constructor.
        return mReactivePersistanceEngine.<List<AbstractTimeLineContentItem>>update("timeline_2",
                new ItemStreamer.LoadAction<>(
                        startTimestamp,
                        endTimestamp,
                        limit
                )
        );
    }

    @Deprecated
    public Observable<List<Message>> getConversationUpdates(String otherId) {
        // Passes the briefcase helper along so the chat dataset can build the conversation with
        // the other participant.
        return mChatReactiveDataset.getConversationUpdates(mBriefcaseHelper, otherId);
    }

    @Deprecated
    public Observable<List<Message>> getChatUpdates() {
        return mChatReactiveDataset.getUpdates();
    }

    @Deprecated
    public Observable<List<Message>> updateChat(String cursor,
                                                String stopCursor,
                                                int limit) {
        return mChatReactiveDataset.update(new ItemStreamer.LoadAction<>(cursor, stopCursor, limit));
    }

    public Observable<Attendee> getAttendeeUpdates(String attendeeId) {
        // first(predicate) errors with NoSuchElementException when the cached list has no such id.
        // onErrorResumeNext then reloads the full attendee list once and searches again, and that
        // second search errors if the id is still missing.
        return getAttendeeAllUpdates()
                .flatMap(attendees -> {
                    return Observable.<Attendee>from(attendees)
                            .first(a -> a.id.equals(attendeeId));
                })
                .onErrorResumeNext(throwable -> {
                    Timber.d(throwable, "error fetching owner datails, try to reload attendee list");
                    return updateAttendeeAll()
                            .flatMap(attendees -> {
                                return Observable.<Attendee>from(attendees)
                                        .first(a -> a.id.equals(attendeeId));
                            });
                });
    }

    public Observable<List<Attendee>> getAttendeeAllUpdates() {
        return mReactivePersistanceEngine.<List<Attendee>>getUpdatesFor("attendee_all");
    }

    public Observable<List<Attendee>> updateAttendeeAll() {
        return mReactivePersistanceEngine.update("attendee_all");
    }

    public Observable<List<Advertisement>> getAdsAllUpdates() {
        return mReactivePersistanceEngine.<List<Advertisement>>getUpdatesFor(SPONSOR_ADS);
    }

    public Observable<List<Advertisement>> updateAdsAll() {
        return mReactivePersistanceEngine.update(SPONSOR_ADS);
    }

    public Observable<List<Notification>> getNotifications() {
        return mReactivePersistanceEngine.getUpdatesFor("notifications");
    }

    public Observable<List<Notification>> updateNotifications() {
        return mReactivePersistanceEngine.update("notifications");
    }

    public Observable<SocialSettings> getSocialSettings() {
        return mReactivePersistanceEngine.getUpdatesFor(SOCIAL_SETTINGS);
    }

    public Observable<SocialSettings> updateSocialSettings() {
        return mReactivePersistanceEngine.update(SOCIAL_SETTINGS);
    }

    public Observable<CommonSettings> getCommonSettings() {
        return mReactivePersistanceEngine.getUpdatesFor(COMMON_SETTINGS);
    }

    public Observable<CommonSettings> updateCommonSettings() {
        return mReactivePersistanceEngine.update(COMMON_SETTINGS);
    }

    private Observable<Attendee> loadAllAttendee(String fromRev) {
        // Hands RxUtils.loadAllfromLastRev the starting rev (null for a full load), a cursor-based
        // page fetcher that unwraps response.items, and the rev extractor.
        return RxUtils.loadAllfromLastRev(
                fromRev,
                cursor -> mSocialProvider.attendeeAll(cursor).map(response -> response.items),
                attendee -> attendee.rev
        );
    }

    /**
     * Same paging scheme as loadAllAttendee, using adsAll and each ad's rev.
     */
    private Observable<Advertisement> loadAllAds(String fromRev) {
        return RxUtils.loadAllfromLastRev(
                fromRev,
                cursor -> mSocialProvider.adsAll(cursor).map(response -> response.items),
                ad -> ad.rev
        );
    }

    private Observable<List<EventCardTuple>> updateEventTuples(List<EventCardTuple> tuples) {
        // Indexes cached cards by event id so each batch can look up the version it already holds.
        Map<String, EventCard> cardsMap = new HashMap<>();
        if (tuples != null) {
            for (EventCardTuple tuple : tuples) {
                cardsMap.put(tuple.first.id, tuple.second);
            }
        }


        // Events are split into batches of 10, one eventCards request per batch. Example: 25
        // events make batches of 10, 10 and 5. flatMap may merge batch results in any order, and
        // toList collects them into one list.
        return mSocialProvider.eventList()
                .map(eventsResponse -> eventsResponse.items)
                .flatMapIterable(UtilityFunctions.identity())
                        //processing in batches - 10 events per request
                .buffer(10)
                .flatMap(events -> eventCards(events, cardsMap).flatMapIterable(UtilityFunctions.identity()))
                .toList()
                .doOnNext(allTuples -> {
                    Timber.d("all tuples: %s", allTuples.size());
                });

    }

    private Observable<List<EventCardTuple>> eventCards(List<Event> events,
                                                        final Map<String, EventCard> cardsMap) {
        // An empty batch sends no request to HoustonProvider.
        if (events == null || events.isEmpty()) {
            return Observable.just(Collections.emptyList());
        }
        final HashMap<String, Integer> cardVersions = new HashMap<>();
        final HashMap<String, Event> eventsMap = new HashMap<>();
        for (Event event : events) {
            EventCard card = cardsMap.get(event.id);
            final int version;
            // Version 0 is sent for events with no cached card, so the server returns the full
            // card for them.
            if (card == null) {
                version = 0;
            } else {
                version = card.version;
            }

            cardVersions.put(event.id, version);
            eventsMap.put(event.id, event);
        }

        return mHoustonProvider.eventCards(cardVersions)
                .map((Map<String, EventCardResponse> response) -> {
                    List<EventCardTuple> eventCards = new ArrayList<>();

                    for (String eventId : response.keySet()) {
                        final EventCardResponse eventCardResponse = response.get(eventId);
                        // Code 304 means the cached card is still current and is reused. Example:
                        // version 3 sent for "e1" and 304 returned keeps the cached version-3
                        // card. Code 200 with data takes the new card. Any other code, or 200
                        // without data, drops that event from the result.
                        if (eventCardResponse.code == 304) {
                            eventCards.add(new EventCardTuple(eventsMap.get(eventId), cardsMap.get
                                    (eventId)));
                        } else if (eventCardResponse.code == 200 && eventCardResponse.data != null) {
                            eventCards.add(new EventCardTuple(eventsMap.get(eventId),
                                    response.get(eventId).data));
                        }
                    }

                    return eventCards;
                })
                ;
    }

    /**
     * Builds a Jackson type for a single cached object, e.g. Profile.
     */
    private JavaType getSimpleType(Class clazz) {
        return mTypeFactory.uncheckedSimpleType(clazz);
    }

    /**
     * Builds ArrayList<clazz> so cached lists are read back with their element type; for example
     * getListTypeOf(Badge.class) gives ArrayList<Badge>.
     */
    private JavaType getListTypeOf(Class clazz) {
        return mTypeFactory.constructCollectionType(
                ArrayList.class,
                clazz
        );
    }


    /**
     * Engine keys for the remaining streams; each getter must use the same string as its updater
     * and its registration in the constructor.
     */
    private static final String BADGES_LIST = "badges_list";
    private static final String COMMON_SETTINGS = "common_setings";
    private static final String SOCIAL_SETTINGS = "social_setings";
    private static final String SPONSOR_ADS = "sponsor_ads";

    /**
     * An event of event.list with its card. Cached as JSON under "event_tuples".
     */
    public static class EventCardTuple implements SearchableItem {
        public Event first;
        public EventCard second;

        /**
         * The no-argument constructor lets Jackson create instances when it reads the cached
         * tuples.
         */
        EventCardTuple() {
        }

        public EventCardTuple(Event first, EventCard second) {
            this.first = first;
            this.second = second;
        }

        @Override
        public List<String> searchBy() {
            // Tuples without a card cannot be found by search; otherwise the card's name, venue
            // and address are the searchable strings, and any of them may be null.
            return second == null ? Collections.<String>emptyList()
                    : Arrays.asList(second.name, second.venue, second.address);
        }
    }
}
