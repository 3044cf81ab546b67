/*
 * Builds and drives the app's sliding left menu. A merged list adapter shows the feature entries,
 * which come from the application config plus inserted fake entries. In multi-event apps, a header
 * and the events the user is checked in to follow. Profile and badge streams switch the top panel
 * between sign-up, complete-profile and badge states. Row and panel clicks either swap the main
 * content through BaseAppActivity.switchContent or relaunch MainActivity. Views come from
 * LeftMenuFragment$$ViewBinder and services from injectMembers, and onViewCreated needs both in
 * place. A shared-preferences listener, registered only between onResume and onPause, recolors the
 * back-to-events bar when the app color changes.
 */
package com.brivivel.android.app.fragments.slidingmenu;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.graphics.ColorUtils;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.brivivel.android.app.activities.MainActivity;
import com.brivivel.android.app.activities.base.BaseAppActivity;
import com.brivivel.android.app.adapters.FeaturesAdapter;
import com.brivivel.android.app.adapters.MenuEventAdapter;
import com.brivivel.android.app.dagger.annotations.AppId;
import com.brivivel.android.app.dagger.annotations.EventId;
import com.brivivel.android.app.dagger.components.AppStageComponent;
import com.brivivel.android.app.fragments.AttendeeFragment;
import com.brivivel.android.app.fragments.EventCodeFragment;
import com.brivivel.android.app.fragments.EventsListFragment;
import com.brivivel.android.app.fragments.PoweredByBrivivelFragment;
import com.brivivel.android.app.fragments.TimeLineFragment;
import com.brivivel.android.app.fragments.WebViewFeatureFragment;
import com.brivivel.android.app.fragments.base.AbstractFeatureFragment;
import com.brivivel.android.app.fragments.base.BaseAppFragment;
import com.brivivel.android.app.fragments.base.BaseFragment;
import com.brivivel.android.app.fragments.guide.AboutDetailsFragment;
import com.brivivel.android.app.fragments.guide.AboutListFragment;
import com.brivivel.android.app.fragments.guide.ExhibitorsFragment;
import com.brivivel.android.app.fragments.guide.InteractiveMapFeatureFragmentBuilder;
import com.brivivel.android.app.fragments.guide.PagerFragment;
import com.brivivel.android.app.fragments.guide.SpeakersFragment;
import com.brivivel.android.app.fragments.guide.SponsorsFragment;
import com.brivivel.android.app.fragments.maps.MapFeatureFragmentBuilder;
import com.brivivel.android.app.fragments.profiles.AttendeeProfileFragment;
import com.brivivel.android.app.fragments.profiles.AttendeeProfileFragmentBuilder;
import com.brivivel.android.app.fragments.schedule.SchedulePagerFragmentBuilder;
import com.brivivel.android.app.fragments.settings.EventBadgeSettingsFragment;
import com.brivivel.android.app.keen.KeenHelper;
import com.brivivel.android.app.model.config.AppConfigDetails;
import com.brivivel.android.app.model.config.AppStageConfig;
import com.brivivel.android.app.model.events.Event;
import com.brivivel.android.app.model.features.base.Feature;
import com.brivivel.android.app.model.features.fake.EventCodeFeature;
import com.brivivel.android.app.model.features.fake.EventFeature;
import com.brivivel.android.app.model.features.fake.FakeAttnedeeFeature;
import com.brivivel.android.app.model.features.fake.TimeLineFeature;
import com.brivivel.android.app.model.features.guide.MapFeature;
import com.brivivel.android.app.model.features.guide.ScheduleFeature;
import com.brivivel.android.app.model.features.guide.WebViewFeature;
import com.brivivel.android.app.model.features.guide.list.AboutFeature;
import com.brivivel.android.app.model.features.guide.list.ExhibitorsFeature;
import com.brivivel.android.app.model.features.guide.list.SpeakersFeature;
import com.brivivel.android.app.model.features.guide.list.SponsorsFeature;
import com.brivivel.android.app.model.features.guide.page.ExhibitMapFeature;
import com.brivivel.android.app.model.features.guide.page.InteractiveMapFeature;
import com.brivivel.android.app.model.features.guide.page.NewsFeature;
import com.brivivel.android.app.model.features.guide.page.TwitterFeature;
import com.brivivel.android.app.model.features.items.AboutSection;
import com.brivivel.android.app.providers.HoustonProvider;
import com.brivivel.android.app.providers.ReactiveDataFacade;
import com.brivivel.android.app.providers.SocialProvider;
import com.brivivel.android.app.providers.datasets.FeedbackSettingsReactiveDataset;
import com.brivivel.android.app.ui.Source;
import com.brivivel.android.app.utils.AppMetadataHelper;
import com.brivivel.android.app.utils.AppStageInjectable;
import com.brivivel.android.app.utils.AvatarUtils;
import com.brivivel.android.app.utils.DataUtils;
import com.brivivel.android.app.utils.FlowUtils;
import com.brivivel.android.app.utils.Utils;
import com.brivivel.android.app.utils.rx.RxUtils;
import com.brivivel.android.app.widget.BrivivelButton;
import com.brivivel.conf6sszen.R;
import com.commonsware.cwac.merge.MergeAdapter;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.inject.Inject;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import timber.log.Timber;

public class LeftMenuFragment extends BaseAppFragment implements
        SharedPreferences.OnSharedPreferenceChangeListener, AppStageInjectable {

    // views below are bound by LeftMenuFragment$$ViewBinder
    ListView mMenuListView;

    /**
     * Shown for NOT_LOGINED and COMPLETE_PROFILE and hidden for HAVE_BADGE, always the opposite of
     * profileContainer.
     */
    View mCreateAccountLayout;

    /**
     * Visible only in a multi-event app with an event selected. Its background is the app color
     * blended over menuBackgroundColor.
     */
    View backToEventsView;

    /**
     * Visibility follows showPoweredBy from the common settings, or a builder resource when no
     * settings are available.
     */
    View poweredByBrivivelContainer;

    ImageView backToEventsArrow;

    /**
     * Holds the badge name, company, avatar and settings icon, which are looked up again by id on
     * each badge update.
     */
    View profileContainer;

    /**
     * Hidden only in a multi-event app with no selected event.
     */
    View searchView;

    ImageView poweredByBrivivelInfo;
    
    ImageView poweredByBrivivel;

    BrivivelButton createProfileButton;

    /**
     * Takes the background of the first visible rootLayout child after index 0 on Lollipop and
     * later.
     */
    View statusBarPaddingView;

    /**
     * Its children are scanned in switchUIState to choose the status bar padding background.
     */
    LinearLayout rootLayout;

    /**
     * Passed with an event id to BaseAppActivity.putArgs when an event row opens a new
     * MainActivity.
     */
    @Inject
    @AppId
    protected String appId;

    /**
     * Null when no event is selected. It decides both the back-to-events and the search
     * visibility.
     */
    @Inject
    @EventId
    protected String eventId;

    @Inject
    protected HoustonProvider houstonProvider;

    @Inject
    ReactiveDataFacade reactiveDataFacade;

    @Inject
    FeedbackSettingsReactiveDataset feedbackSettingsDataset;

    @Inject
    SocialProvider socialProvider;

    @Inject
    KeenHelper keenHelper;

    @Inject
    FlowUtils flowUtils;

    // resolved from R.color.bg_left_menu by the view binder
    int menuBackgroundColor;

    @Inject
    AppMetadataHelper appMetadataHelper;

    /**
     * Always the first sub-adapter in the merged list, so a feature row's list position equals its
     * index here.
     */
    private FeaturesAdapter mFeaturesAdapter;

    /**
     * Emitted in the order NOT_LOGINED first, then HAVE_BADGE or COMPLETE_PROFILE each time the
     * badge stream changes.
     */
    enum UIState {
        NOT_LOGINED, HAVE_BADGE, COMPLETE_PROFILE
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_left_menu;
    }

    /**
     * Inflates with the list as parent, only for layout params; attachToRoot is false because the
     * MergeAdapter, not the ListView, must own the row.
     */
    private View getHeader(String text, ViewGroup parent) {
        View headerView = LayoutInflater.from(getActivity()).inflate(R.layout.adapter_item_feature_header, parent, false);
        ((TextView) headerView.findViewById(R.id.text)).setText(text);
        return headerView;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Starts refreshes of the common, social and feedback settings and ignores their results
        // through RxUtils.nop. The fresh data reaches the UI through the facade's get streams,
        // such as getCommonSettings in onViewCreated.
        super.onCreate(savedInstanceState);

        addSubscription(reactiveDataFacade
                .updateCommonSettings()
                .subscribe(RxUtils.nop()));
        addSubscription(reactiveDataFacade.updateSocialSettings()
                .subscribe(RxUtils.nop()));
        addSubscription(feedbackSettingsDataset.update()
                .subscribe(RxUtils.nop()));
    }

    /**
     * Sets the app color's alpha to 200 of 255 and composites it over the opaque menu color to get
     * an opaque tint. For example, app color 0xFFFF0000 over white 0xFFFFFFFF gives green and blue
     * of 255*55/255 = 55, so the result is 0xFFFF3737.
     */
    private void updateBackToEventsColor() {
        int background = ColorUtils.setAlphaComponent(getBaseActivity().getAppColor(), 200);
        int mixedColor = ColorUtils.compositeColors(background, menuBackgroundColor);
        backToEventsView.setBackgroundColor(mixedColor);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Safe only after binding, since it reads backToEventsView and menuBackgroundColor set by
        // the view binder.
        updateBackToEventsColor();

        addViewSubscription(reactiveDataFacade.getCommonSettings()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {
                    boolean showPoweredBy;
                    // A null response means no common settings are available yet, so the
                    // build-time default decides.
                    if (response == null) {
                        showPoweredBy = getResources().getBoolean(R.bool.builder_show_powered_by);
                    } else {
                        showPoweredBy = response.showPoweredBy;
                    }
                    poweredByBrivivelContainer.setVisibility(showPoweredBy ? View.VISIBLE : View.GONE);
                })
        );

        // Filled only inside the application-config callback below and attached to the list at the
        // end of it, so the list shows nothing until the config emits.
        MergeAdapter adapter = new MergeAdapter();

        mFeaturesAdapter = new FeaturesAdapter(getActivity());
        // Runs before the features adapter is placed in the merged adapter; the feature list
        // arrives asynchronously either way.
        setupFeatures(mFeaturesAdapter);

        // The refreshed profile arrives through getProfileUpdates, which feeds the UI state stream
        // below.
        reactiveDataFacade.updateProfile();

        // True only for a multi-event app with a selected event. A single-event app, or a
        // multi-event app with eventId null, gives false.
        boolean isCheckin = !appMetadataHelper.isSingle() && eventId != null;

        backToEventsView.setVisibility(isCheckin ? View.VISIBLE : View.GONE);

        searchView.setVisibility(appMetadataHelper.isSingle() || eventId != null ? View.VISIBLE : View.GONE);

        // Emitted first so the sign-up panel shows immediately. Because just completes at once,
        // concat then subscribes to the profile stream.
        Observable<UIState> initialState = Observable.just(UIState.NOT_LOGINED);

        // Null profiles are dropped, so a logged-out user stays in NOT_LOGINED. Each non-null
        // profile switches to a fresh badge stream, and switchMap unsubscribes the previous one. A
        // non-null badge maps to HAVE_BADGE and a null badge to COMPLETE_PROFILE.
        addViewSubscription(Observable.concat(initialState, reactiveDataFacade.getProfileUpdates()
                .filter(profile -> profile != null)
                .switchMap(profile -> reactiveDataFacade.getMyBadgeUpdates().map(badge -> badge != null ? UIState.HAVE_BADGE : UIState.COMPLETE_PROFILE))
        )
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::switchUIState));

        // first() takes a single config, so the merged list is assembled once per view creation.
        addViewSubscription(houstonProvider.getApplicationConfig().first()
                .subscribe(appConfig -> {
                    // Added before the header and events, which makes positions 0 to n-1 the
                    // feature rows; onItemClick relies on this when marking the selection.
                    adapter.addAdapter(mFeaturesAdapter);
                    // Only multi-event apps get the checked-in events section.
                    if (!appConfig.data.isEventOrSingleEvent()) {
                        final View header = getHeader(getString(R.string.your_events_checked_in), mMenuListView);
                        // Added with enabled false, so the header row cannot be clicked.
                        adapter.addView(header, false);
                        // Called with an event tuple whose first is the Event and second carries
                        // the display name. It asks for confirmation before checking out.
                        final MenuEventAdapter eventsAdapter = new MenuEventAdapter(getActivity(), eventCardTuple -> {
                            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                            builder.setMessage(getString(R.string.checkout_confirmation_question,
                                    eventCardTuple.second.name));
                            builder.setNegativeButton(android.R.string.cancel, null);
                            builder.setPositiveButton(android.R.string.ok, (dialogInterface, i) -> {
                                // The network check happens before any progress dialog appears, so
                                // an offline tap only shows an alert.
                                if (!Utils.isNetworkAvailable(getActivity())) {
                                    Utils.showAlert(getActivity(), getString(R.string.alert),
                                            getString(R.string.no_internet_connection));
                                } else {
                                    // Indeterminate and cancelable by the user. Cancelling the
                                    // dialog does not stop the checkout request.
                                    final ProgressDialog checkoutProgressDialog = ProgressDialog.show(getActivity(),
                                            getString(R.string.checking_out),
                                            getString(R.string.this_can_take_feq_seconds),
                                            true, true);
                                    // The chain checks out, reports the checkout, then refreshes
                                    // the event tuples. Refreshing makes the events stream below
                                    // drop the event once it is no longer checked in.
                                    // doOnTerminate dismisses the dialog on the main thread after
                                    // both success and error.
                                    Observable<List<ReactiveDataFacade.EventCardTuple>> checkoutObservable =
                                            socialProvider.checkout(eventCardTuple.first.id)
                                                    .doOnNext(checkout -> keenHelper.reportCheckout(eventCardTuple.first.id))
                                                    .flatMap(checkout -> reactiveDataFacade.updateEventTuplesList())
                                                    .observeOn(AndroidSchedulers.mainThread())
                                                    .doOnTerminate(checkoutProgressDialog::dismiss)
                                            ;
                                    // Both outcomes are only logged; a failed checkout leaves the
                                    // list unchanged.
                                    addSubscription(checkoutObservable.subscribe(
                                            checkouted -> Timber.d("%s checkout ok", eventCardTuple.first.id),
                                            err -> Timber.d(err, "failed to checkout event %s", eventCardTuple.first.id)));
                                }
                            });
                            builder.create()
                                    .show();
                        });
                        adapter.addAdapter(eventsAdapter);
                        // Filtering runs on the io scheduler and keeps only tuples whose attendee
                        // exists and is checkedIn. A null list becomes empty through emptyIfNull,
                        // which hides the header.
                        addViewSubscription(reactiveDataFacade.getEventTuplesListUpdates()
                                .observeOn(Schedulers.io())
                                .flatMap(events -> Observable.from(Utils.emptyIfNull(events))
                                        .filter(eventTuple -> eventTuple.first.attendee != null && eventTuple.first.attendee.checkedIn)
                                        .toList())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(filteredEvents -> {
                                    header.setVisibility(filteredEvents.size() > 0 ? View.VISIBLE : View.GONE);
                                    // Besides hiding the header view, this removes it from the
                                    // merged adapter, so no blank row remains when there are no
                                    // events.
                                    adapter.setActive(header, filteredEvents.size() > 0);
                                    // Sorts ascending by start date. 0 is passed as the fallback
                                    // for when the comparison cannot be made, so such pairs count
                                    // as equal.
                                    Collections.sort(filteredEvents, (tuple1, tuple2) -> Utils.nullSafe(() -> tuple1.second.startDate.compareTo(tuple2.second.startDate), 0));
                                    eventsAdapter.swap(filteredEvents);
                                }));
                    }

                    // The settings icon's click target depends on whether a badge exists. It is
                    // reassigned on every badge emission.
                    addViewSubscription(reactiveDataFacade.getMyBadgeUpdates()
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(
                                    badge -> {
                                        TextView badgeName = (TextView) profileContainer.findViewById(R.id.badge_name_text_view);
                                        TextView badgeCompany = (TextView) profileContainer.findViewById(R.id.badge_company_text_view);
                                        RoundedImageView badgeImage = (RoundedImageView) profileContainer.findViewById(R.id.avatar_image_view);
                                        ImageView profileSettings = (ImageView) profileContainer.findViewById(R.id.profile_settings_image_view);
                                        if (badge != null) {
                                            badgeName.setText(badge.attrs.name);
                                            // Company text is shown when present and the view is
                                            // hidden otherwise.
                                            Utils.setValueOrHide(badge.attrs.company, badgeCompany);
                                            final int avatarSize = getResources().getDimensionPixelSize(R.dimen.left_menu_avatar_size);
                                            AvatarUtils.loadAvatarForBadge(getActivity(), badge, badgeImage, avatarSize);
                                            profileSettings.setOnClickListener(v -> {
                                                if (!Utils.isNetworkAvailable(getActivity())) {
                                                    Utils.showAlert(getActivity(), getString(R.string.alert),
                                                            getString(R.string.no_internet_connection));
                                                } else {
                                                    // Config data that is an AppConfigDetails opens
                                                    // newInstanceEditProfileSE; any other data opens
                                                    // newInstanceEditProfileME.
                                                    if (appConfig.data instanceof AppConfigDetails) {
                                                        getBaseActivity().switchContent(EventBadgeSettingsFragment
                                                                .newInstanceEditProfileSE(badge.id, false), Source.LEFT_MENU, false);
                                                    } else {
                                                        getBaseActivity().switchContent(EventBadgeSettingsFragment
                                                                .newInstanceEditProfileME(badge.id, false), Source.LEFT_MENU, false);
                                                    }
                                                }
                                            });
                                        } else {
                                            // With no badge, the icon starts whichever login or
                                            // complete-profile fragment flowUtils picks.
                                            profileSettings.setOnClickListener(v -> {
                                                if (!Utils.isNetworkAvailable(getActivity())) {
                                                    Utils.showAlert(getActivity(), getString(R.string.alert),
                                                            getString(R.string.no_internet_connection));
                                                } else {
                                                    addViewSubscription(flowUtils.loginOrCompleteProfileFragment()
                                                            .observeOn(AndroidSchedulers.mainThread())
                                                            .subscribe(fragment -> getBaseActivity().switchContent(fragment, Source.LEFT_MENU, false)));
                                                }
                                            });
                                        }
                                    },
                                    err -> Utils.showAlert(getActivity(), err.getLocalizedMessage())));

                    // Set last, after every sub-adapter has been added. Single choice mode lets
                    // the selected feature row stay marked.
                    mMenuListView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
                    mMenuListView.setAdapter(adapter);
                }));
    }

    /**
     * Combines each application config with a flag about hidden events and publishes the resulting
     * list to the adapter. Fake features are placed ahead of the configured ones.
     */
    private void setupFeatures(FeaturesAdapter adapter) {
        Observable<Boolean> isAllCheckedIn;

        if (appMetadataHelper.isSingle()) {
            // A single-event app never adds EventCodeFeature.
            isAllCheckedIn = Observable.just(false);
        } else {
            // Starts with false so that combineLatest can emit a feature list before the event
            // tuples arrive.
            isAllCheckedIn = Observable
                    .concat(
                            Observable.just(false),
                            reactiveDataFacade.getEventTuplesListUpdates()
                                    .flatMap(events ->
                                            Observable.from(Utils.emptyIfNull(events))
                                                    .filter(eventTuple -> {
                                                        // The flag is true when at least one event is hidden
                                                        // and not attended. For example, [A visible, B
                                                        // hidden with attended false] keeps B, so isEmpty is
                                                        // false and the flag is true.
                                                        boolean mayBeHidden = Utils.nullSafe(() -> eventTuple.second.visibility.equals("hidden"), false);
                                                        return mayBeHidden && !eventTuple.first.attended;
                                                    })
                                                    .isEmpty()
                                                    .map(isEmpty -> !isEmpty)
                                    )
                    );
        }

        // Re-emits whenever either the config or the flag changes, using the latest value of each.
        Observable<List<Feature>> featureUpdates = Observable
                .combineLatest(
                        houstonProvider.getApplicationConfig(),
                        isAllCheckedIn,
                        Pair::create
                )
                .observeOn(AndroidSchedulers.mainThread())
                .map(pair -> {
                    AppStageConfig config = pair.first;
                    boolean isCheckedInAll = pair.second;

                    final List<Feature> displayedFeatures;
                    if (config.data.features != null) {
                        // Copied so that sorting and inserting never alter the config's own list.
                        // A null feature list becomes empty.
                        displayedFeatures = new ArrayList<>(config.data.features);
                    } else {
                        displayedFeatures = new ArrayList<>();
                    }

                    // Sorted before the fake entries are inserted, so those always sit at the top
                    // whatever their priority.
                    Collections.sort(displayedFeatures, new DataUtils.PriorityComparator());


                // For example, with sorted [Schedule, Map]: a single event gives [TimeLine,
                // Attendee, Schedule, Map]. A multi-event app with the flag set gives [Event,
                // EventCode, Schedule, Map], because the second insert at 0 pushes EventCode to
                // index 1.
                if (config.data.isEventOrSingleEvent()) {
                    // for single events add fake time line feature to the top
                    displayedFeatures.add(0, new TimeLineFeature(getActivity()));
                    // for single events add attendee feature right after it
                    displayedFeatures.add(1, new FakeAttnedeeFeature(getActivity()));
                } else {
                    // for multi events add fake events list feature to the top
                    if (isCheckedInAll) {
                        // init input event code
                        displayedFeatures.add(0, new EventCodeFeature(getActivity()));
                    }
                    displayedFeatures.add(0, new EventFeature(getActivity()));
                }
                return displayedFeatures;
            });

        // setFeatures runs on the main thread because of the earlier observeOn.
        addViewSubscription(featureUpdates
                .subscribe(adapter::setFeatures));
    }

    /**
     * Feature rows swap the main content and mark the row. Event rows open that event in a new
     * MainActivity. The disabled header matches neither branch.
     */
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Feature feature;
        if (parent.getAdapter().getItem(position) instanceof  Feature) {
            feature = (Feature) parent.getAdapter().getItem(position);
            try {
                BaseFragment featureFragment = getFeatureFragment(keenHelper, feature, getBaseActivity());
                getBaseActivity().switchContent(featureFragment, Source.LEFT_MENU, true);
                // position can be used directly because the features adapter is first in the
                // merged list.
                mFeaturesAdapter.setSelectedIndex(position);
            } catch (Exception e) {
                e.printStackTrace();
                Utils.showAlert(getActivity(), "" + e.getLocalizedMessage());
            }
        } else if (parent.getAdapter().getItem(position) instanceof ReactiveDataFacade.EventCardTuple) {
            ReactiveDataFacade.EventCardTuple eventCardTuple = (ReactiveDataFacade.EventCardTuple) parent.getAdapter().getItem(position);
            Event eventCard = eventCardTuple.first;
            Intent intent = new Intent(getActivity(), MainActivity.class);
            // Needed for the new task; putArgs carries the app id and the tapped event's id.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            BaseAppActivity.putArgs(intent, appId, eventCard.id);
            startActivity(intent);
        }
    }

    /**
     * Reports the feature only when its type is non-empty, then maps it to a fragment. The
     * instanceof checks run top to bottom and the first match wins, so if one feature class
     * extends another in this chain, the earlier check decides.
     */
    public static BaseFragment getFeatureFragment(KeenHelper keenHelper, Feature feature, BaseAppActivity activity) {
        if (! TextUtils.isEmpty(feature.type)) {
            keenHelper.reportFeature(feature);
        }

        BaseAppFragment fragment;

        if (feature instanceof ExhibitMapFeature) {
            fragment = PagerFragment.newInstance(feature, true);
        } else if (feature instanceof InteractiveMapFeature) {
            fragment = new InteractiveMapFeatureFragmentBuilder(feature.id, feature.name).build();
        } else if (feature instanceof MapFeature) {
            fragment = MapFeatureFragmentBuilder.newMapFeatureFragment(feature.id, feature.name);
        } else if (feature instanceof ExhibitorsFeature) {
            fragment = AbstractFeatureFragment.create(feature, ExhibitorsFragment.class, activity);
        } else if (feature instanceof NewsFeature) {
            fragment = PagerFragment.newInstance(feature);
        } else if (feature instanceof ScheduleFeature) {
            fragment = SchedulePagerFragmentBuilder.newSchedulePagerFragment(feature.id, feature.name);
        } else if (feature instanceof SpeakersFeature) {
            fragment = AbstractFeatureFragment.create(feature, SpeakersFragment.class, activity);
        } else if (feature instanceof TwitterFeature) {
            fragment = PagerFragment.newInstance(feature);
        } else if (feature instanceof TimeLineFeature) {
            fragment = new TimeLineFragment();
        } else if (feature instanceof SponsorsFeature) {
            fragment = AbstractFeatureFragment.create(feature, SponsorsFragment.class, activity);
        } else if (feature instanceof AboutFeature) {
            AboutFeature aboutFeature = (AboutFeature)feature;
            // Exactly one section opens its details directly and reports that object. A null list,
            // or zero or two or more sections, opens the list.
            if (aboutFeature.sections != null && aboutFeature.sections.size() == 1) {
                // open single
                AboutSection section = aboutFeature.sections.get(0);
                fragment = AboutDetailsFragment.newInstance(aboutFeature.name, section.title, section.content);
                keenHelper.reportObjectDetails(feature.id, section.type, section.id);
            } else {
                // create list
                fragment = AbstractFeatureFragment.create(feature, AboutListFragment.class, activity);
            }
        } else if (feature instanceof EventFeature) {
            fragment = EventsListFragment.newInstance();
        } else if (feature instanceof FakeAttnedeeFeature) {
            fragment = AttendeeFragment.newInstance();
        } else if (feature instanceof WebViewFeature) {
            // The URL lookup goes through nullSafe, so a missing webview block reaches the
            // fragment instead of throwing here.
            fragment = WebViewFeatureFragment.newInstance(feature.name,
                    Utils.nullSafe(() -> ((WebViewFeature) feature).webview.url));
        } else if (feature instanceof EventCodeFeature) {
            fragment = EventCodeFragment.newInstance();
        } else {
            // Thrown for any feature type not matched above; onItemClick catches it.
            throw new IllegalStateException("Can't find Fragment for this feature: " + feature);
        }
        return fragment;
    }

    /**
     * Bound to createProfileButton, which reads sign-up or complete-profile depending on the UI
     * state; flowUtils picks the matching fragment.
     */
    protected void onProfileClicked() {
        addViewSubscription(flowUtils.loginOrCompleteProfileFragment()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(fragment -> getBaseActivity().switchContent(fragment, Source.LEFT_MENU, false)));
    }

    public void onPoweredByBrivivelClick() {
        getBaseActivity().switchContent(PoweredByBrivivelFragment.newInstance(), Source.LEFT_MENU, false);
    }

    public void onBackToEventsListClick() {
        // reopen MainActivity with event list
        Intent intent = new Intent(getActivity(), MainActivity.class);
        // With CLEAR_TOP and SINGLE_TOP, an existing MainActivity in the task is brought to the
        // front, the activities above it are cleared, and it receives this intent through
        // onNewIntent. The "clear" action marks the request.
        intent.setAction("clear");
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        startActivity(intent);
    }

    public void onSeachClick() {
        getBaseActivity().switchContent(new SearchFragment(), Source.LEFT_MENU, false);
    }


    /**
     * Uses only the current attendee value. A null attendee is filtered out, so the tap then does
     * nothing.
     */
    public void onProfileClick() {
        addViewSubscription(reactiveDataFacade
                .getMyAttendeeUpdates()
                .first()
                .filter(attendee -> attendee != null)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(attendee -> {
                    AttendeeProfileFragment fragment = new AttendeeProfileFragmentBuilder(attendee.id).build();
                    getBaseActivity().switchContent(fragment, Source.LEFT_MENU, false);
                },
                err -> Utils.showAlert(getActivity(), err.getMessage())
        ));
    }

    /**
     * HAVE_BADGE leaves the button text as it was, since the button's panel is hidden in that
     * state.
     */
    final void switchUIState(UIState uiState) {
        switch (uiState) {
            case NOT_LOGINED:
                mCreateAccountLayout.setVisibility(View.VISIBLE);
                createProfileButton.setText(getString(R.string.sign_up));
                profileContainer.setVisibility(View.GONE);
                break;
            case HAVE_BADGE:
                mCreateAccountLayout.setVisibility(View.GONE);
                profileContainer.setVisibility(View.VISIBLE);
                break;
            case COMPLETE_PROFILE:
                createProfileButton.setText(getString(R.string.complete_profile));
                mCreateAccountLayout.setVisibility(View.VISIBLE);
                profileContainer.setVisibility(View.GONE);
                break;
        }
        // status bar padding takes the background of the first visible panel
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Starts at child index 1, skipping the first child, and stops at the first visible
            // one. If none is visible, the padding keeps its previous background.
            for (int i = 1; i < rootLayout.getChildCount(); i++) {
                View v = rootLayout.getChildAt(i);
                if (v.getVisibility() == View.VISIBLE) {
                    statusBarPaddingView.setBackgroundDrawable(v.getBackground());
                    return;
                }
            }
        }
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        // Only the app color key triggers a repaint; other preference changes are ignored.
        if (key.equals(BaseAppActivity.APP_COLOR)) {
            updateBackToEventsColor();
        }
    }

    @Override
    public void injectMembers(AppStageComponent appStageComponent) {
        // Fills every @Inject field. It must run before onCreate, which subscribes to injected
        // datasets right away.
        appStageComponent.inject(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registered here and unregistered in onPause, so color changes are applied only while the
        // fragment is resumed.
        getBaseActivity().getAppSharedPreferences()
                .registerOnSharedPreferenceChangeListener(this);
    }

    @Override
    public void onPause() {
        // Unregistered before super.onPause to balance the registration in onResume.
        getBaseActivity().getAppSharedPreferences()
                .unregisterOnSharedPreferenceChangeListener(this);
        super.onPause();
    }
}
