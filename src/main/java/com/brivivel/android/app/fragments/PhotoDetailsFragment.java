/*
 * Shows photo posts in a full-screen pager under a badge header for the selected post's owner.
 * onCreate reads the post ids from the arguments, creates one BehaviorSubject per id and starts a
 * fetch for each, reporting a view only for the initially selected index; the adapter renders from
 * those subjects. mSelectedItem tracks the current page, survives recreation through the saved
 * state, and page changes and onResume refetch that page. controlsStateSubject is shared by the
 * badge and every page footer, so tapping any image fades them together. The badge is filled from
 * attendeeId, which the first fetch result for the selected position completes.
 */
package com.brivivel.android.app.fragments;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Pair;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.brivivel.android.app.dagger.components.AppStageComponent;
import com.brivivel.android.app.fragments.base.BaseAppFragment;
import com.brivivel.android.app.fragments.profiles.AttendeeProfileFragmentBuilder;
import com.brivivel.android.app.keen.KeenHelper;
import com.brivivel.android.app.model.attendee.Attendee;
import com.brivivel.android.app.model.profile.BadgeAttributes;
import com.brivivel.android.app.model.timeline.TimeLineDisplayGroup;
import com.brivivel.android.app.model.timeline.TimelineDetails;
import com.brivivel.android.app.providers.ReactiveDataFacade;
import com.brivivel.android.app.providers.SocialProvider;
import com.brivivel.android.app.providers.timeline.LocalTimelineManager;
import com.brivivel.android.app.utils.AppStageInjectable;
import com.brivivel.android.app.utils.AvatarUtils;
import com.brivivel.android.app.utils.FlowUtils;
import com.brivivel.android.app.utils.Utils;
import com.brivivel.conf6sszen.R;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import butterknife.Bind;
import butterknife.BindDimen;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.subjects.AsyncSubject;
import rx.subjects.BehaviorSubject;

import timber.log.Timber;

public class PhotoDetailsFragment extends BaseAppFragment implements AppStageInjectable {
    @Inject KeenHelper keenHelper;
    @Inject SocialProvider socialProvider;
    @Inject ReactiveDataFacade dataFacade;
    @Inject LocalTimelineManager timelineManager;
    @Inject FlowUtils flowUtils;

    @Bind(R.id.pager) ViewPager viewPager;

    @Bind(R.id.photo_image_view) ImageView badgeAvatarImageView;
    @Bind(R.id.name_text_view) TextView badgeNameTextView;
    @Bind(R.id.company_text_view) TextView badgeCompanyTextView;
    @Bind(R.id.position_text_view) TextView badgePositionTextView;
    @Bind(R.id.badge_layout) View badgeLayout;
    @Bind(R.id.bookmark_button) View bookmarkButton;
    @Bind(R.id.badge_container) View badgeContainer;

    @BindDimen(R.dimen.avatar_size) int avatarSize;

    public static final String SELECTED_ITEM = "selected_item";

    /**
     * Indexed exactly like the pager positions and mDetailsObservables: position i always shows
     * photoPostIds[i].
     */
    private String[] photoPostIds;
    /**
     * Package-private so the adapter can read them; each subject replays its latest details to
     * pages built later.
     */
    List<BehaviorSubject<TimelineDetails>> mDetailsObservables;
    /**
     * Created with an initial value, so toBlocking().first() returns the current page without
     * waiting.
     */
    BehaviorSubject<Integer> mSelectedItem;
    private PagerAdapter mAdapter;
    /**
     * An AsyncSubject emits only its final value, and only after onCompleted; because onCompleted
     * follows the first onNext, later owner ids are ignored.
     */
    private final AsyncSubject<String> attendeeId = AsyncSubject.create();
    String mMyAttendeeId = null;

    /**
     * Each pair is a target alpha and whether to animate. There is no initial value, so nothing
     * fades before the first tap.
     */
    BehaviorSubject<Pair<Float, Boolean>> controlsStateSubject = BehaviorSubject.create();

    public static PhotoDetailsFragment newInstance(TimeLineDisplayGroup<?> details, int selected) {
        // Ids are copied in entry order, so the selected index keeps pointing at the same post.
        String[] photoPostIds = new String[details.entry.size()];
        for (int i = 0; i < details.entry.size(); i++) {
            photoPostIds[i] = details.entry.get(i).id;
        }
        return newInstance(photoPostIds, selected);
    }

    public static PhotoDetailsFragment newInstance(String[] photoPostIds, int selected) {
        Bundle args = new Bundle();
        args.putInt("selected", selected);
        args.putStringArray("photoPostIds", photoPostIds);
        PhotoDetailsFragment fragment = new PhotoDetailsFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_photo_details;
    }

    @Override
    public boolean hideSystemToolbar() {
        return true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addSubscription(dataFacade.getMyAttendeeUpdates()
                        .subscribe(new Action1<Attendee>() {
                            @Override
                            public void call(Attendee attendee) {
                                if (attendee != null) {
                                    mMyAttendeeId = attendee.id;
                                }
                            }
                        }));
        photoPostIds = getArguments().getStringArray("photoPostIds");
        int selected;
        // A saved page index takes precedence over the one from the arguments, so recreation
        // returns to the page last shown.
        if (savedInstanceState != null) {
            selected = savedInstanceState.getInt(SELECTED_ITEM);
        } else {
            selected = getArguments().getInt("selected");
        }
        mSelectedItem = BehaviorSubject.create(selected);
        int itemCount = photoPostIds.length;
        mDetailsObservables = new ArrayList<>(itemCount);
        for (int i = 0; i < itemCount; i++) {
            // The subject at index i must exist before requestUpdateFor(i), because its result
            // callback looks the subject up by position.
            mDetailsObservables.add(BehaviorSubject.<TimelineDetails>create());
            // Only the initially selected post is reported as viewed here; later refetches pass
            // false.
            requestUpdateFor(i, selected == i);
        }
        // Built after the subjects exist, because the adapter's getCount reads their size.
        mAdapter = new DetailsPhotoPager(this);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt(SELECTED_ITEM, mSelectedItem.toBlocking().first());
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshes the current page each time the fragment resumes, without reporting another
        // view.
        requestUpdateFor(mSelectedItem.toBlocking().first(), false);
    }

    final void toggleControls() {
        // An alpha of exactly 1 switches to 0 with animation; any other value, such as 0 or a
        // mid-fade 0.4, switches to 1 with animated set to false.
        float newValue = badgeLayout.getAlpha() == 1.0f ? 0.0f : 1.0f;
        boolean animated = newValue == 0.0f;
        controlsStateSubject.onNext(Pair.create(newValue, animated));
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        bookmarkButton.setVisibility(View.GONE);
        badgeLayout.setBackgroundResource(0);

        // Keeps up to two pages on each side of the current one built, so their details and fade
        // subscriptions stay active.
        viewPager.setOffscreenPageLimit(2);
        viewPager.setAdapter(mAdapter);

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) { }

            @Override
            public void onPageSelected(int position) {
                mSelectedItem.onNext(position);
                requestUpdateFor(position, false);
            }

            @Override
            public void onPageScrollStateChanged(int state) { }
        });

        viewPager.setCurrentItem(mSelectedItem.toBlocking().first());

        addViewSubscription(attendeeId.flatMap(dataFacade::getAttendeeUpdates)
            .onErrorResumeNext((throwable) -> {
                Timber.d(throwable, "failed to update attendees, fallback to owner details from first item");
                return mSelectedItem
                    .flatMap((num) -> mDetailsObservables.get(num))
                    .map((details) -> details.owner)
                    .first();
            })
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                attendee -> {
                    BadgeAttributes attrs = attendee.badge.attrs;
                    badgeNameTextView.setTextColor(Color.WHITE);
                    badgeCompanyTextView.setTextColor(Color.WHITE);
                    badgePositionTextView.setTextColor(Color.WHITE);
                    Utils.setValueOrHide(attrs.name, badgeNameTextView);
                    Utils.setValueOrHide(attrs.company, badgeCompanyTextView);
                    Utils.setValueOrHide(attrs.position, badgePositionTextView);
                    AvatarUtils.loadAvatarForAttendee(
                            getActivity(),
                            attendee,
                            badgeAvatarImageView,
                            avatarSize
                    );
                },
                e -> Timber.e("can not show profile attrs"))
        );

        // attendeeId delivers a single owner id, so the badge always opens the profile of that
        // first selected post's owner.
        addViewSubscription(attendeeId.observeOn(AndroidSchedulers.mainThread())
                        .subscribe(
                                s -> badgeLayout.setOnClickListener(
                                        v -> getBaseActivity()
                                                .switchContent(
                                                        new AttendeeProfileFragmentBuilder(s).build()))));

        addViewSubscription(controlsStateSubject
                        .asObservable()
                        .subscribe(
                                fadeAndAnimated -> Utils.runHidingAnimation(
                                        badgeLayout,
                                        fadeAndAnimated.first,
                                        fadeAndAnimated.second)));
    }

    /**
     * retry() resubscribes after every error, with no limit, and each failure is logged first; on
     * success the details are pushed into the subject at this position.
     */
    final void requestUpdateFor(final int position, final boolean reportKeen) {
        final String itemId = photoPostIds[position];
        addSubscription(
                socialProvider.fetchTimelinePhotoThread(itemId)
                        .doOnError(e -> Timber.d(e, "Failed to fetch photo details"))
                        .retry()
                        .subscribe(
                                details -> {
                                    // A fetch of the selected page offers its owner id to
                                    // attendeeId. As an AsyncSubject, it hands each subscriber at
                                    // most one value, so the badge does not follow later swipes.
                                    if (position == mSelectedItem.toBlocking().first()) {
                                        attendeeId.onNext(details.owner.id);
                                        attendeeId.onCompleted();
                                    }

                                    // Reports the viewed content for this owner and post id only
                                    // when the caller asked for it.
                                    if (reportKeen) {
                                        keenHelper.reportViewContentScreenOf(details.owner.id, itemId);
                                    }

                                    // Pushing last lets pages bound to this subject rebind after
                                    // the owner and report steps above have run.
                                    mDetailsObservables.get(position).onNext(details);
                                }));
    }

    @Override
    public void injectMembers(AppStageComponent component) {
        component.inject(this);
    }
}
