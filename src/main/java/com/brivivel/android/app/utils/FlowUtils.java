/*
 * Gates user actions behind a signed-in attendee who is not banned, and picks the screen needed to
 * sign up or finish a profile. loginedAction reads the first attendee value; when there is none it
 * asks loginOrCompleteProfileFragment for a fragment, then on the main thread either shows the
 * banned dialog, offers that fragment through a confirm dialog, or runs the caller's action.
 * loginOrCompleteProfileFragment chooses its fragment from the first profile value, the isSingle
 * flag, the application config and Eventbrite attendee data saved in preferences. isBanned merges
 * the profile and attendee ban flags into one boolean.
 */
package com.brivivel.android.app.utils;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.support.v7.app.AlertDialog;
import android.util.Pair;

import com.brivivel.android.app.activities.base.BaseAppActivity;
import com.brivivel.android.app.dagger.annotations.EventId;
import com.brivivel.android.app.dagger.annotations.ForApplication;
import com.brivivel.android.app.dagger.annotations.IsSingle;
import com.brivivel.android.app.fragments.base.BaseAppFragment;
import com.brivivel.android.app.fragments.eventbrite.EventbriteLoginFragment;
import com.brivivel.android.app.fragments.profile.SignupFragmentBuilder;
import com.brivivel.android.app.fragments.settings.EventBadgeSettingsFragment;
import com.brivivel.android.app.model.ProfileDataBundle;
import com.brivivel.android.app.model.attendee.Attendee;
import com.brivivel.android.app.model.eventbrite.EventbriteAttendee;
import com.brivivel.android.app.providers.HoustonProvider;
import com.brivivel.android.app.providers.ReactiveDataFacade;
import com.brivivel.conf6sszen.R;
import com.fasterxml.jackson.databind.ObjectMapper;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.functions.Action1;

public class FlowUtils {
    final ReactiveDataFacade dataFacade;
    final HoustonProvider houstonProvider;
    /**
     * Selects the single-event branch of loginOrCompleteProfileFragment; when false the "ME"
     * branch, driven by the user's badge, is taken.
     */
    final boolean isSingle;
    final String eventId;
    /**
     * Read together with objectMapper to load the saved EventbriteAttendee.
     */
    final SharedPreferences preferences;
    final ObjectMapper objectMapper;

    public FlowUtils(ReactiveDataFacade dataFacade,
                     HoustonProvider houstonProvider,
                     @IsSingle boolean isSingle,
                     @EventId String eventId,
                     @ForApplication SharedPreferences preferences,
                     ObjectMapper objectMapper) {
        this.dataFacade = dataFacade;
        this.houstonProvider = houstonProvider;
        this.isSingle = isSingle;
        this.eventId = eventId;
        this.preferences = preferences;
        this.objectMapper = objectMapper;
    }

    /**
     * Wraps a no-argument action in the Action1 overload and ignores the attendee it is given.
     */
    @SuppressWarnings("CodeBlock2Expr")
    public Subscription loginedAction(final Action0 action, final BaseAppActivity activity) {
        return loginedAction(attendee -> {
            action.call();
        }, activity);
    }

    /**
     * Only the first attendee value is used, so later attendee updates never rerun the action; the
     * returned Subscription lets the caller drop a pending check.
     */
    public Subscription loginedAction(final Action1<Attendee> action, final BaseAppActivity activity) {
        return dataFacade.getMyAttendeeUpdates().first().flatMap(attendee -> {
            // With no attendee the pair carries a fragment instead; with one it carries the
            // attendee and a null fragment.
            if (attendee == null) {
                return loginOrCompleteProfileFragment().map(fragment -> Pair.create((Attendee) null, (BaseAppFragment) fragment));
            } else {
                return Observable.just(Pair.create(attendee, (BaseAppFragment) null));
            }
        }).observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> {
                    final Attendee attendee = result.first;
                    // A missing attendee counts as not banned, so it falls through to the profile
                    // prompt below.
                    final boolean isBanned = attendee != null && attendee.isBanned();

                    final BaseAppFragment completeProfileFragment = result.second;

                    // The ban check comes first: a banned attendee sees only the dialog and the
                    // action is not run, even though an attendee is present.
                    if (isBanned) {
                        showBannedDialog(activity);
                    } else if (completeProfileFragment != null || attendee == null) {
                        showCreateProfileFragment(completeProfileFragment, activity);
                    } else {
                        action.call(attendee);
                    }
                }, throwable -> {
                    // Errors from any stage, including the fragment lookup, are reported to the
                    // user and the action is skipped.
                    Utils.userError(activity, throwable, "Error", "login flow error");
                });
    }

    /**
     * OK replaces the activity's content with the given fragment; Cancel only dismisses, leaving
     * the current screen.
     */
    public static void showCreateProfileFragment(final BaseAppFragment fragment,
                                                 final BaseAppActivity activity) {
        final Dialog dialog = new AlertDialog.Builder(activity)
                .setTitle(R.string.create_profile_or_login)
                .setMessage(R.string.create_profile_info_message)
                .setPositiveButton(android.R.string.ok,
                        (dialogInterface, which) -> activity.switchContent(fragment))
                .setNegativeButton(android.R.string.cancel, (dialogInterface, which) -> dialogInterface.dismiss())
                .create();

        dialog.show();
    }

    /**
     * Informational only: its single button dismisses it and nothing else follows.
     */
    public static void showBannedDialog(Context context) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context)
                .setTitle(R.string.profile_restricted)
                .setMessage(R.string.profile_restricted_info_message)
                .setNeutralButton(android.R.string.ok, (dialogInterface, which) -> dialogInterface.dismiss());

        Dialog dialog = builder.create();

        dialog.show();
    }

    public Observable<? extends BaseAppFragment> loginOrCompleteProfileFragment() {
        // No bundle, so the non-Eventbrite and "ME" branches receive null.
        return loginOrCompleteProfileFragment(null);
    }

    /**
     * Each path reads only the first value of its stream. No profile leads to signup. In
     * single-event mode with Eventbrite the bundle argument is ignored and the saved attendee
     * decides. Without Eventbrite the badge settings screen gets the bundle. Otherwise an existing
     * badge opens in edit mode by its id.
     */
    public Observable<? extends BaseAppFragment> loginOrCompleteProfileFragment(final ProfileDataBundle dataBundle) {
        return dataFacade.getProfileUpdates()
                .first()
                .flatMap(userProfile -> {
                    if (userProfile == null) {
                        return Observable.just(new SignupFragmentBuilder().build());
                    } else if (isSingle) {
                        return houstonProvider.getApplicationConfig()
                                .first()
                                .map(appConfig -> {
                                    final BaseAppFragment completeProfileFragment;

                                    if (appConfig.data.hasEventbrite()) {
                                        final EventbriteAttendee ebAttendee =
                                                EventbriteAttendee.readFromPrefs(preferences, objectMapper);
                                        // Either identifier is enough: an attendee with a null
                                        // orderId but a barcode goes to badge settings, prefilled
                                        // from that attendee.
                                        if (ebAttendee == null ||
                                                (ebAttendee.orderId == null && ebAttendee.barcode == null)) {
                                            completeProfileFragment = EventbriteLoginFragment.newInstance(eventId);
                                        } else {
                                            completeProfileFragment =
                                                    EventBadgeSettingsFragment
                                                            .newInstanceCompleteProfileSE(
                                                                    ProfileDataBundle.fromEventbriteAttendee(ebAttendee),
                                                                    ebAttendee);
                                        }
                                    } else {
                                        // Both arms make the same call; in the else arm dataBundle
                                        // is null, so the arguments match.
                                        if (dataBundle != null) {
                                            completeProfileFragment =
                                                    EventBadgeSettingsFragment
                                                            .newInstanceCompleteProfileSE(dataBundle, null);
                                        } else {
                                            completeProfileFragment = EventBadgeSettingsFragment.newInstanceCompleteProfileSE(null, null);
                                        }
                                    }

                                    return completeProfileFragment;
                                });
                    } else { // ME
                        // Here a missing badge means the profile still needs completing, and the
                        // bundle is passed through.
                        return dataFacade.getMyBadgeUpdates()
                                .first()
                                .map(badge -> {
                                    if (badge == null) {
                                        return EventBadgeSettingsFragment.newInstanceCompleteProfileME(dataBundle, null);
                                    } else {
                                        return EventBadgeSettingsFragment.newInstanceEditBadgeME(badge.id);
                                    }
                                });
                    }
                });
    }

    /**
     * A banned profile returns true without consulting the attendee. Any upstream error becomes
     * false, and only the first merged value is emitted.
     */
    public Observable<Boolean> isBanned() {
        return dataFacade.getProfileUpdates()
                .flatMap(profile -> {
                    if (profile.isBanned) {
                        return Observable.just(true);
                    } else {
                        return dataFacade.getMyAttendeeUpdates()
                                .map(attendee -> attendee.isBanned);
                    }
                })
                .onErrorReturn(throwable -> false)
                .first();
    }
}
