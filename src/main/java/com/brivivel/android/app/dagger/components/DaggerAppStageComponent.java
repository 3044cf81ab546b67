/*
 * Builds the object graph for one app and stage. initialize() wires a provider for every binding
 * and a members injector for every injectable class, and the public methods only call those.
 * Values from the SystemComponent and AppStageModule are fetched on each get(). Stage services
 * wrapped in ScopedProvider are made once per component and shared by everything injected from it,
 * while unscoped ones are made anew per request. Services built with new are filled through the
 * private inject overloads before they are cached and handed out, and a Builder holding both
 * inputs is the only way to create one.
 */
package com.brivivel.android.app.dagger.components;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;

import com.brivivel.android.app.dagger.AppStageModule;
import com.brivivel.android.app.keen.KeenHelper;
import com.brivivel.android.app.persistance.BriefcaseHelper;
import com.brivivel.android.app.persistance.PersistanceManager;
import com.brivivel.android.app.providers.HoustonProvider;
import com.brivivel.android.app.providers.ReactiveDataFacade;
import com.brivivel.android.app.providers.ReactiveDataFacade_Factory;
import com.brivivel.android.app.providers.ReactiveDataFacade_MembersInjector;
import com.brivivel.android.app.providers.ReactivePersistanceEngine;
import com.brivivel.android.app.providers.SocialProvider;
import com.brivivel.android.app.providers.SocialProvider_MembersInjector;
import com.brivivel.android.app.providers.datasets.ChatReactiveDataset;
import com.brivivel.android.app.providers.datasets.ChatReactiveDataset_Factory;
import com.brivivel.android.app.providers.datasets.FeedbackSettingsReactiveDataset;
import com.brivivel.android.app.rest.BuilderClient;
import com.brivivel.android.app.rest.RestClient;
import com.brivivel.android.app.rest.RssClient;
import com.brivivel.android.app.rpc.RpcApiClient;
import com.brivivel.android.app.utils.AppMetadataHelper;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.squareup.okhttp.OkHttpClient;
import android.app.IntentService;
import com.brivivel.android.app.activities.BaseMainActivity;
import com.brivivel.android.app.activities.BaseMainActivity_MembersInjector;
import com.brivivel.android.app.activities.DetailsActivity;
import com.brivivel.android.app.activities.DetailsActivity_MembersInjector;
import com.brivivel.android.app.activities.FullScreenActivity;
import com.brivivel.android.app.activities.FullScreenActivity_MembersInjector;
import com.brivivel.android.app.activities.GuideActivity;
import com.brivivel.android.app.activities.GuideActivity_MembersInjector;
import com.brivivel.android.app.activities.LogoutActivity;
import com.brivivel.android.app.activities.LogoutActivity_MembersInjector;
import com.brivivel.android.app.activities.MainActivity;
import com.brivivel.android.app.activities.MainActivity_MembersInjector;
import com.brivivel.android.app.activities.ModalActivity;
import com.brivivel.android.app.activities.ModalActivity_MembersInjector;
import com.brivivel.android.app.activities.ModalEventActivity;
import com.brivivel.android.app.activities.ModalEventActivity_MembersInjector;
import com.brivivel.android.app.activities.SplashActivity;
import com.brivivel.android.app.activities.SplashActivity_MembersInjector;
import com.brivivel.android.app.activities.base.BaseActivity;
import com.brivivel.android.app.activities.base.BaseActivity_MembersInjector;
import com.brivivel.android.app.activities.base.BaseAppActivity;
import com.brivivel.android.app.activities.base.BaseAppActivity_MembersInjector;
import com.brivivel.android.app.activities.base.BaseNavigationDrawerActivity;
import com.brivivel.android.app.activities.base.BaseNavigationDrawerActivity_MembersInjector;
import com.brivivel.android.app.adapters.timeline.BaseSocialContentAdapter;
import com.brivivel.android.app.adapters.timeline.BaseSocialContentAdapter_MembersInjector;
import com.brivivel.android.app.adapters.timeline.TimeLineAdapter;
import com.brivivel.android.app.adapters.timeline.TimeLineAdapter_MembersInjector;
import com.brivivel.android.app.fragments.AdsGalleryFragment;
import com.brivivel.android.app.fragments.AdsGalleryFragment_MembersInjector;
import com.brivivel.android.app.fragments.AttendeeFragment;
import com.brivivel.android.app.fragments.AttendeeFragment_MembersInjector;
import com.brivivel.android.app.fragments.ChatFragment;
import com.brivivel.android.app.fragments.ChatFragment_MembersInjector;
import com.brivivel.android.app.fragments.EventCardFragment;
import com.brivivel.android.app.fragments.EventCardFragment_MembersInjector;
import com.brivivel.android.app.fragments.EventCodeFragment;
import com.brivivel.android.app.fragments.EventCodeFragment_MembersInjector;
import com.brivivel.android.app.fragments.EventsListFragment;
import com.brivivel.android.app.fragments.EventsListFragment_MembersInjector;
import com.brivivel.android.app.fragments.LikesListFragment;
import com.brivivel.android.app.fragments.LikesListFragment_MembersInjector;
import com.brivivel.android.app.fragments.LoginFragment;
import com.brivivel.android.app.fragments.LoginFragment_MembersInjector;
import com.brivivel.android.app.fragments.MentionsFragment;
import com.brivivel.android.app.fragments.MentionsFragment_MembersInjector;
import com.brivivel.android.app.fragments.PhotoDetailsFragment;
import com.brivivel.android.app.fragments.PhotoDetailsFragment_MembersInjector;
import com.brivivel.android.app.fragments.PostDetailsFragment;
import com.brivivel.android.app.fragments.PostDetailsFragment_MembersInjector;
import com.brivivel.android.app.fragments.SocialButtonsFragment;
import com.brivivel.android.app.fragments.SocialButtonsFragment_MembersInjector;
import com.brivivel.android.app.fragments.TimeLineFragment;
import com.brivivel.android.app.fragments.TimeLineFragment_MembersInjector;
import com.brivivel.android.app.fragments.base.BaseAppFragment;
import com.brivivel.android.app.fragments.base.BaseFragment;
import com.brivivel.android.app.fragments.base.BaseFragment_MembersInjector;
import com.brivivel.android.app.fragments.base.BaseLoginFragment;
import com.brivivel.android.app.fragments.base.BaseLoginFragment_MembersInjector;
import com.brivivel.android.app.fragments.base.SearchableFragment;
import com.brivivel.android.app.fragments.bookmarks.BookmarkByEventFragment;
import com.brivivel.android.app.fragments.bookmarks.BookmarkByEventFragment_MembersInjector;
import com.brivivel.android.app.fragments.bookmarks.FeatureBookmarksFragment;
import com.brivivel.android.app.fragments.bookmarks.FeatureBookmarksFragment_MembersInjector;
import com.brivivel.android.app.fragments.create_post.BasePostFragment;
import com.brivivel.android.app.fragments.create_post.BasePostFragment_MembersInjector;
import com.brivivel.android.app.fragments.create_post.EditMessageFragment;
import com.brivivel.android.app.fragments.create_post.EditMessageFragment_MembersInjector;
import com.brivivel.android.app.fragments.create_post.SendMessageFragment;
import com.brivivel.android.app.fragments.create_post.SendMessageFragment_MembersInjector;
import com.brivivel.android.app.fragments.eventbrite.BarcodeScannerFragment;
import com.brivivel.android.app.fragments.eventbrite.BarcodeScannerFragment_MembersInjector;
import com.brivivel.android.app.fragments.eventbrite.EventbriteLoginFragment;
import com.brivivel.android.app.fragments.eventbrite.EventbriteLoginFragment_MembersInjector;
import com.brivivel.android.app.fragments.guide.BaseDetailsFragment;
import com.brivivel.android.app.fragments.guide.BaseDetailsFragment_MembersInjector;
import com.brivivel.android.app.fragments.guide.ExhibitMapQueryFragment;
import com.brivivel.android.app.fragments.guide.ExhibitMapQueryFragment_MembersInjector;
import com.brivivel.android.app.fragments.guide.ExhibitorDetailsFragment;
import com.brivivel.android.app.fragments.guide.ExhibitorDetailsFragment_MembersInjector;
import com.brivivel.android.app.fragments.guide.ExhibitorsFragment;
import com.brivivel.android.app.fragments.guide.ExhibitorsFragment_MembersInjector;
import com.brivivel.android.app.fragments.guide.GuideDashboardFragment;
import com.brivivel.android.app.fragments.guide.GuideDashboardFragment_MembersInjector;
import com.brivivel.android.app.fragments.guide.GuideDashboardGridFragment;
import com.brivivel.android.app.fragments.guide.GuideDashboardGridFragment_MembersInjector;
import com.brivivel.android.app.fragments.guide.GuideDashboardListFragment;
import com.brivivel.android.app.fragments.guide.GuideDashboardListFragment_MembersInjector;
import com.brivivel.android.app.fragments.guide.InteractiveMapFragment;
import com.brivivel.android.app.fragments.guide.InteractiveMapFragment_MembersInjector;
import com.brivivel.android.app.fragments.guide.MapListFragment;
import com.brivivel.android.app.fragments.guide.MapListFragment_MembersInjector;
import com.brivivel.android.app.fragments.guide.NewsQueryFragment;
import com.brivivel.android.app.fragments.guide.NewsQueryFragment_MembersInjector;
import com.brivivel.android.app.fragments.guide.PlaceFragment;
import com.brivivel.android.app.fragments.guide.PlaceFragment_MembersInjector;
import com.brivivel.android.app.fragments.guide.SpeakerDetailsFragment;
import com.brivivel.android.app.fragments.guide.SpeakerDetailsFragment_MembersInjector;
import com.brivivel.android.app.fragments.guide.SpeakersFragment;
import com.brivivel.android.app.fragments.guide.SpeakersFragment_MembersInjector;
import com.brivivel.android.app.fragments.guide.SponsorDetailsFragment;
import com.brivivel.android.app.fragments.guide.SponsorDetailsFragment_MembersInjector;
import com.brivivel.android.app.fragments.guide.SponsorsFragment;
import com.brivivel.android.app.fragments.guide.SponsorsFragment_MembersInjector;
import com.brivivel.android.app.fragments.guide.TwitterQueryFragment;
import com.brivivel.android.app.fragments.guide.TwitterQueryFragment_MembersInjector;
import com.brivivel.android.app.fragments.guide.filter.AttendeeFilteredListFragment;
import com.brivivel.android.app.fragments.guide.filter.AttendeeFilteredListFragment_MembersInjector;
import com.brivivel.android.app.fragments.guide.filter.BaseFilteredListFragment;
import com.brivivel.android.app.fragments.guide.filter.MapsFilteredListFragment;
import com.brivivel.android.app.fragments.guide.filter.MapsFilteredListFragment_MembersInjector;
import com.brivivel.android.app.fragments.guide.filter.ScheduleFilteredListFragment;
import com.brivivel.android.app.fragments.guide.filter.ScheduleFilteredListFragment_MembersInjector;
import com.brivivel.android.app.fragments.note.AddTagFragment;
import com.brivivel.android.app.fragments.note.AddTagFragment_MembersInjector;
import com.brivivel.android.app.fragments.note.NewNoteFragment;
import com.brivivel.android.app.fragments.note.NewNoteFragment_MembersInjector;
import com.brivivel.android.app.fragments.note.ViewNoteFragment;
import com.brivivel.android.app.fragments.note.ViewNoteFragment_MembersInjector;
import com.brivivel.android.app.fragments.profile.AddEmailFragment;
import com.brivivel.android.app.fragments.profile.AddEmailFragment_MembersInjector;
import com.brivivel.android.app.fragments.profile.ChangeEmailFragment;
import com.brivivel.android.app.fragments.profile.ChangeEmailFragment_MembersInjector;
import com.brivivel.android.app.fragments.profile.ChangePasswordFragment;
import com.brivivel.android.app.fragments.profile.ChangePasswordFragment_MembersInjector;
import com.brivivel.android.app.fragments.profile.ResetPasswordStep1Fragment;
import com.brivivel.android.app.fragments.profile.ResetPasswordStep1Fragment_MembersInjector;
import com.brivivel.android.app.fragments.profile.ResetPasswordStep2Fragment;
import com.brivivel.android.app.fragments.profile.ResetPasswordStep2Fragment_MembersInjector;
import com.brivivel.android.app.fragments.profile.SignupFragment;
import com.brivivel.android.app.fragments.profile.SignupFragment_MembersInjector;
import com.brivivel.android.app.fragments.profiles.AttendeeProfileFragment;
import com.brivivel.android.app.fragments.profiles.AttendeeProfileFragment_MembersInjector;
import com.brivivel.android.app.fragments.profiles.ProfileContactsFragment;
import com.brivivel.android.app.fragments.profiles.ProfileContactsFragment_MembersInjector;
import com.brivivel.android.app.fragments.profiles.ProfileInformationFragment;
import com.brivivel.android.app.fragments.profiles.ProfileInformationFragment_MembersInjector;
import com.brivivel.android.app.fragments.profiles.ProfileTagsFragment;
import com.brivivel.android.app.fragments.profiles.ProfileTagsFragment_MembersInjector;
import com.brivivel.android.app.fragments.schedule.DayFragment;
import com.brivivel.android.app.fragments.schedule.DayFragment_MembersInjector;
import com.brivivel.android.app.fragments.schedule.MyScheduleFragment;
import com.brivivel.android.app.fragments.schedule.MyScheduleFragment_MembersInjector;
import com.brivivel.android.app.fragments.schedule.SchedulePagerFragment;
import com.brivivel.android.app.fragments.schedule.SchedulePagerFragment_MembersInjector;
import com.brivivel.android.app.fragments.schedule.SessionFragment;
import com.brivivel.android.app.fragments.schedule.SessionFragment_MembersInjector;
import com.brivivel.android.app.fragments.schedule.SessionPollsFragment;
import com.brivivel.android.app.fragments.schedule.SessionPollsFragment_MembersInjector;
import com.brivivel.android.app.fragments.settings.BadgePanelFragment;
import com.brivivel.android.app.fragments.settings.BadgePanelFragment_MembersInjector;
import com.brivivel.android.app.fragments.settings.EventBadgeSettingsFragment;
import com.brivivel.android.app.fragments.settings.EventBadgeSettingsFragment_MembersInjector;
import com.brivivel.android.app.fragments.settings.ProfileSettingsFragment;
import com.brivivel.android.app.fragments.settings.ProfileSettingsFragment_MembersInjector;
import com.brivivel.android.app.fragments.settings.SocialPanelFragment;
import com.brivivel.android.app.fragments.settings.SocialPanelFragment_MembersInjector;
import com.brivivel.android.app.fragments.slidingmenu.LeftMenuFragment;
import com.brivivel.android.app.fragments.slidingmenu.LeftMenuFragment_MembersInjector;
import com.brivivel.android.app.fragments.slidingmenu.NotificationCenterFragment;
import com.brivivel.android.app.fragments.slidingmenu.NotificationCenterFragment_MembersInjector;
import com.brivivel.android.app.fragments.slidingmenu.SearchFragment;
import com.brivivel.android.app.fragments.slidingmenu.SearchFragment_MembersInjector;
import com.brivivel.android.app.gcm.GcmIntentService;
import com.brivivel.android.app.gcm.GcmIntentService_MembersInjector;
import com.brivivel.android.app.keen.KeenHelper_MembersInjector;
import com.brivivel.android.app.persistance.BriefcaseHelper_MembersInjector;
import com.brivivel.android.app.persistance.PersistanceManager_MembersInjector;
import com.brivivel.android.app.providers.ChatController;
import com.brivivel.android.app.providers.HoustonProvider_MembersInjector;
import com.brivivel.android.app.providers.ReminderHelper;
import com.brivivel.android.app.providers.ReminderHelper_MembersInjector;
import com.brivivel.android.app.providers.datasets.FeedbackSettingsReactiveDataset_MembersInjector;
import com.brivivel.android.app.providers.timeline.LocalTimelineManager;
import com.brivivel.android.app.providers.timeline.TimeLineAgregator;
import com.brivivel.android.app.utils.FlowUtils;
import com.brivivel.android.app.widget.controller.BookmarkController;
import com.brivivel.android.app.widget.controller.GuideActionFabController;
import com.brivivel.android.app.widget.controller.RatingPanelController;
import com.brivivel.android.app.widget.controller.SessionReminderController;
import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;
import dagger.internal.ScopedProvider;

import javax.inject.Provider;

/**
 * Hand-written in the form Dagger generates for AppStageComponent: app-wide bindings come from
 * the SystemComponent, stage bindings from AppStageModule, and @AppStageScope classes are created
 * once per component. Every inject method assigns the @Inject fields of the class and of its
 * superclasses, superclass fields first.
 */
public final class DaggerAppStageComponent implements AppStageComponent {
  /**
   * Forwarders to the SystemComponent's getters; they hold no instance of their own, so whether
   * these objects are shared depends on that component.
   */
  private Provider<Context> contextProvider;
  private Provider<SharedPreferences> applicationPreferencesProvider;
  private Provider<ObjectMapper> objectMapperProvider;
  private Provider<OkHttpClient> okHttpClientProvider;
  private Provider<RestClient> restClientProvider;
  private Provider<BuilderClient> builderClientProvider;
  private Provider<RssClient> rssClientProvider;
  private Provider<RpcApiClient> rpcApiClientProvider;
  private Provider<AppMetadataHelper> appMetadataHelperProvider;
  private Provider<Handler> writeHandlerProvider;
  /**
   * Forwarders to AppStageModule. eventIdProvider yields null whenever the module's stage id is
   * null, and isSingleProvider recomputes its flag on every get().
   */
  private Provider<String> appIdProvider;
  private Provider<String> eventIdProvider;
  private Provider<String> apiKeyProvider;
  private Provider<String> briefcaseEventIdProvider;
  private Provider<String> appStageIdProvider;
  private Provider<Boolean> isSingleProvider;
  /**
   * Each of these wraps a ScopedProvider, so it holds one instance for the life of this component.
   */
  private Provider<SharedPreferences> stagePreferencesProvider;
  private Provider<PersistanceManager> persistanceManagerProvider;
  private Provider<FeedbackSettingsReactiveDataset> feedbackSettingsReactiveDatasetProvider;
  private Provider<KeenHelper> keenHelperProvider;
  private Provider<SocialProvider> socialProvider;
  private Provider<BriefcaseHelper> briefcaseHelperProvider;
  private Provider<HoustonProvider> houstonProvider;
  private Provider<ReactivePersistanceEngine> reactivePersistanceEngineProvider;
  private Provider<ChatReactiveDataset> chatReactiveDatasetProvider;
  private Provider<ReactiveDataFacade> reactiveDataFacadeProvider;
  private MembersInjector<PersistanceManager> persistanceManagerMembersInjector;
  private MembersInjector<FeedbackSettingsReactiveDataset> feedbackSettingsReactiveDatasetMembersInjector;
  private MembersInjector<KeenHelper> keenHelperMembersInjector;
  private MembersInjector<BriefcaseHelper> briefcaseHelperMembersInjector;
  private MembersInjector<HoustonProvider> houstonProviderMembersInjector;
  private MembersInjector<ReminderHelper> reminderHelperMembersInjector;
  private MembersInjector<BaseFragment> baseFragmentMembersInjector;
  private MembersInjector<AddEmailFragment> addEmailFragmentMembersInjector;
  private MembersInjector<AddTagFragment> addTagFragmentMembersInjector;
  private MembersInjector<AdsGalleryFragment> adsGalleryFragmentMembersInjector;
  private MembersInjector<AttendeeFilteredListFragment> attendeeFilteredListFragmentMembersInjector;
  private MembersInjector<AttendeeFragment> attendeeFragmentMembersInjector;
  private MembersInjector<AttendeeProfileFragment> attendeeProfileFragmentMembersInjector;
  private MembersInjector<BadgePanelFragment> badgePanelFragmentMembersInjector;
  private MembersInjector<BarcodeScannerFragment> barcodeScannerFragmentMembersInjector;
  private MembersInjector<BaseActivity> baseActivityMembersInjector;
  private MembersInjector<BaseAppActivity> baseAppActivityMembersInjector;
  private MembersInjector<BaseMainActivity> baseMainActivityMembersInjector;
  private MembersInjector<BookmarkByEventFragment> bookmarkByEventFragmentMembersInjector;
  private MembersInjector<ChangeEmailFragment> changeEmailFragmentMembersInjector;
  private MembersInjector<ChangePasswordFragment> changePasswordFragmentMembersInjector;
  private MembersInjector<ChatFragment> chatFragmentMembersInjector;
  private MembersInjector<DayFragment> dayFragmentMembersInjector;
  private MembersInjector<BaseNavigationDrawerActivity> baseNavigationDrawerActivityMembersInjector;
  private MembersInjector<DetailsActivity> detailsActivityMembersInjector;
  private MembersInjector<BasePostFragment> basePostFragmentMembersInjector;
  private MembersInjector<EditMessageFragment> editMessageFragmentMembersInjector;
  private MembersInjector<EventBadgeSettingsFragment> eventBadgeSettingsFragmentMembersInjector;
  private MembersInjector<EventCardFragment> eventCardFragmentMembersInjector;
  private MembersInjector<EventCodeFragment> eventCodeFragmentMembersInjector;
  private MembersInjector<EventbriteLoginFragment> eventbriteLoginFragmentMembersInjector;
  private MembersInjector<EventsListFragment> eventsListFragmentMembersInjector;
  private MembersInjector<ExhibitMapQueryFragment> exhibitMapQueryFragmentMembersInjector;
  private MembersInjector<BaseDetailsFragment> baseDetailsFragmentMembersInjector;
  private MembersInjector<ExhibitorDetailsFragment> exhibitorDetailsFragmentMembersInjector;
  private MembersInjector<ExhibitorsFragment> exhibitorsFragmentMembersInjector;
  private MembersInjector<FeatureBookmarksFragment> featureBookmarksFragmentMembersInjector;
  private MembersInjector<FullScreenActivity> fullScreenActivityMembersInjector;
  private MembersInjector<GcmIntentService> gcmIntentServiceMembersInjector;
  private MembersInjector<GuideActivity> guideActivityMembersInjector;
  private MembersInjector<GuideDashboardFragment> guideDashboardFragmentMembersInjector;
  private MembersInjector<GuideDashboardGridFragment> guideDashboardGridFragmentMembersInjector;
  private MembersInjector<GuideDashboardListFragment> guideDashboardListFragmentMembersInjector;
  private MembersInjector<InteractiveMapFragment> interactiveMapFragmentMembersInjector;
  private MembersInjector<LeftMenuFragment> leftMenuFragmentMembersInjector;
  private MembersInjector<LikesListFragment> likesListFragmentMembersInjector;
  private MembersInjector<BaseLoginFragment> baseLoginFragmentMembersInjector;
  private MembersInjector<LoginFragment> loginFragmentMembersInjector;
  private MembersInjector<LogoutActivity> logoutActivityMembersInjector;
  private MembersInjector<MainActivity> mainActivityMembersInjector;
  private MembersInjector<MapListFragment> mapListFragmentMembersInjector;
  private MembersInjector<MapsFilteredListFragment> mapsFilteredListFragmentMembersInjector;
  private MembersInjector<MentionsFragment> mentionsFragmentMembersInjector;
  private MembersInjector<ModalActivity> modalActivityMembersInjector;
  private MembersInjector<ModalEventActivity> modalEventActivityMembersInjector;
  private MembersInjector<MyScheduleFragment> myScheduleFragmentMembersInjector;
  private MembersInjector<NewNoteFragment> newNoteFragmentMembersInjector;
  private MembersInjector<NewsQueryFragment> newsQueryFragmentMembersInjector;
  private MembersInjector<NotificationCenterFragment> notificationCenterFragmentMembersInjector;
  private MembersInjector<PhotoDetailsFragment> photoDetailsFragmentMembersInjector;
  private MembersInjector<PlaceFragment> placeFragmentMembersInjector;
  private MembersInjector<PostDetailsFragment> postDetailsFragmentMembersInjector;
  private MembersInjector<ProfileContactsFragment> profileContactsFragmentMembersInjector;
  private MembersInjector<ProfileInformationFragment> profileInformationFragmentMembersInjector;
  private MembersInjector<ProfileSettingsFragment> profileSettingsFragmentMembersInjector;
  private MembersInjector<ProfileTagsFragment> profileTagsFragmentMembersInjector;
  private MembersInjector<ResetPasswordStep1Fragment> resetPasswordStep1FragmentMembersInjector;
  private MembersInjector<ResetPasswordStep2Fragment> resetPasswordStep2FragmentMembersInjector;
  private MembersInjector<ScheduleFilteredListFragment> scheduleFilteredListFragmentMembersInjector;
  private MembersInjector<SchedulePagerFragment> schedulePagerFragmentMembersInjector;
  private MembersInjector<SearchFragment> searchFragmentMembersInjector;
  private MembersInjector<SendMessageFragment> sendMessageFragmentMembersInjector;
  private MembersInjector<SessionFragment> sessionFragmentMembersInjector;
  private MembersInjector<SessionPollsFragment> sessionPollsFragmentMembersInjector;
  private MembersInjector<SignupFragment> signupFragmentMembersInjector;
  private MembersInjector<SocialButtonsFragment> socialButtonsFragmentMembersInjector;
  private MembersInjector<SocialPanelFragment> socialPanelFragmentMembersInjector;
  private MembersInjector<SpeakerDetailsFragment> speakerDetailsFragmentMembersInjector;
  private MembersInjector<SpeakersFragment> speakersFragmentMembersInjector;
  private MembersInjector<SplashActivity> splashActivityMembersInjector;
  private MembersInjector<SponsorDetailsFragment> sponsorDetailsFragmentMembersInjector;
  private MembersInjector<SponsorsFragment> sponsorsFragmentMembersInjector;
  private MembersInjector<BaseSocialContentAdapter> baseSocialContentAdapterMembersInjector;
  private MembersInjector<TimeLineAdapter> timeLineAdapterMembersInjector;
  private MembersInjector<TimeLineFragment> timeLineFragmentMembersInjector;
  private MembersInjector<TwitterQueryFragment> twitterQueryFragmentMembersInjector;
  private MembersInjector<ViewNoteFragment> viewNoteFragmentMembersInjector;
  /**
   * Declared last but assigned in initialize() before the members injectors that take them; scoped
   * and unscoped providers are mixed here, as each assignment shows.
   */
  private Provider<ReminderHelper> reminderHelperProvider;
  private Provider<FlowUtils> flowUtilsProvider;
  private Provider<BookmarkController> bookmarkControllerProvider;
  private Provider<SessionReminderController> sessionReminderControllerProvider;
  private Provider<RatingPanelController> ratingPanelControllerProvider;
  private Provider<GuideActionFabController> guideActionFabControllerProvider;
  private Provider<ChatController> chatControllerProvider;
  private Provider<LocalTimelineManager> localTimelineManagerProvider;
  private Provider<TimeLineAgregator> timeLineAgregatorProvider;
  /**
   * Only the Builder calls this, after build() has checked that both inputs are set.
   */
  private DaggerAppStageComponent(Builder builder) {
    assert builder != null;
    initialize(builder);
  }

  /**
   * The constructor is private, so this is the only way in: set appStageModule and
   * systemComponent, then call build().
   */
  public static Builder builder() {
    return new Builder();
  }

  /**
   * Order matters where a provider object is passed as an argument.
   * ChatReactiveDataset_Factory.create, ReactiveDataFacade_Factory.create and every
   * *_MembersInjector.create capture the field's value at that moment, so moving such a call above
   * the assignment it reads would capture null. Anonymous factories read fields only inside get(),
   * so they may refer to providers and injectors assigned further down, as long as no get() runs
   * before initialize() returns.
   */
  private void initialize(final Builder builder) {
    // Final locals so the anonymous factories below can capture them; every factory reads from
    // these exact objects for the component's whole life.
    final SystemComponent system = builder.systemComponent;
    final AppStageModule module = builder.appStageModule;
    // Each system forwarder calls the matching SystemComponent getter on every get(), with no
    // caching at this level.
    this.contextProvider = new Factory<Context>() {
      @Override public Context get() {
        return system.getContext();
      }
    };
    // The app-wide file, shared across stages. SocialProvider, BriefcaseHelper,
    // ChatReactiveDataset and many screens use it instead of the stage file.
    this.applicationPreferencesProvider = new Factory<SharedPreferences>() {
      @Override public SharedPreferences get() {
        return system.getApplicationPreferences();
      }
    };
    // Passed to nearly every store and to several screens, so whatever JsonUtils configured
    // applies to all of them.
    this.objectMapperProvider = new Factory<ObjectMapper>() {
      @Override public ObjectMapper get() {
        return system.getObjectMapper();
      }
    };
    // The raw HTTP client goes directly to LocalTimelineManager and to the badge panel, exhibit
    // map and interactive map fragments.
    this.okHttpClientProvider = new Factory<OkHttpClient>() {
      @Override public OkHttpClient get() {
        return system.getOkHttpClient();
      }
    };
    // RestClient reaches only HoustonProvider, through its members injector.
    this.restClientProvider = new Factory<RestClient>() {
      @Override public RestClient get() {
        return system.getRestClient();
      }
    };
    // BuilderClient goes to FeedbackSettingsReactiveDataset and ReactiveDataFacade.
    this.builderClientProvider = new Factory<BuilderClient>() {
      @Override public BuilderClient get() {
        return system.getBuilderClient();
      }
    };
    // RssClient is used only by NewsQueryFragment.
    this.rssClientProvider = new Factory<RssClient>() {
      @Override public RssClient get() {
        return system.getRssClient();
      }
    };
    // RpcApiClient is passed only to the SocialProvider constructor.
    this.rpcApiClientProvider = new Factory<RpcApiClient>() {
      @Override public RpcApiClient get() {
        return system.getRpcApiClient();
      }
    };
    // AppMetadataHelper also backs isSingleProvider below, besides several activities and
    // fragments.
    this.appMetadataHelperProvider = new Factory<AppMetadataHelper>() {
      @Override public AppMetadataHelper get() {
        return system.getAppMetadataHelper();
      }
    };
    // Given to FeedbackSettingsReactiveDataset, ReactivePersistanceEngine, ChatReactiveDataset and
    // TimeLineAgregator; each receives whatever Handler the SystemComponent returns.
    this.writeHandlerProvider = new Factory<Handler>() {
      @Override public Handler get() {
        return system.getWriteHandler();
      }
    };
    // Module forwarders call AppStageModule every time; those string methods read only its two
    // final fields, so their results stay fixed for this component.
    this.appIdProvider = new Factory<String>() {
      @Override public String get() {
        return module.provideAppId();
      }
    };
    // The raw stage id, null at app level. SocialProvider, ChatController, FlowUtils and several
    // screens receive it as it is.
    this.eventIdProvider = new Factory<String>() {
      @Override public String get() {
        return module.provideEventId();
      }
    };
    // The same string as the app id; only SocialProvider and HoustonProvider take it.
    this.apiKeyProvider = new Factory<String>() {
      @Override public String get() {
        return module.provideApiKey();
      }
    };
    // With app "a1", stage "e7" yields "e7" and a null stage yields "a1". The bookmark and
    // reminder controllers, ReminderHelper and the note and bookmark screens take this id rather
    // than the event id.
    this.briefcaseEventIdProvider = new Factory<String>() {
      @Override public String get() {
        return module.provideBriefcaseEventId();
      }
    };
    // Only FeedbackSettingsReactiveDataset takes this id, through its members injector; with app
    // "a1" and no stage it is "s_a1".
    this.appStageIdProvider = new Factory<String>() {
      @Override public String get() {
        return module.provideAppStageId();
      }
    };
    // Unscoped, so each get() asks AppMetadataHelper.isSingle() again. SocialProvider, being
    // scoped, reads it once when it is built, and each new FlowUtils reads it at its own
    // construction.
    this.isSingleProvider = new Factory<Boolean>() {
      @Override public Boolean get() {
        return module.provideIsSingle(appMetadataHelperProvider.get());
      }
    };
    // Scoped: the stage's SharedPreferences is opened once, and the same object goes to every
    // store, injector and fragment here that takes stage preferences.
    this.stagePreferencesProvider = ScopedProvider.create(new Factory<SharedPreferences>() {
      @Override public SharedPreferences get() {
        return module.provideStagePreferences(contextProvider.get());
      }
    });
    // Built by the module, then given its ObjectMapper field through inject(PersistanceManager).
    // Only after that does ScopedProvider cache and return it.
    this.persistanceManagerProvider = ScopedProvider.create(new Factory<PersistanceManager>() {
      @Override public PersistanceManager get() {
        PersistanceManager instance = module.providePersistanceManager(stagePreferencesProvider.get());
        inject(instance);
        return instance;
      }
    });
    // Built on the stage preferences with the system's mapper and write Handler. Members injection
    // then sets the BuilderClient and the @AppStageId string.
    this.feedbackSettingsReactiveDatasetProvider = ScopedProvider.create(new Factory<FeedbackSettingsReactiveDataset>() {
      @Override public FeedbackSettingsReactiveDataset get() {
        FeedbackSettingsReactiveDataset instance = module.provideFeedbackSettingsDataset(
            stagePreferencesProvider.get(), objectMapperProvider.get(), writeHandlerProvider.get());
        inject(instance);
        return instance;
      }
    });
    // KeenHelper has a no-argument constructor; all its inputs, both preference files plus the app
    // and event ids, arrive through inject(KeenHelper).
    this.keenHelperProvider = ScopedProvider.create(new Factory<KeenHelper>() {
      @Override public KeenHelper get() {
        KeenHelper instance = new KeenHelper();
        inject(instance);
        return instance;
      }
    });
    // A local, not a field, because only the socialProvider factory uses it. It captures
    // keenHelperProvider, so it must stay below that assignment.
    final MembersInjector<SocialProvider> socialProviderMembersInjector = SocialProvider_MembersInjector.create(
        objectMapperProvider, keenHelperProvider, contextProvider);
    // Constructed with the app-level preferences, not the stage file, plus the ids, the
    // RpcApiClient and the isSingle flag as read at that moment. The mapper, KeenHelper and
    // Context are set right after. Being scoped, it is the one SocialProvider that
    // BriefcaseHelper, ChatReactiveDataset, the facade, the controllers and the screens of this
    // component all share.
    this.socialProvider = ScopedProvider.create(new Factory<SocialProvider>() {
      @Override public SocialProvider get() {
        SocialProvider instance = new SocialProvider(appIdProvider.get(), apiKeyProvider.get(), eventIdProvider.get(),
            rpcApiClientProvider.get(), isSingleProvider.get(), applicationPreferencesProvider.get());
        socialProviderMembersInjector.injectMembers(instance);
        return instance;
      }
    });
    // Empty construction, then SocialProvider, mapper and app preferences through
    // inject(BriefcaseHelper). The bookmark and reminder controllers, the timeline and several
    // screens use it.
    this.briefcaseHelperProvider = ScopedProvider.create(new Factory<BriefcaseHelper>() {
      @Override public BriefcaseHelper get() {
        BriefcaseHelper instance = new BriefcaseHelper();
        inject(instance);
        return instance;
      }
    });
    // Constructed empty. Its PersistanceManager, RestClient, mapper, ids, Context and
    // AppMetadataHelper all arrive through inject(HoustonProvider) before it is cached.
    this.houstonProvider = ScopedProvider.create(new Factory<HoustonProvider>() {
      @Override public HoustonProvider get() {
        HoustonProvider instance = new HoustonProvider();
        inject(instance);
        return instance;
      }
    });
    // Gets both preference files, the mapper and the write Handler; ReactiveDataFacade is its only
    // consumer in this graph.
    this.reactivePersistanceEngineProvider = ScopedProvider.create(new Factory<ReactivePersistanceEngine>() {
      @Override public ReactivePersistanceEngine get() {
        return new ReactivePersistanceEngine(applicationPreferencesProvider.get(), stagePreferencesProvider.get(),
            objectMapperProvider.get(), writeHandlerProvider.get());
      }
    });
    // The noOp injector means no fields are set after construction. It is built on the app-level
    // preferences and the shared SocialProvider, so socialProvider must already be assigned.
    this.chatReactiveDatasetProvider = ScopedProvider.create(ChatReactiveDataset_Factory.create(
        MembersInjectors.<ChatReactiveDataset>noOp(), applicationPreferencesProvider, objectMapperProvider,
        writeHandlerProvider, socialProvider));
    // Its constructor draws on the app id, social, Houston, mapper, persistence engine, briefcase,
    // builder client and chat providers, and its members injector then sets both preference files.
    // Every provider passed here must be assigned above this line.
    this.reactiveDataFacadeProvider = ScopedProvider.create(ReactiveDataFacade_Factory.create(
        ReactiveDataFacade_MembersInjector.create(applicationPreferencesProvider, stagePreferencesProvider),
        appIdProvider, socialProvider, houstonProvider, objectMapperProvider, reactivePersistanceEngineProvider,
        briefcaseHelperProvider, builderClientProvider, chatReactiveDatasetProvider));
    // Unscoped: each get() makes a new ReminderHelper. It reads reminderHelperMembersInjector only
    // when called, which is why that injector can be assigned further down.
    this.reminderHelperProvider = new Factory<ReminderHelper>() {
      @Override public ReminderHelper get() {
        ReminderHelper instance = new ReminderHelper();
        reminderHelperMembersInjector.injectMembers(instance);
        return instance;
      }
    };
    // Unscoped: each injection site gets its own FlowUtils, though all of them share the scoped
    // facade, HoustonProvider and preferences it is built from.
    this.flowUtilsProvider = new Factory<FlowUtils>() {
      @Override public FlowUtils get() {
        FlowUtils instance = new FlowUtils(reactiveDataFacadeProvider.get(), houstonProvider.get(), isSingleProvider.get(), eventIdProvider.get(), applicationPreferencesProvider.get(), objectMapperProvider.get());
        return instance;
      }
    };
    // Scoped, so every screen that takes a BookmarkController shares one, built with the
    // BriefcaseHelper, KeenHelper and briefcase event id.
    this.bookmarkControllerProvider = ScopedProvider.create(new Factory<BookmarkController>() {
      @Override public BookmarkController get() {
        BookmarkController instance = new BookmarkController(briefcaseHelperProvider.get(), keenHelperProvider.get(), briefcaseEventIdProvider.get());
        return instance;
      }
    });
    // Scoped. It receives one ReminderHelper when it is created; GuideActivity's ReminderHelper is
    // a different instance, because that provider is unscoped.
    this.sessionReminderControllerProvider = ScopedProvider.create(new Factory<SessionReminderController>() {
      @Override public SessionReminderController get() {
        SessionReminderController instance = new SessionReminderController(briefcaseHelperProvider.get(), reminderHelperProvider.get(), keenHelperProvider.get(), briefcaseEventIdProvider.get());
        return instance;
      }
    });
    // Unscoped: SessionFragment and each details fragment get a new controller over the shared
    // SocialProvider.
    this.ratingPanelControllerProvider = new Factory<RatingPanelController>() {
      @Override public RatingPanelController get() {
        RatingPanelController instance = new RatingPanelController(socialProvider.get());
        return instance;
      }
    };
    // Unscoped, but built from the scoped bookmark and reminder controllers and BriefcaseHelper,
    // so separate instances still hold the same shared objects.
    this.guideActionFabControllerProvider = new Factory<GuideActionFabController>() {
      @Override public GuideActionFabController get() {
        GuideActionFabController instance = new GuideActionFabController(bookmarkControllerProvider.get(), sessionReminderControllerProvider.get(), briefcaseHelperProvider.get());
        return instance;
      }
    };
    // Unscoped and given only to ChatFragment. It is built over the shared facade and
    // SocialProvider with the event id, which may be null.
    this.chatControllerProvider = new Factory<ChatController>() {
      @Override public ChatController get() {
        ChatController instance = new ChatController(reactiveDataFacadeProvider.get(), socialProvider.get(), eventIdProvider.get());
        return instance;
      }
    };
    // Scoped, so the edit, send and photo screens, the timeline fragment and adapter, and every
    // TimeLineAgregator share one manager.
    this.localTimelineManagerProvider = ScopedProvider.create(new Factory<LocalTimelineManager>() {
      @Override public LocalTimelineManager get() {
        LocalTimelineManager instance = new LocalTimelineManager(contextProvider.get(), socialProvider.get(), reactiveDataFacadeProvider.get(), keenHelperProvider.get(), okHttpClientProvider.get());
        return instance;
      }
    });
    // Unscoped: each TimeLineFragment injection builds a new aggregator over the stage preferences
    // and the shared LocalTimelineManager.
    this.timeLineAgregatorProvider = new Factory<TimeLineAgregator>() {
      @Override public TimeLineAgregator get() {
        TimeLineAgregator instance = new TimeLineAgregator(reactiveDataFacadeProvider.get(), socialProvider.get(), briefcaseHelperProvider.get(), localTimelineManagerProvider.get(), stagePreferencesProvider.get(), objectMapperProvider.get(), writeHandlerProvider.get());
        return instance;
      }
    };
    // Members injectors for the services built above. Each receives provider objects, so every
    // provider named here must already be assigned.
    this.persistanceManagerMembersInjector = PersistanceManager_MembersInjector.create(objectMapperProvider);
    this.feedbackSettingsReactiveDatasetMembersInjector = FeedbackSettingsReactiveDataset_MembersInjector.create(builderClientProvider, appStageIdProvider);
    this.keenHelperMembersInjector = KeenHelper_MembersInjector.create(applicationPreferencesProvider, stagePreferencesProvider, appIdProvider, eventIdProvider);
    this.briefcaseHelperMembersInjector = BriefcaseHelper_MembersInjector.create(socialProvider, objectMapperProvider, applicationPreferencesProvider);
    // Hands HoustonProvider the scoped PersistanceManager, itself built on the stage preferences,
    // along with the RestClient, API key and event id.
    this.houstonProviderMembersInjector = HoustonProvider_MembersInjector.create(persistanceManagerProvider, restClientProvider, objectMapperProvider, apiKeyProvider, eventIdProvider, contextProvider, appMetadataHelperProvider);
    // Gives each new ReminderHelper the shared HoustonProvider and BriefcaseHelper, plus the app
    // id and briefcase event id.
    this.reminderHelperMembersInjector = ReminderHelper_MembersInjector.create(houstonProvider, briefcaseHelperProvider, contextProvider, appIdProvider, briefcaseEventIdProvider);
    // Takes no providers. It is also passed as the superclass injector to most fragment injectors
    // below.
    this.baseFragmentMembersInjector = BaseFragment_MembersInjector.create();
    // A noOp for BaseAppFragment in the first argument means nothing is set at that level for this
    // fragment; only the SocialProvider and facade listed after it are used.
    this.addEmailFragmentMembersInjector = AddEmailFragment_MembersInjector.create(MembersInjectors.<BaseAppFragment>noOp(), socialProvider, reactiveDataFacadeProvider);
    // Unlike most fragments, no superclass injector is passed here, so only the four listed
    // providers are used.
    this.addTagFragmentMembersInjector = AddTagFragment_MembersInjector.create(briefcaseEventIdProvider, bookmarkControllerProvider, sessionReminderControllerProvider, reactiveDataFacadeProvider);
    // Only the mapper is set, with nothing at the BaseAppFragment level.
    this.adsGalleryFragmentMembersInjector = AdsGalleryFragment_MembersInjector.create(MembersInjectors.<BaseAppFragment>noOp(), objectMapperProvider);
    // No superclass injector here either: only the facade and the shared BookmarkController are
    // set.
    this.attendeeFilteredListFragmentMembersInjector = AttendeeFilteredListFragment_MembersInjector.create(reactiveDataFacadeProvider, bookmarkControllerProvider);
    // Adds FlowUtils, a new instance per get(), to the facade and BookmarkController.
    this.attendeeFragmentMembersInjector = AttendeeFragment_MembersInjector.create(reactiveDataFacadeProvider, bookmarkControllerProvider, flowUtilsProvider);
    // Seven providers with no superclass injector, among them guideActionFabControllerProvider,
    // which builds a new controller on every get().
    this.attendeeProfileFragmentMembersInjector = AttendeeProfileFragment_MembersInjector.create(socialProvider, reactiveDataFacadeProvider, objectMapperProvider, keenHelperProvider, flowUtilsProvider, isSingleProvider, guideActionFabControllerProvider);
    // Besides the facade and SocialProvider, this one takes the HoustonProvider and the raw
    // OkHttpClient.
    this.badgePanelFragmentMembersInjector = BadgePanelFragment_MembersInjector.create(MembersInjectors.<BaseAppFragment>noOp(), socialProvider, reactiveDataFacadeProvider, houstonProvider, okHttpClientProvider);
    this.barcodeScannerFragmentMembersInjector = BarcodeScannerFragment_MembersInjector.create(socialProvider);
    // Root of the activity chain: BaseActivity gets only the KeenHelper.
    this.baseActivityMembersInjector = BaseActivity_MembersInjector.create(keenHelperProvider);
    // Wraps baseActivityMembersInjector and adds the ids, BriefcaseHelper, HoustonProvider, both
    // preference files and AppMetadataHelper. The full-screen, modal, guide, logout and main
    // activities reuse it.
    this.baseAppActivityMembersInjector = BaseAppActivity_MembersInjector.create(baseActivityMembersInjector, appIdProvider, eventIdProvider, briefcaseHelperProvider, briefcaseEventIdProvider, houstonProvider, stagePreferencesProvider, applicationPreferencesProvider, appMetadataHelperProvider);
    // BaseMainActivity adds nothing of its own to the BaseAppActivity chain.
    this.baseMainActivityMembersInjector = BaseMainActivity_MembersInjector.create(baseAppActivityMembersInjector);
    // Receives the app id, not the event id, plus the isSingle flag and the Context.
    this.bookmarkByEventFragmentMembersInjector = BookmarkByEventFragment_MembersInjector.create(baseFragmentMembersInjector, appIdProvider, isSingleProvider, contextProvider, appMetadataHelperProvider, reactiveDataFacadeProvider);
    this.changeEmailFragmentMembersInjector = ChangeEmailFragment_MembersInjector.create(baseFragmentMembersInjector, socialProvider, reactiveDataFacadeProvider);
    this.changePasswordFragmentMembersInjector = ChangePasswordFragment_MembersInjector.create(baseFragmentMembersInjector, socialProvider);
    // The only injector that receives chatControllerProvider.
    this.chatFragmentMembersInjector = ChatFragment_MembersInjector.create(baseFragmentMembersInjector, eventIdProvider, isSingleProvider, reactiveDataFacadeProvider, chatControllerProvider, appMetadataHelperProvider);
    this.dayFragmentMembersInjector = DayFragment_MembersInjector.create(MembersInjectors.<BaseAppFragment>noOp(), sessionReminderControllerProvider);
    // Adds the event id, app id and AppMetadataHelper on top of BaseAppActivity. DetailsActivity
    // and MainActivity are filled by this injector alone.
    this.baseNavigationDrawerActivityMembersInjector = BaseNavigationDrawerActivity_MembersInjector.create(baseAppActivityMembersInjector, eventIdProvider, appIdProvider, appMetadataHelperProvider);
    this.detailsActivityMembersInjector = DetailsActivity_MembersInjector.create(baseNavigationDrawerActivityMembersInjector);
    // Shared by EditMessageFragment and SendMessageFragment, so it must be assigned before both.
    this.basePostFragmentMembersInjector = BasePostFragment_MembersInjector.create(baseFragmentMembersInjector, reactiveDataFacadeProvider);
    this.editMessageFragmentMembersInjector = EditMessageFragment_MembersInjector.create(basePostFragmentMembersInjector, localTimelineManagerProvider);
    // Eight providers, including both ids and the app preferences, over a noOp BaseAppFragment
    // slot.
    this.eventBadgeSettingsFragmentMembersInjector = EventBadgeSettingsFragment_MembersInjector.create(MembersInjectors.<BaseAppFragment>noOp(), reactiveDataFacadeProvider, isSingleProvider, socialProvider, appIdProvider, eventIdProvider, applicationPreferencesProvider, objectMapperProvider, keenHelperProvider);
    // Combines the app preferences with both ids; at app level the event id here is null.
    this.eventCardFragmentMembersInjector = EventCardFragment_MembersInjector.create(baseFragmentMembersInjector, applicationPreferencesProvider, reactiveDataFacadeProvider, socialProvider, keenHelperProvider, appIdProvider, eventIdProvider);
    this.eventCodeFragmentMembersInjector = EventCodeFragment_MembersInjector.create(baseFragmentMembersInjector, reactiveDataFacadeProvider);
    // Takes the app preferences, mapper, SocialProvider, facade, both ids and isSingle on top of
    // BaseFragment.
    this.eventbriteLoginFragmentMembersInjector = EventbriteLoginFragment_MembersInjector.create(baseFragmentMembersInjector, applicationPreferencesProvider, objectMapperProvider, socialProvider, reactiveDataFacadeProvider, appIdProvider, eventIdProvider, isSingleProvider);
    // A SearchableFragment noOp fills the superclass slot, so only the app id, HoustonProvider and
    // facade are set.
    this.eventsListFragmentMembersInjector = EventsListFragment_MembersInjector.create(MembersInjectors.<SearchableFragment>noOp(), appIdProvider, houstonProvider, reactiveDataFacadeProvider);
    this.exhibitMapQueryFragmentMembersInjector = ExhibitMapQueryFragment_MembersInjector.create(baseFragmentMembersInjector, okHttpClientProvider);
    // The exhibitor, speaker and sponsor details fragments add nothing of their own beyond this
    // injector.
    this.baseDetailsFragmentMembersInjector = BaseDetailsFragment_MembersInjector.create(baseFragmentMembersInjector, ratingPanelControllerProvider, sessionReminderControllerProvider, bookmarkControllerProvider, guideActionFabControllerProvider, houstonProvider);
    this.exhibitorDetailsFragmentMembersInjector = ExhibitorDetailsFragment_MembersInjector.create(baseDetailsFragmentMembersInjector);
    this.exhibitorsFragmentMembersInjector = ExhibitorsFragment_MembersInjector.create(baseFragmentMembersInjector, bookmarkControllerProvider);
    // Takes both scoped controllers and the BriefcaseHelper with the briefcase event id, so it
    // works with the same controller instances the details screens get.
    this.featureBookmarksFragmentMembersInjector = FeatureBookmarksFragment_MembersInjector.create(MembersInjectors.<BaseAppFragment>noOp(), briefcaseEventIdProvider, houstonProvider, reactiveDataFacadeProvider, appMetadataHelperProvider, briefcaseHelperProvider, bookmarkControllerProvider, sessionReminderControllerProvider);
    this.fullScreenActivityMembersInjector = FullScreenActivity_MembersInjector.create(baseAppActivityMembersInjector);
    // The superclass slot is a noOp for IntentService, since that platform class has no @Inject
    // fields.
    this.gcmIntentServiceMembersInjector = GcmIntentService_MembersInjector.create(MembersInjectors.<IntentService>noOp(), reactiveDataFacadeProvider, briefcaseHelperProvider, appMetadataHelperProvider, applicationPreferencesProvider);
    // Only GuideActivity and LeftMenuFragment take the FeedbackSettingsReactiveDataset.
    this.guideActivityMembersInjector = GuideActivity_MembersInjector.create(baseAppActivityMembersInjector, reminderHelperProvider, feedbackSettingsReactiveDatasetProvider);
    this.guideDashboardFragmentMembersInjector = GuideDashboardFragment_MembersInjector.create(baseFragmentMembersInjector, houstonProvider);
    this.guideDashboardGridFragmentMembersInjector = GuideDashboardGridFragment_MembersInjector.create(baseFragmentMembersInjector, houstonProvider, keenHelperProvider);
    this.guideDashboardListFragmentMembersInjector = GuideDashboardListFragment_MembersInjector.create(baseFragmentMembersInjector, houstonProvider, keenHelperProvider);
    this.interactiveMapFragmentMembersInjector = InteractiveMapFragment_MembersInjector.create(MembersInjectors.<BaseAppFragment>noOp(), okHttpClientProvider);
    // Nine providers over a noOp BaseAppFragment slot, among them FlowUtils and the feedback
    // settings dataset.
    this.leftMenuFragmentMembersInjector = LeftMenuFragment_MembersInjector.create(MembersInjectors.<BaseAppFragment>noOp(), appIdProvider, eventIdProvider, houstonProvider, reactiveDataFacadeProvider, feedbackSettingsReactiveDatasetProvider, socialProvider, keenHelperProvider, flowUtilsProvider, appMetadataHelperProvider);
    this.likesListFragmentMembersInjector = LikesListFragment_MembersInjector.create(baseFragmentMembersInjector, reactiveDataFacadeProvider, bookmarkControllerProvider, socialProvider, flowUtilsProvider);
    // LoginFragment and SignupFragment are filled by this injector alone.
    this.baseLoginFragmentMembersInjector = BaseLoginFragment_MembersInjector.create(baseFragmentMembersInjector, socialProvider, reactiveDataFacadeProvider, objectMapperProvider, keenHelperProvider, appMetadataHelperProvider, flowUtilsProvider, appIdProvider);
    this.loginFragmentMembersInjector = LoginFragment_MembersInjector.create(baseLoginFragmentMembersInjector);
    // Adds only the app preferences to the BaseAppActivity fields, which already include the stage
    // preferences.
    this.logoutActivityMembersInjector = LogoutActivity_MembersInjector.create(baseAppActivityMembersInjector, applicationPreferencesProvider);
    this.mainActivityMembersInjector = MainActivity_MembersInjector.create(baseNavigationDrawerActivityMembersInjector);
    this.mapListFragmentMembersInjector = MapListFragment_MembersInjector.create(MembersInjectors.<BaseAppFragment>noOp(), bookmarkControllerProvider);
    // The raw cast lets the untyped noOp injector fill the superclass slot; it sets nothing there.
    this.mapsFilteredListFragmentMembersInjector = MapsFilteredListFragment_MembersInjector.create((MembersInjector) MembersInjectors.noOp(), reactiveDataFacadeProvider, bookmarkControllerProvider);
    this.mentionsFragmentMembersInjector = MentionsFragment_MembersInjector.create(baseFragmentMembersInjector, reactiveDataFacadeProvider);
    this.modalActivityMembersInjector = ModalActivity_MembersInjector.create(baseAppActivityMembersInjector);
    this.modalEventActivityMembersInjector = ModalEventActivity_MembersInjector.create(baseAppActivityMembersInjector);
    this.myScheduleFragmentMembersInjector = MyScheduleFragment_MembersInjector.create(baseFragmentMembersInjector, sessionReminderControllerProvider);
    this.newNoteFragmentMembersInjector = NewNoteFragment_MembersInjector.create(baseFragmentMembersInjector, briefcaseEventIdProvider, reactiveDataFacadeProvider);
    this.newsQueryFragmentMembersInjector = NewsQueryFragment_MembersInjector.create(baseFragmentMembersInjector, rssClientProvider);
    this.notificationCenterFragmentMembersInjector = NotificationCenterFragment_MembersInjector.create(baseFragmentMembersInjector, reactiveDataFacadeProvider, briefcaseHelperProvider, appIdProvider);
    this.photoDetailsFragmentMembersInjector = PhotoDetailsFragment_MembersInjector.create(baseFragmentMembersInjector, keenHelperProvider, socialProvider, reactiveDataFacadeProvider, localTimelineManagerProvider, flowUtilsProvider);
    this.placeFragmentMembersInjector = PlaceFragment_MembersInjector.create(baseFragmentMembersInjector, guideActionFabControllerProvider);
    this.postDetailsFragmentMembersInjector = PostDetailsFragment_MembersInjector.create(baseFragmentMembersInjector, socialProvider, reactiveDataFacadeProvider, keenHelperProvider, flowUtilsProvider);
    this.profileContactsFragmentMembersInjector = ProfileContactsFragment_MembersInjector.create(baseFragmentMembersInjector, flowUtilsProvider, objectMapperProvider, reactiveDataFacadeProvider, socialProvider);
    this.profileInformationFragmentMembersInjector = ProfileInformationFragment_MembersInjector.create(baseFragmentMembersInjector, reactiveDataFacadeProvider, flowUtilsProvider);
    // Sets the facade, app preferences, SocialProvider, HoustonProvider and both ids over a noOp
    // BaseAppFragment slot.
    this.profileSettingsFragmentMembersInjector = ProfileSettingsFragment_MembersInjector.create(MembersInjectors.<BaseAppFragment>noOp(), reactiveDataFacadeProvider, applicationPreferencesProvider, socialProvider, houstonProvider, appIdProvider, eventIdProvider);
    this.profileTagsFragmentMembersInjector = ProfileTagsFragment_MembersInjector.create(baseFragmentMembersInjector);
    this.resetPasswordStep1FragmentMembersInjector = ResetPasswordStep1Fragment_MembersInjector.create(baseFragmentMembersInjector, socialProvider);
    this.resetPasswordStep2FragmentMembersInjector = ResetPasswordStep2Fragment_MembersInjector.create(baseFragmentMembersInjector, socialProvider);
    this.scheduleFilteredListFragmentMembersInjector = ScheduleFilteredListFragment_MembersInjector.create(baseFragmentMembersInjector, sessionReminderControllerProvider);
    // Hands the fragment the scoped stage preferences object itself.
    this.schedulePagerFragmentMembersInjector = SchedulePagerFragment_MembersInjector.create(baseFragmentMembersInjector, stagePreferencesProvider);
    // Another SearchableFragment noOp; search gets the facade and both scoped controllers.
    this.searchFragmentMembersInjector = SearchFragment_MembersInjector.create(MembersInjectors.<SearchableFragment>noOp(), reactiveDataFacadeProvider, bookmarkControllerProvider, sessionReminderControllerProvider);
    // Chains BasePostFragment, which already sets the facade, then adds SocialProvider, mapper,
    // FlowUtils and LocalTimelineManager.
    this.sendMessageFragmentMembersInjector = SendMessageFragment_MembersInjector.create(basePostFragmentMembersInjector, socialProvider, objectMapperProvider, flowUtilsProvider, localTimelineManagerProvider);
    // The session screen takes a new RatingPanelController and GuideActionFabController per get(),
    // next to the scoped BookmarkController.
    this.sessionFragmentMembersInjector = SessionFragment_MembersInjector.create(baseFragmentMembersInjector, bookmarkControllerProvider, socialProvider, houstonProvider, keenHelperProvider, ratingPanelControllerProvider, guideActionFabControllerProvider);
    this.sessionPollsFragmentMembersInjector = SessionPollsFragment_MembersInjector.create(MembersInjectors.<BaseAppFragment>noOp(), socialProvider);
    this.signupFragmentMembersInjector = SignupFragment_MembersInjector.create(baseLoginFragmentMembersInjector);
    this.socialButtonsFragmentMembersInjector = SocialButtonsFragment_MembersInjector.create(baseFragmentMembersInjector, reactiveDataFacadeProvider);
    this.socialPanelFragmentMembersInjector = SocialPanelFragment_MembersInjector.create(MembersInjectors.<BaseAppFragment>noOp(), reactiveDataFacadeProvider, objectMapperProvider, socialProvider);
    this.speakerDetailsFragmentMembersInjector = SpeakerDetailsFragment_MembersInjector.create(baseDetailsFragmentMembersInjector);
    this.speakersFragmentMembersInjector = SpeakersFragment_MembersInjector.create(baseFragmentMembersInjector, bookmarkControllerProvider);
    // Unlike the other activities, no base activity injector is passed, so only these six
    // providers reach SplashActivity.
    this.splashActivityMembersInjector = SplashActivity_MembersInjector.create(houstonProvider, socialProvider, keenHelperProvider, appMetadataHelperProvider, applicationPreferencesProvider, objectMapperProvider);
    this.sponsorDetailsFragmentMembersInjector = SponsorDetailsFragment_MembersInjector.create(baseDetailsFragmentMembersInjector);
    this.sponsorsFragmentMembersInjector = SponsorsFragment_MembersInjector.create(baseFragmentMembersInjector, bookmarkControllerProvider);
    // Superclass injector for TimeLineAdapter; it supplies the LocalTimelineManager,
    // SocialProvider and FlowUtils.
    this.baseSocialContentAdapterMembersInjector = BaseSocialContentAdapter_MembersInjector.create(localTimelineManagerProvider, socialProvider, flowUtilsProvider);
    this.timeLineAdapterMembersInjector = TimeLineAdapter_MembersInjector.create(baseSocialContentAdapterMembersInjector);
    // Gets a TimeLineAgregator, new per get(), alongside the shared timeline manager and the app
    // preferences.
    this.timeLineFragmentMembersInjector = TimeLineFragment_MembersInjector.create(baseFragmentMembersInjector, timeLineAgregatorProvider, houstonProvider, reactiveDataFacadeProvider, keenHelperProvider, flowUtilsProvider, localTimelineManagerProvider, applicationPreferencesProvider);
    this.twitterQueryFragmentMembersInjector = TwitterQueryFragment_MembersInjector.create(baseFragmentMembersInjector, reactiveDataFacadeProvider, flowUtilsProvider, appMetadataHelperProvider);
    // Takes the event id and app id separately, over a noOp BaseAppFragment slot.
    this.viewNoteFragmentMembersInjector = ViewNoteFragment_MembersInjector.create(MembersInjectors.<BaseAppFragment>noOp(), eventIdProvider, appIdProvider, reactiveDataFacadeProvider);
  }

  /**
   * Returns the scoped instance, creating and injecting it on the first call.
   */
  @Override
  public HoustonProvider getHoustonProvider() {
    return houstonProvider.get();
  }

  /**
   * Scoped as well: repeated calls return the facade that the injected screens share.
   */
  @Override
  public ReactiveDataFacade getReactiveDataFacade() {
    return reactiveDataFacadeProvider.get();
  }

  /**
   * The same controller that the schedule, search, tag and details screens receive, since its
   * provider is scoped.
   */
  @Override
  public SessionReminderController getSessionReminderController() {
    return sessionReminderControllerProvider.get();
  }
  /**
   * Private overloads used only by the factories in initialize() to fill services they built with
   * new or took from the module; they are not part of AppStageComponent.
   */
  private void inject(PersistanceManager instance) {
    persistanceManagerMembersInjector.injectMembers(instance);
  }

  private void inject(FeedbackSettingsReactiveDataset instance) {
    feedbackSettingsReactiveDatasetMembersInjector.injectMembers(instance);
  }

  private void inject(KeenHelper instance) {
    keenHelperMembersInjector.injectMembers(instance);
  }

  private void inject(BriefcaseHelper instance) {
    briefcaseHelperMembersInjector.injectMembers(instance);
  }

  private void inject(HoustonProvider instance) {
    houstonProviderMembersInjector.injectMembers(instance);
  }

  /**
   * Each public inject delegates to the injector built for exactly that class; the instance must
   * be passed with that static type to get its full set of fields.
   */
  @Override
  public void inject(AddEmailFragment instance) {
    addEmailFragmentMembersInjector.injectMembers(instance);
  }

  @Override
  public void inject(AddTagFragment instance) {
    addTagFragmentMembersInjector.injectMembers(instance);
  }

  @Override
  public void inject(AdsGalleryFragment instance) {
    adsGalleryFragmentMembersInjector.injectMembers(instance);
  }

  @Override
  public void inject(AttendeeFilteredListFragment instance) {
    attendeeFilteredListFragmentMembersInjector.injectMembers(instance);
  }

  @Override
  public void inject(AttendeeFragment instance) {
    attendeeFragmentMembersInjector.injectMembers(instance);
  }

  @Override
  public void inject(AttendeeProfileFragment instance) {
    attendeeProfileFragmentMembersInjector.injectMembers(instance);
  }

  @Override
  public void inject(BadgePanelFragment instance) {
    badgePanelFragmentMembersInjector.injectMembers(instance);
  }

  @Override
  public void inject(BarcodeScannerFragment instance) {
    barcodeScannerFragmentMembersInjector.injectMembers(instance);
  }

  /**
   * Runs the provider-less BaseFragment injector, so it fills nothing from this graph.
   */
  @Override
  public void inject(BaseFragment instance) {
    baseFragmentMembersInjector.injectMembers(instance);
  }

  /**
   * Uses the BaseAppActivity chain, with nothing added at BaseMainActivity level.
   */
  @Override
  public void inject(BaseMainActivity instance) {
    baseMainActivityMembersInjector.injectMembers(instance);
  }

  @Override
  public void inject(BookmarkByEventFragment instance) {
    bookmarkByEventFragmentMembersInjector.injectMembers(instance);
  }

  @Override
  public void inject(ChangeEmailFragment instance) {
    changeEmailFragmentMembersInjector.injectMembers(instance);
  }

  @Override
  public void inject(ChangePasswordFragment instance) {
    changePasswordFragmentMembersInjector.injectMembers(instance);
  }

  @Override
  public void inject(ChatFragment instance) {
    chatFragmentMembersInjector.injectMembers(instance);
  }

  @Override
  public void inject(DayFragment instance) {
    dayFragmentMembersInjector.injectMembers(instance);
  }

  @Override
  public void inject(DetailsActivity instance) {
    detailsActivityMembersInjector.injectMembers(instance);
  }

  @Override
  public void inject(EditMessageFragment instance) {
    editMessageFragmentMembersInjector.injectMembers(instance);
  }

  @Override
  public void inject(EventBadgeSettingsFragment instance) {
    eventBadgeSettingsFragmentMembersInjector.injectMembers(instance);
  }

  @Override
  public void inject(EventCardFragment instance) {
    eventCardFragmentMembersInjector.injectMembers(instance);
  }

  @Override
  public void inject(EventCodeFragment instance) {
    eventCodeFragmentMembersInjector.injectMembers(instance);
  }

  @Override
  public void inject(EventbriteLoginFragment instance) {
    eventbriteLoginFragmentMembersInjector.injectMembers(instance);
  }

  @Override
  public void inject(EventsListFragment instance) {
    eventsListFragmentMembersInjector.injectMembers(instance);
  }

  @Override
  public void inject(ExhibitMapQueryFragment instance) {
    exhibitMapQueryFragmentMembersInjector.injectMembers(instance);
  }

  @Override
  public void inject(ExhibitorDetailsFragment instance) {
    exhibitorDetailsFragmentMembersInjector.injectMembers(instance);
  }

  @Override
  public void inject(ExhibitorsFragment instance) {
    exhibitorsFragmentMembersInjector.injectMembers(instance);
  }

  @Override
  public void inject(FeatureBookmarksFragment instance) {
    featureBookmarksFragmentMembersInjector.injectMembers(instance);
  }

  @Override
  public void inject(FullScreenActivity instance) {
    fullScreenActivityMembersInjector.injectMembers(instance);
  }

  @Override
  public void inject(GcmIntentService instance) {
    gcmIntentServiceMembersInjector.injectMembers(instance);
  }

  /**
   * Runs the BaseAppActivity chain, then sets a fresh ReminderHelper and the scoped feedback
   * settings dataset.
   */
  @Override
  public void inject(GuideActivity instance) {
    guideActivityMembersInjector.injectMembers(instance);
  }

  @Override
  public void inject(GuideDashboardFragment instance) {
    guideDashboardFragmentMembersInjector.injectMembers(instance);
  }

  @Override
  public void inject(GuideDashboardGridFragment instance) {
    guideDashboardGridFragmentMembersInjector.injectMembers(instance);
  }

  @Override
  public void inject(GuideDashboardListFragment instance) {
    guideDashboardListFragmentMembersInjector.injectMembers(instance);
  }

  @Override
  public void inject(InteractiveMapFragment instance) {
    interactiveMapFragmentMembersInjector.injectMembers(instance);
  }

  @Override
  public void inject(LeftMenuFragment instance) {
    leftMenuFragmentMembersInjector.injectMembers(instance);
  }

  @Override
  public void inject(LikesListFragment instance) {
    likesListFragmentMembersInjector.injectMembers(instance);
  }

  @Override
  public void inject(LoginFragment instance) {
    loginFragmentMembersInjector.injectMembers(instance);
  }

  @Override
  public void inject(LogoutActivity instance) {
    logoutActivityMembersInjector.injectMembers(instance);
  }

  @Override
  public void inject(MainActivity instance) {
    mainActivityMembersInjector.injectMembers(instance);
  }

  @Override
  public void inject(MapListFragment instance) {
    mapListFragmentMembersInjector.injectMembers(instance);
  }

  @Override
  public void inject(MapsFilteredListFragment instance) {
    mapsFilteredListFragmentMembersInjector.injectMembers(instance);
  }

  @Override
  public void inject(MentionsFragment instance) {
    mentionsFragmentMembersInjector.injectMembers(instance);
  }

  @Override
  public void inject(ModalActivity instance) {
    modalActivityMembersInjector.injectMembers(instance);
  }

  @Override
  public void inject(ModalEventActivity instance) {
    modalEventActivityMembersInjector.injectMembers(instance);
  }

  @Override
  public void inject(MyScheduleFragment instance) {
    myScheduleFragmentMembersInjector.injectMembers(instance);
  }

  @Override
  public void inject(NewNoteFragment instance) {
    newNoteFragmentMembersInjector.injectMembers(instance);
  }

  @Override
  public void inject(NewsQueryFragment instance) {
    newsQueryFragmentMembersInjector.injectMembers(instance);
  }

  @Override
  public void inject(NotificationCenterFragment instance) {
    notificationCenterFragmentMembersInjector.injectMembers(instance);
  }

  @Override
  public void inject(PhotoDetailsFragment instance) {
    photoDetailsFragmentMembersInjector.injectMembers(instance);
  }

  @Override
  public void inject(PlaceFragment instance) {
    placeFragmentMembersInjector.injectMembers(instance);
  }

  @Override
  public void inject(PostDetailsFragment instance) {
    postDetailsFragmentMembersInjector.injectMembers(instance);
  }

  @Override
  public void inject(ProfileContactsFragment instance) {
    profileContactsFragmentMembersInjector.injectMembers(instance);
  }

  @Override
  public void inject(ProfileInformationFragment instance) {
    profileInformationFragmentMembersInjector.injectMembers(instance);
  }

  @Override
  public void inject(ProfileSettingsFragment instance) {
    profileSettingsFragmentMembersInjector.injectMembers(instance);
  }

  @Override
  public void inject(ProfileTagsFragment instance) {
    profileTagsFragmentMembersInjector.injectMembers(instance);
  }

  @Override
  public void inject(ResetPasswordStep1Fragment instance) {
    resetPasswordStep1FragmentMembersInjector.injectMembers(instance);
  }

  @Override
  public void inject(ResetPasswordStep2Fragment instance) {
    resetPasswordStep2FragmentMembersInjector.injectMembers(instance);
  }

  @Override
  public void inject(ScheduleFilteredListFragment instance) {
    scheduleFilteredListFragmentMembersInjector.injectMembers(instance);
  }

  @Override
  public void inject(SchedulePagerFragment instance) {
    schedulePagerFragmentMembersInjector.injectMembers(instance);
  }

  @Override
  public void inject(SearchFragment instance) {
    searchFragmentMembersInjector.injectMembers(instance);
  }

  @Override
  public void inject(SendMessageFragment instance) {
    sendMessageFragmentMembersInjector.injectMembers(instance);
  }

  @Override
  public void inject(SessionFragment instance) {
    sessionFragmentMembersInjector.injectMembers(instance);
  }

  @Override
  public void inject(SessionPollsFragment instance) {
    sessionPollsFragmentMembersInjector.injectMembers(instance);
  }

  @Override
  public void inject(SignupFragment instance) {
    signupFragmentMembersInjector.injectMembers(instance);
  }

  @Override
  public void inject(SocialButtonsFragment instance) {
    socialButtonsFragmentMembersInjector.injectMembers(instance);
  }

  @Override
  public void inject(SocialPanelFragment instance) {
    socialPanelFragmentMembersInjector.injectMembers(instance);
  }

  @Override
  public void inject(SpeakerDetailsFragment instance) {
    speakerDetailsFragmentMembersInjector.injectMembers(instance);
  }

  @Override
  public void inject(SpeakersFragment instance) {
    speakersFragmentMembersInjector.injectMembers(instance);
  }

  /**
   * Fills only the six fields named in its injector, without the BaseAppActivity chain.
   */
  @Override
  public void inject(SplashActivity instance) {
    splashActivityMembersInjector.injectMembers(instance);
  }

  @Override
  public void inject(SponsorDetailsFragment instance) {
    sponsorDetailsFragmentMembersInjector.injectMembers(instance);
  }

  @Override
  public void inject(SponsorsFragment instance) {
    sponsorsFragmentMembersInjector.injectMembers(instance);
  }

  /**
   * Fills only BaseSocialContentAdapter fields; TimeLineAdapter's injector adds none of its own.
   */
  @Override
  public void inject(TimeLineAdapter instance) {
    timeLineAdapterMembersInjector.injectMembers(instance);
  }

  @Override
  public void inject(TimeLineFragment instance) {
    timeLineFragmentMembersInjector.injectMembers(instance);
  }

  @Override
  public void inject(TwitterQueryFragment instance) {
    twitterQueryFragmentMembersInjector.injectMembers(instance);
  }

  @Override
  public void inject(ViewNoteFragment instance) {
    viewNoteFragmentMembersInjector.injectMembers(instance);
  }

  /**
   * Collects the two inputs; calling a setter again replaces the value it set before.
   */
  public static final class Builder {
    private AppStageModule appStageModule;
    private SystemComponent systemComponent;

    private Builder() {
    }

    /**
     * Checks both inputs before constructing, so initialize() never sees a null module or system
     * component.
     */
    public AppStageComponent build() {
      if (appStageModule == null) {
        throw new IllegalStateException("appStageModule must be set");
      }
      if (systemComponent == null) {
        throw new IllegalStateException("systemComponent must be set");
      }
      // Each call builds a new component, so scoped objects are not shared between components
      // built from the same Builder.
      return new DaggerAppStageComponent(this);
    }

    /**
     * Rejects null at once with NullPointerException, so a null argument is reported here, while
     * never calling this is reported by build().
     */
    public Builder appStageModule(AppStageModule appStageModule) {
      if (appStageModule == null) {
        throw new NullPointerException("appStageModule");
      }
      this.appStageModule = appStageModule;
      return this;
    }

    /**
     * Same null check as above; the component keeps this reference and calls its getters on every
     * forwarded get().
     */
    public Builder systemComponent(SystemComponent systemComponent) {
      if (systemComponent == null) {
        throw new NullPointerException("systemComponent");
      }
      this.systemComponent = systemComponent;
      return this;
    }
  }
}
