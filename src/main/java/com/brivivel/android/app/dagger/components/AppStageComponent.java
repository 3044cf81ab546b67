/*
 * Declares what code outside the graph may ask of one app-and-stage graph: three objects it can
 * fetch directly, and one inject method per class whose @Inject fields the graph fills.
 * DaggerAppStageComponent implements it, taking app-wide objects from the SystemComponent and
 * stage values from AppStageModule, so both must be given to its Builder before build(). Because
 * that class implements this interface, each method added here also needs a members injector in
 * DaggerAppStageComponent.initialize() and a matching override there.
 */
package com.brivivel.android.app.dagger.components;

import com.brivivel.android.app.dagger.AppStageModule;
import com.brivivel.android.app.dagger.AppStageScope;
import com.brivivel.android.app.providers.HoustonProvider;
import com.brivivel.android.app.providers.ReactiveDataFacade;
import com.brivivel.android.app.fragments.profile.AddEmailFragment;
import com.brivivel.android.app.fragments.note.AddTagFragment;
import com.brivivel.android.app.fragments.AdsGalleryFragment;
import com.brivivel.android.app.fragments.guide.filter.AttendeeFilteredListFragment;
import com.brivivel.android.app.fragments.AttendeeFragment;
import com.brivivel.android.app.fragments.profiles.AttendeeProfileFragment;
import com.brivivel.android.app.fragments.settings.BadgePanelFragment;
import com.brivivel.android.app.fragments.eventbrite.BarcodeScannerFragment;
import com.brivivel.android.app.fragments.base.BaseFragment;
import com.brivivel.android.app.activities.BaseMainActivity;
import com.brivivel.android.app.fragments.bookmarks.BookmarkByEventFragment;
import com.brivivel.android.app.fragments.profile.ChangeEmailFragment;
import com.brivivel.android.app.fragments.profile.ChangePasswordFragment;
import com.brivivel.android.app.fragments.ChatFragment;
import com.brivivel.android.app.fragments.schedule.DayFragment;
import com.brivivel.android.app.activities.DetailsActivity;
import com.brivivel.android.app.fragments.create_post.EditMessageFragment;
import com.brivivel.android.app.fragments.settings.EventBadgeSettingsFragment;
import com.brivivel.android.app.fragments.EventCardFragment;
import com.brivivel.android.app.fragments.EventCodeFragment;
import com.brivivel.android.app.fragments.eventbrite.EventbriteLoginFragment;
import com.brivivel.android.app.fragments.EventsListFragment;
import com.brivivel.android.app.fragments.guide.ExhibitMapQueryFragment;
import com.brivivel.android.app.fragments.guide.ExhibitorDetailsFragment;
import com.brivivel.android.app.fragments.guide.ExhibitorsFragment;
import com.brivivel.android.app.fragments.bookmarks.FeatureBookmarksFragment;
import com.brivivel.android.app.activities.FullScreenActivity;
import com.brivivel.android.app.gcm.GcmIntentService;
import com.brivivel.android.app.activities.GuideActivity;
import com.brivivel.android.app.fragments.guide.GuideDashboardFragment;
import com.brivivel.android.app.fragments.guide.GuideDashboardGridFragment;
import com.brivivel.android.app.fragments.guide.GuideDashboardListFragment;
import com.brivivel.android.app.fragments.guide.InteractiveMapFragment;
import com.brivivel.android.app.fragments.slidingmenu.LeftMenuFragment;
import com.brivivel.android.app.fragments.LikesListFragment;
import com.brivivel.android.app.fragments.LoginFragment;
import com.brivivel.android.app.activities.LogoutActivity;
import com.brivivel.android.app.activities.MainActivity;
import com.brivivel.android.app.fragments.guide.MapListFragment;
import com.brivivel.android.app.fragments.guide.filter.MapsFilteredListFragment;
import com.brivivel.android.app.fragments.MentionsFragment;
import com.brivivel.android.app.activities.ModalActivity;
import com.brivivel.android.app.activities.ModalEventActivity;
import com.brivivel.android.app.fragments.schedule.MyScheduleFragment;
import com.brivivel.android.app.fragments.note.NewNoteFragment;
import com.brivivel.android.app.fragments.guide.NewsQueryFragment;
import com.brivivel.android.app.fragments.slidingmenu.NotificationCenterFragment;
import com.brivivel.android.app.fragments.PhotoDetailsFragment;
import com.brivivel.android.app.fragments.guide.PlaceFragment;
import com.brivivel.android.app.fragments.PostDetailsFragment;
import com.brivivel.android.app.fragments.profiles.ProfileContactsFragment;
import com.brivivel.android.app.fragments.profiles.ProfileInformationFragment;
import com.brivivel.android.app.fragments.settings.ProfileSettingsFragment;
import com.brivivel.android.app.fragments.profiles.ProfileTagsFragment;
import com.brivivel.android.app.fragments.profile.ResetPasswordStep1Fragment;
import com.brivivel.android.app.fragments.profile.ResetPasswordStep2Fragment;
import com.brivivel.android.app.fragments.guide.filter.ScheduleFilteredListFragment;
import com.brivivel.android.app.fragments.schedule.SchedulePagerFragment;
import com.brivivel.android.app.fragments.slidingmenu.SearchFragment;
import com.brivivel.android.app.fragments.create_post.SendMessageFragment;
import com.brivivel.android.app.fragments.schedule.SessionFragment;
import com.brivivel.android.app.fragments.schedule.SessionPollsFragment;
import com.brivivel.android.app.widget.controller.SessionReminderController;
import com.brivivel.android.app.fragments.profile.SignupFragment;
import com.brivivel.android.app.fragments.SocialButtonsFragment;
import com.brivivel.android.app.fragments.settings.SocialPanelFragment;
import com.brivivel.android.app.fragments.guide.SpeakerDetailsFragment;
import com.brivivel.android.app.fragments.guide.SpeakersFragment;
import com.brivivel.android.app.activities.SplashActivity;
import com.brivivel.android.app.fragments.guide.SponsorDetailsFragment;
import com.brivivel.android.app.fragments.guide.SponsorsFragment;
import com.brivivel.android.app.adapters.timeline.TimeLineAdapter;
import com.brivivel.android.app.fragments.TimeLineFragment;
import com.brivivel.android.app.fragments.guide.TwitterQueryFragment;
import com.brivivel.android.app.fragments.note.ViewNoteFragment;

import dagger.Component;

/**
 * The graph of one app and stage (event).
 */
@AppStageScope
@Component(dependencies = SystemComponent.class, modules = AppStageModule.class)
public interface AppStageComponent {
    /**
     * Returns the component's single HoustonProvider, created on first use; every later call, and
     * every class injected with it, shares that object.
     */
    HoustonProvider getHoustonProvider();

    /**
     * Cached the same way: one ReactiveDataFacade per component, built on that component's stage
     * preferences.
     */
    ReactiveDataFacade getReactiveDataFacade();

    /**
     * One SessionReminderController per component; it receives its ReminderHelper once, when it is
     * first built.
     */
    SessionReminderController getSessionReminderController();

    /**
     * Java chooses each inject overload at compile time from the argument's declared type, so
     * passing a subclass through a supertype variable fills only that supertype's fields.
     */
    void inject(AddEmailFragment instance);

    void inject(AddTagFragment instance);

    void inject(AdsGalleryFragment instance);

    void inject(AttendeeFilteredListFragment instance);

    void inject(AttendeeFragment instance);

    void inject(AttendeeProfileFragment instance);

    void inject(BadgePanelFragment instance);

    void inject(BarcodeScannerFragment instance);

    /**
     * Its injector takes no providers, so this call sets nothing from the graph; subclasses must
     * be passed as their own type.
     */
    void inject(BaseFragment instance);

    /**
     * Fills the BaseActivity field (the KeenHelper) first, then BaseAppActivity fields such as the
     * ids, both preference files and the HoustonProvider.
     */
    void inject(BaseMainActivity instance);

    void inject(BookmarkByEventFragment instance);

    void inject(ChangeEmailFragment instance);

    void inject(ChangePasswordFragment instance);

    void inject(ChatFragment instance);

    void inject(DayFragment instance);

    /**
     * Goes through the BaseNavigationDrawerActivity chain, which adds ids and AppMetadataHelper on
     * top of the BaseAppActivity fields.
     */
    void inject(DetailsActivity instance);

    /**
     * The ReactiveDataFacade at BasePostFragment level is set first, then this fragment's
     * LocalTimelineManager.
     */
    void inject(EditMessageFragment instance);

    void inject(EventBadgeSettingsFragment instance);

    void inject(EventCardFragment instance);

    void inject(EventCodeFragment instance);

    void inject(EventbriteLoginFragment instance);

    void inject(EventsListFragment instance);

    void inject(ExhibitMapQueryFragment instance);

    /**
     * Filled entirely by the BaseDetailsFragment injector: the rating, reminder, bookmark and
     * action-button controllers plus the HoustonProvider, on top of BaseFragment. Speaker and
     * sponsor details work the same way.
     */
    void inject(ExhibitorDetailsFragment instance);

    void inject(ExhibitorsFragment instance);

    void inject(FeatureBookmarksFragment instance);

    void inject(FullScreenActivity instance);

    /**
     * A service, not a screen: it receives the stage's ReactiveDataFacade, BriefcaseHelper,
     * AppMetadataHelper and app preferences, with nothing set at the IntentService level.
     */
    void inject(GcmIntentService instance);

    /**
     * Besides the BaseAppActivity fields, it gets a ReminderHelper and the stage's
     * FeedbackSettingsReactiveDataset.
     */
    void inject(GuideActivity instance);

    void inject(GuideDashboardFragment instance);

    void inject(GuideDashboardGridFragment instance);

    void inject(GuideDashboardListFragment instance);

    void inject(InteractiveMapFragment instance);

    /**
     * Also receives the FeedbackSettingsReactiveDataset, which only this fragment and
     * GuideActivity take.
     */
    void inject(LeftMenuFragment instance);

    void inject(LikesListFragment instance);

    /**
     * Filled by the BaseLoginFragment injector alone, the same one SignupFragment uses.
     */
    void inject(LoginFragment instance);

    /**
     * Receives the application preferences on top of the BaseAppActivity fields.
     */
    void inject(LogoutActivity instance);

    void inject(MainActivity instance);

    void inject(MapListFragment instance);

    void inject(MapsFilteredListFragment instance);

    void inject(MentionsFragment instance);

    void inject(ModalActivity instance);

    void inject(ModalEventActivity instance);

    void inject(MyScheduleFragment instance);

    void inject(NewNoteFragment instance);

    void inject(NewsQueryFragment instance);

    void inject(NotificationCenterFragment instance);

    void inject(PhotoDetailsFragment instance);

    void inject(PlaceFragment instance);

    void inject(PostDetailsFragment instance);

    void inject(ProfileContactsFragment instance);

    void inject(ProfileInformationFragment instance);

    void inject(ProfileSettingsFragment instance);

    void inject(ProfileTagsFragment instance);

    void inject(ResetPasswordStep1Fragment instance);

    void inject(ResetPasswordStep2Fragment instance);

    void inject(ScheduleFilteredListFragment instance);

    /**
     * Gets the stage preferences object itself, the same shared instance the stage stores are
     * built on.
     */
    void inject(SchedulePagerFragment instance);

    void inject(SearchFragment instance);

    void inject(SendMessageFragment instance);

    void inject(SessionFragment instance);

    void inject(SessionPollsFragment instance);

    void inject(SignupFragment instance);

    void inject(SocialButtonsFragment instance);

    void inject(SocialPanelFragment instance);

    void inject(SpeakerDetailsFragment instance);

    void inject(SpeakersFragment instance);

    /**
     * Its injector is built from its own field providers only; no base activity injector is passed
     * to it.
     */
    void inject(SplashActivity instance);

    void inject(SponsorDetailsFragment instance);

    void inject(SponsorsFragment instance);

    /**
     * An adapter, not a screen: only BaseSocialContentAdapter fields are set
     * (LocalTimelineManager, SocialProvider and FlowUtils).
     */
    void inject(TimeLineAdapter instance);

    /**
     * Each call gets a new TimeLineAgregator, while the LocalTimelineManager and facade are shared
     * per component.
     */
    void inject(TimeLineFragment instance);

    void inject(TwitterQueryFragment instance);

    void inject(ViewNoteFragment instance);
}
