/*
 * Builds timeline rows from seven sources with combineLatest and rebuilds them whenever any source
 * emits. combine joins the pending and loaded content, drops what the user may not see and groups
 * photos by owner. It then adds polls and ads that are not hidden, sorts by time, and puts the
 * recent-attendees and sign-up rows below the top row. The load methods ask ReactiveDataFacade to
 * update the timeline, turning local ids into no bound, and the new data reaches the rows through
 * getTimelineUpdates.
 */
package com.brivivel.android.app.providers.timeline;

import android.content.SharedPreferences;
import android.os.Handler;

import com.brivivel.android.app.model.ads.Advertisement;
import com.brivivel.android.app.model.attendee.AbstractStory;
import com.brivivel.android.app.model.attendee.Attendee;
import com.brivivel.android.app.model.briefcase.AdsHideBriefcase;
import com.brivivel.android.app.model.briefcase.Briefcase;
import com.brivivel.android.app.model.timeline.AbstractTimeLineContentEntry;
import com.brivivel.android.app.model.timeline.AbstractTimeLineContentItem;
import com.brivivel.android.app.model.timeline.LoginTimeLineItem;
import com.brivivel.android.app.model.timeline.RecentAttendeesTimeLineItem;
import com.brivivel.android.app.model.timeline.TimeLineDisplayGroup;
import com.brivivel.android.app.model.timeline.TimeLineItem;
import com.brivivel.android.app.model.timeline.TimeLinePhoto;
import com.brivivel.android.app.model.timeline.quickpoll.QuickPollEntry;
import com.brivivel.android.app.model.timeline.quickpoll.QuickPollTimeLineItem;
import com.brivivel.android.app.persistance.BriefcaseHelper;
import com.brivivel.android.app.providers.ReactiveDataFacade;
import com.brivivel.android.app.providers.SocialProvider;
import com.brivivel.android.app.providers.datasets.TimelinePollsReactiveDataset;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.inject.Inject;

import rx.Observable;
import rx.subjects.BehaviorSubject;

import timber.log.Timber;

/**
 * Builds the timeline's rows from the loaded posts and photos, the posts still being sent, the
 * quick polls, the sponsor ads that are not hidden, the recent attendees and the sign-up row, newest
 * first. Consecutive photos of one owner make one row.
 */
public class TimeLineAgregator {

    /**
     * The limit loadOlder passes, giving whole pages until at least this many items are loaded.
     */
    private static final int OLDER_PAGE_SIZE = 20;

    private final ReactiveDataFacade mDataFacade;
    private final SocialProvider mSocialProvider;
    private final BriefcaseHelper mBriefcaseHelper;
    private final LocalTimelineManager mLocalTimelineManager;
    private final TimelinePollsReactiveDataset mPollsDataset;

    /**
     * Seeded with an empty list so combineLatest is not held back before the first load.
     */
    private final BehaviorSubject<List<Attendee>> mRecentAttendees =
            BehaviorSubject.create(Collections.<Attendee>emptyList());
    /**
     * Read on every combine, so a replaced store takes effect with the next emission.
     */
    private Map<String, Object> mCustomStore = new HashMap<>();

    @Inject
    public TimeLineAgregator(ReactiveDataFacade dataFacade,
                             SocialProvider socialProvider,
                             BriefcaseHelper briefcaseHelper,
                             LocalTimelineManager localTimelineManager,
                             SharedPreferences stagePreferences,
                             ObjectMapper mapper,
                             Handler writeHandler) {
        mDataFacade = dataFacade;
        mSocialProvider = socialProvider;
        mBriefcaseHelper = briefcaseHelper;
        mLocalTimelineManager = localTimelineManager;
        mPollsDataset = new TimelinePollsReactiveDataset(stagePreferences, mapper, writeHandler, socialProvider);
    }

    /**
     * The store of the adapter the rows go to; it tells which polls were voted on here.
     */
    public void setCustomStore(Map<String, Object> customStore) {
        mCustomStore = customStore;
    }

    /**
     * The rows, again whenever one of their sources changes. Subscribing also reloads the recent
     * attendees.
     */
    public Observable<List<TimeLineItem>> agregate() {
        // Collects the ad ids of AdsHideBriefcase entries whose own hidden status is false;
        // combine leaves those ads out.
        Observable<Set<String>> hiddenAds = mBriefcaseHelper.getBriefcaseObservable()
                .map(briefcases -> {
                    Set<String> ids = new HashSet<>();
                    for (Briefcase briefcase : briefcases) {
                        if (briefcase instanceof AdsHideBriefcase && !briefcase.hidden.status) {
                            ids.add(((AdsHideBriefcase) briefcase).attrs.ad);
                        }
                    }
                    return ids;
                });

        // combineLatest emits only after every source has emitted once. Polls and ads start with
        // empty lists so they do not hold the rows back, but the timeline, the briefcases and the
        // attendee must each emit first.
        return Observable.combineLatest(
                mDataFacade.getTimelineUpdates(),
                mLocalTimelineManager.getPendingItems(),
                mPollsDataset.getUpdates().startWith(Collections.<QuickPollTimeLineItem>emptyList()),
                mDataFacade.getAdsAllUpdates().startWith(Collections.<Advertisement>emptyList()),
                hiddenAds,
                mRecentAttendees,
                mDataFacade.getMyAttendeeUpdates(),
                this::combine)
                .doOnSubscribe(this::loadRecentAttendees);
    }

    /**
     * Loads what is newer than the newest item shown (everything on the newest page when it is
     * null), and the polls, ads and recent attendees again.
     */
    public Observable<List<AbstractTimeLineContentItem>> loadNewer(String newestId) {
        loadRecentAttendees();
        mPollsDataset.update();
        mDataFacade.updateAdsAll();
        // The load runs from the newest item until the shown newest one is seen. With a null or
        // local id there is no stop and limit is 0, so exactly one newest page is loaded.
        return mDataFacade.updateTimeline(null, serverId(newestId), 0);
    }

    /**
     * Loads a page of the items older than the oldest one shown.
     */
    public Observable<List<AbstractTimeLineContentItem>> loadOlder(String oldestId) {
        // A local oldest id becomes no start, so this loads from the newest item instead.
        return mDataFacade.updateTimeline(serverId(oldestId), null, OLDER_PAGE_SIZE);
    }

    /**
     * Loads again the items after firstId (from the newest when null) down to lastId, so the rows
     * on screen show the server's likes, replies and texts.
     */
    public void updateItems(String firstId, String lastId) {
        mDataFacade.updateTimeline(serverId(firstId), serverId(lastId), 0);
    }

    /**
     * Drops what the user may not see: content hidden by someone else than by its owner being the
     * user (and stories about it), hidden and draft polls, and the thank-you row of a private poll
     * unless the vote was made here (customStore holds "showCongratsFor:" + the poll id).
     */
    public static <T extends TimeLineItem> List<T> filterHidden(List<T> items,
                                                                String myAttendeeId,
                                                                Map<String, Object> customStore) {
        List<T> visible = new ArrayList<>(items.size());
        for (T item : items) {
            if (!isHidden(item, myAttendeeId, customStore)) {
                visible.add(item);
            }
        }
        return visible;
    }

    private static boolean isHidden(TimeLineItem item, String myAttendeeId, Map<String, Object> customStore) {
        if (item instanceof AbstractTimeLineContentItem) {
            return isHidden(((AbstractTimeLineContentItem) item).getEntry(), myAttendeeId);
        } else if (item instanceof AbstractStory) {
            AbstractTimeLineContentEntry target = ((AbstractStory) item).entry.target;
            return target != null && isHidden(target, myAttendeeId);
        } else if (item instanceof QuickPollTimeLineItem) {
            QuickPollEntry poll = ((QuickPollTimeLineItem) item).entry;
            // A hidden or draft poll is never shown, whoever made it.
            if ((poll.hidden != null && poll.hidden.status) || "draft".equals(poll.status)) {
                return true;
            }
            // The thank-you row is shown only when the store has this poll's key.
            return item.getTimeLineType() == TimeLineItem.EntryType.QUICK_POLL_THANKS
                    && !customStore.containsKey("showCongratsFor:" + poll.id);
        }
        return false;
    }

    private static boolean isHidden(AbstractTimeLineContentEntry entry, String myAttendeeId) {
        // Example: content hidden with owner id "7" stays visible when myAttendeeId is "7". It is
        // dropped for anyone else, when the owner is null, or when myAttendeeId is null.
        if (entry.hidden == null || !entry.hidden.status) {
            return false;
        }
        return entry.owner == null || !entry.owner.id.equals(myAttendeeId);
    }

    private List<TimeLineItem> combine(List<AbstractTimeLineContentItem> content,
                                       List<AbstractTimeLineContentItem> pending,
                                       List<QuickPollTimeLineItem> polls,
                                       List<Advertisement> ads,
                                       Set<String> hiddenAds,
                                       List<Attendee> recentAttendees,
                                       Attendee me) {
        // me is null when nobody is signed in; own hidden content is then dropped too.
        final String myId = me != null ? me.id : null;

        // Pending items go first, so after the stable sort they stay above loaded items with the
        // same time.
        List<AbstractTimeLineContentItem> allContent = new ArrayList<>(pending);
        if (content != null) {
            allContent.addAll(content);
        }

        // Grouping happens before polls and ads are added, so a photo group is made only from
        // adjacent content items.
        List<TimeLineItem> items = group(filterHidden(allContent, myId, mCustomStore));
        if (polls != null) {
            items.addAll(filterHidden(polls, myId, mCustomStore));
        }
        if (ads != null) {
            for (Advertisement ad : ads) {
                if (!hiddenAds.contains(ad.id)) {
                    items.add(ad);
                }
            }
        }

        // newest first; the sort is stable, so the loaded order stays for equal times
        Collections.sort(items, (lhs, rhs) -> {
            Date l = lhs.getTimeStamp();
            Date r = rhs.getTimeStamp();
            if (l == null || r == null) {
                // A null timestamp sorts last: with only l null the result is 1, placing lhs after
                // rhs.
                return l == null ? (r == null ? 0 : 1) : -1;
            }
            return r.compareTo(l);
        });

        // below the newest row, so a new item on top still shows as new
        if (!recentAttendees.isEmpty()) {
            // Both extra rows go to index 1, or to 0 in an empty list. Example: [A, B] becomes [A,
            // recent, B], then [A, login, recent, B].
            items.add(Math.min(1, items.size()), new RecentAttendeesTimeLineItem(recentAttendees));
        }
        if (me == null) {
            items.add(Math.min(1, items.size()), new LoginTimeLineItem());
        }
        return items;
    }

    /**
     * Puts consecutive photos of one owner into one display group; a post stays a row of its own.
     */
    private static List<TimeLineItem> group(List<AbstractTimeLineContentItem> content) {
        List<TimeLineItem> rows = new ArrayList<>();
        List<TimeLinePhoto> photos = new ArrayList<>();
        for (AbstractTimeLineContentItem item : content) {
            if (item instanceof TimeLinePhoto) {
                // Photos are compared with the first one of the current group. A photo with no
                // owner never matches, so it ends the current group and begins a new one.
                if (!photos.isEmpty() && !sameOwner(photos.get(0), item)) {
                    rows.add(new TimeLineDisplayGroup<>(photos));
                    photos = new ArrayList<>();
                }
                photos.add((TimeLinePhoto) item);
            } else {
                if (!photos.isEmpty()) {
                    rows.add(new TimeLineDisplayGroup<>(photos));
                    photos = new ArrayList<>();
                }
                rows.add(item);
            }
        }
        if (!photos.isEmpty()) {
            rows.add(new TimeLineDisplayGroup<>(photos));
        }
        return rows;
    }

    private static boolean sameOwner(AbstractTimeLineContentItem a, AbstractTimeLineContentItem b) {
        Attendee first = a.getEntry().owner;
        Attendee second = b.getEntry().owner;
        // A missing owner or owner id counts as a different owner.
        return first != null && second != null && first.id != null && first.id.equals(second.id);
    }

    private void loadRecentAttendees() {
        // Failures are only logged and the last list stays.
        mSocialProvider.recentAttendees()
                .map(response -> response.items != null ? response.items : Collections.<Attendee>emptyList())
                .subscribe(mRecentAttendees::onNext, e -> Timber.d(e, "can not load recent attendees"));
    }

    /**
     * A local item's id is no cursor the server knows, so it stands for no bound.
     */
    private String serverId(String id) {
        // A null id is not local and stays null, meaning no bound as well.
        return mLocalTimelineManager.isLocal(id) ? null : id;
    }
}
