/*
 * Shows the user's notification stories in a list and keeps the activity's unread marker current.
 * onViewCreated combines the notification stream with the briefcase stream and keeps only
 * AbstractStory entries. It derives the read ids from NotificationClearBriefcase entries, then on
 * the main thread hands both to the adapter and reports whether any story is unread. onItemClick
 * clears an unread story through briefcaseHelper and opens the content the story is about.
 * onNotificationCenterOpened only triggers a refresh and logs its outcome; the list itself changes
 * only through the combined subscription.
 */
package com.brivivel.android.app.fragments.slidingmenu;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Pair;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.brivivel.android.app.activities.BaseMainActivity;
import com.brivivel.android.app.activities.DetailsActivity;
import com.brivivel.android.app.activities.FullScreenActivity;
import com.brivivel.android.app.adapters.NotificationsAdapter;
import com.brivivel.android.app.dagger.annotations.AppId;
import com.brivivel.android.app.dagger.components.AppStageComponent;
import com.brivivel.android.app.fragments.PhotoDetailsFragment;
import com.brivivel.android.app.fragments.PostDetailsFragment;
import com.brivivel.android.app.fragments.base.BaseAppFragment;
import com.brivivel.android.app.model.attendee.AbstractStory;
import com.brivivel.android.app.model.briefcase.Briefcase;
import com.brivivel.android.app.model.briefcase.NotificationClearBriefcase;
import com.brivivel.android.app.model.notifications.Notification;
import com.brivivel.android.app.model.timeline.AbstractTimeLineContentEntry;
import com.brivivel.android.app.model.timeline.TimeLinePhotoContentEntry;
import com.brivivel.android.app.persistance.BriefcaseHelper;
import com.brivivel.android.app.providers.ReactiveDataFacade;
import com.brivivel.android.app.utils.AppStageInjectable;
import com.brivivel.conf6sszen.R;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.inject.Inject;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;

import timber.log.Timber;

/**
 * The right drawer of the social main screen: the user's notifications (likes, replies and
 * mentions of their posts and photos). A notification counts as read once it is cleared in the
 * briefcase; tapping one clears it and opens the post or photo it is about. The activity shows
 * the "new" mark while any notification is unread.
 */
public class NotificationCenterFragment extends BaseAppFragment implements AppStageInjectable {

    /**
     * Set by injectMembers through the AppStageComponent and null before then, so injection has to
     * happen before onViewCreated.
     */
    @Inject ReactiveDataFacade reactiveDataFacade;
    @Inject BriefcaseHelper briefcaseHelper;
    @Inject @AppId String appId;

    /**
     * Assigned by the view binder and set back to null by its unbind.
     */
    ListView listView;
    TextView emptyTextView;

    /**
     * Created anew in each onViewCreated. onItemClick reads both the story and its read state from
     * it, so a click indexes into the list most recently swapped in.
     */
    private NotificationsAdapter mAdapter;

    /**
     * The screen showing the post or photo the story is about.
     */
    public static Intent handleAbstractStoryClick(Context context, AbstractStory story, String appId) {
        // story.entry and its target must both be non-null, otherwise this throws a
        // NullPointerException.
        final AbstractTimeLineContentEntry target = story.entry.target;
        // A photo opens in the full-screen viewer as a one-element id array at index 0. Any other
        // content type opens the post details screen with the target's id.
        if (target instanceof TimeLinePhotoContentEntry) {
            return FullScreenActivity.intent(context, appId, story.getEvent(),
                    PhotoDetailsFragment.newInstance(new String[]{target.id}, 0));
        }
        return BaseMainActivity.intent(context, DetailsActivity.class, appId, story.getEvent(),
                PostDetailsFragment.newInstance(target.id, false));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_notification_center;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The empty view is shown by the list whenever the adapter has no items.
        mAdapter = new NotificationsAdapter(getActivity());
        listView.setAdapter(mAdapter);
        listView.setEmptyView(emptyTextView);

        // combineLatest waits until both streams have emitted once, then recomputes on each
        // emission of either. An error from either stream is only logged and ends this
        // subscription.
        addViewSubscription(Observable.combineLatest(
                reactiveDataFacade.getNotifications(),
                briefcaseHelper.getBriefcaseObservable(),
                (notifications, briefcases) -> {
                    final List<AbstractStory> stories = new ArrayList<>();
                    // A null notification list gives an empty story list rather than an error, and
                    // notifications that are not stories are dropped.
                    if (notifications != null) {
                        for (Notification notification : notifications) {
                            if (notification instanceof AbstractStory) {
                                stories.add((AbstractStory) notification);
                            }
                        }
                    }
                    // Example: stories with ids a and b plus one clear briefcase for a give the
                    // pair ([a, b], {a}).
                    return Pair.create(stories, readIds(briefcases));
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(storiesAndReadIds -> {
                    // Runs on the main thread because of observeOn, so the adapter and the
                    // activity can be touched here.
                    final List<AbstractStory> stories = storiesAndReadIds.first;
                    final Set<String> readIds = storiesAndReadIds.second;
                    mAdapter.swap(stories, readIds);

                    // Trace: stories [a, b] with readIds {a} give false for a and true for b, so
                    // the marker turns on. An empty story list leaves hasUnread false and turns
                    // the marker off.
                    boolean hasUnread = false;
                    for (AbstractStory story : stories) {
                        hasUnread |= !readIds.contains(story.getId());
                    }
                    getBaseActivity().setHasNewNotifications(hasUnread);
                }, e -> Timber.d(e, "can not show notifications")));
    }

    /**
     * Collects the notification ids held by NotificationClearBriefcase entries. Other briefcase
     * kinds are skipped, and duplicates collapse in the set. Unlike the notifications list,
     * briefcases must not be null.
     */
    private static Set<String> readIds(List<Briefcase> briefcases) {
        final Set<String> ids = new HashSet<>();
        for (Briefcase briefcase : briefcases) {
            if (briefcase instanceof NotificationClearBriefcase) {
                ids.add(((NotificationClearBriefcase) briefcase).attrs.notification);
            }
        }
        return ids;
    }

    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        final AbstractStory story = mAdapter.getItem(position);
        // Only an unread story is cleared, so repeated taps add no further clear entries; the
        // screen opens either way.
        if (!mAdapter.isRead(story)) {
            briefcaseHelper.clearNotification(story);
        }
        startActivity(handleAbstractStoryClick(getActivity(), story, appId));
    }

    /**
     * Called when the drawer has opened: fetches the latest notifications.
     */
    public void onNotificationCenterOpened() {
        // Each call adds another subscription, and its result is only logged.
        addViewSubscription(reactiveDataFacade.updateNotifications()
                .subscribe(notifications -> Timber.d("notifications updated"),
                        e -> Timber.d(e, "can not update notifications")));
    }

    @Override
    public void injectMembers(AppStageComponent component) {
        component.inject(this);
    }
}
