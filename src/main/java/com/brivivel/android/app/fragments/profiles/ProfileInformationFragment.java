/*
 * Fills a profile header page with an attendee's photo, name, position and company, and lets the
 * user open a chat with that attendee. The parent fragment must be an AttendeeProfileHost and
 * supplies two streams: one of attendees, and one telling whether the profile is the user's own.
 * Each attendee emission refreshes the views. The message view is shown only on other people's
 * profiles, and a click on it builds a ChatFragment from the user's own badge id and the shown
 * attendee's badge.
 */
package com.brivivel.android.app.fragments.profiles;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.brivivel.android.app.dagger.components.AppStageComponent;
import com.brivivel.android.app.fragments.ChatFragment;
import com.brivivel.android.app.fragments.base.BaseAppFragment;
import com.brivivel.android.app.model.attendee.Attendee;
import com.brivivel.android.app.model.profile.BadgeAttributes;
import com.brivivel.android.app.providers.ReactiveDataFacade;
import com.brivivel.android.app.utils.AppStageInjectable;
import com.brivivel.android.app.utils.AvatarUtils;
import com.brivivel.android.app.utils.FlowUtils;
import com.brivivel.android.app.utils.Utils;
import com.brivivel.android.app.utils.rx.RxUtils;
import com.brivivel.conf6sszen.R;
import com.jakewharton.rxbinding.view.RxView;

import javax.inject.Inject;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;

import timber.log.Timber;

public class ProfileInformationFragment extends BaseAppFragment implements AppStageInjectable {

    ImageView photoImageView;
    TextView nameTextView;
    TextView positionTextView;
    TextView companyTextView;
    TextView messageTextView;

    @Inject ReactiveDataFacade dataFacade;
    @Inject FlowUtils flowUtils;

    /**
     * Pixel size for the loaded avatar, set by the binder from the header_avatar_size dimension.
     */
    int avatarSize;

    @Override
    protected int getLayoutId() {
        return R.layout.layout_profile_header_page_info;
    }

    @Override
    public void onViewCreated(final View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The parent must implement AttendeeProfileHost, or this cast throws. With no parent at
        // all, the next call fails on null.
        final AttendeeProfileHost host = (AttendeeProfileHost) getParentFragment();
        final Observable<Attendee> attendeeObservable = host.getAttendeeObservable();

        // The stream switches to the main thread because the subscriber writes to views.
        addSubscription(attendeeObservable
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(attendee -> {
                    // An exception thrown in this block, such as a null badge, reaches the error
                    // handler, which only logs it.
                    final BadgeAttributes badgeAttributes = attendee.badge.attrs;

                    Utils.setValueOrHide(badgeAttributes.name, nameTextView);
                    Utils.setValueOrHide(badgeAttributes.position, positionTextView);
                    Utils.setValueOrHide(badgeAttributes.company, companyTextView);

                    AvatarUtils.loadAvatarForAttendee(
                            getActivity(),
                            attendee,
                            photoImageView,
                            avatarSize
                    );

                }, throwable -> Timber.d(throwable, "can not load attendee")));

        //message button state follows whether this is someone else's profile
        addSubscription(host.isMe()
                .map(RxUtils.not)
                .subscribe(RxView.visibility(messageTextView)));

        //message click
        addSubscription(attendeeObservable
                .flatMap(attendee -> RxView.clicks(messageTextView)
                        .subscribeOn(AndroidSchedulers.mainThread())
                        .map(avoid -> attendee)
                )
                .subscribe(attendee -> {
                    // Each click is paired with the attendee whose emission set up that click
                    // stream. The chat-opening block is handed to flowUtils.loginedAction together
                    // with the activity, and each click adds another subscription to the fragment.
                    addSubscription(flowUtils.loginedAction(() -> {
                        // first() takes a single value of the user's own attendee, so each run of
                        // this block opens at most one chat even while own updates keep arriving.
                        addSubscription(dataFacade.getMyAttendeeUpdates()
                                        .first()
                                        .map(myAttendee -> ChatFragment.newInstance(myAttendee.badge.id, attendee.badge))
                                        .subscribe(fragment -> {
                                                    getBaseActivity().switchContent(fragment);
                                                },
                                                throwable -> Timber.d(throwable, "Can not open chat"))
                        );
                    }, getBaseActivity()));

                }, throwable -> Timber.d(throwable, "chat message click handler error")));
    }

    /**
     * Fills dataFacade and flowUtils. Both must be set before a message click runs.
     */
    @Override
    public void injectMembers(final AppStageComponent appStageComponent) {
        appStageComponent.inject(this);
    }
}
