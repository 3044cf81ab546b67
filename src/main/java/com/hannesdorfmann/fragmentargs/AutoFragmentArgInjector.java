/*
 * Routes a fragment to the static injectArguments of its matching builder by comparing the
 * object's exact runtime class against a fixed list of fragment classes. The first match calls the
 * builder and returns at once. An object that matches none falls through, and the method ends
 * without effect. No state is kept between calls, so it can be called for each fragment in any
 * order.
 */
package com.hannesdorfmann.fragmentargs;

/**
 * Written by hand in place of the class the FragmentArgs processor generates: FragmentArgs.inject
 * loads it by name and passes each fragment here. A fragment whose class has a builder gets its
 * arguments read back into its fields; any other object is left alone.
 */
public final class AutoFragmentArgInjector implements FragmentArgsInjector {

  @Override
  public void inject(Object target) {
    // A null target throws NullPointerException here, before any comparison is made.
    Class<?> targetClass = target.getClass();

    // The comparison uses == on Class objects, not instanceof, so a subclass of a listed fragment
    // does not match and reaches no builder unless it has a branch of its own.
    if (targetClass == com.brivivel.android.app.fragments.ChatFragment.class) {
      // The cast cannot fail, because this branch is entered only when the runtime class is
      // exactly the cast type.
      com.brivivel.android.app.fragments.ChatFragmentBuilder.injectArguments((com.brivivel.android.app.fragments.ChatFragment) target);
      // Returning at once limits each call to at most one builder; since the classes are all
      // distinct, the order of the branches never changes which one runs.
      return;
    }
    if (targetClass == com.brivivel.android.app.fragments.EventCardFragment.class) {
      com.brivivel.android.app.fragments.EventCardFragmentBuilder.injectArguments((com.brivivel.android.app.fragments.EventCardFragment) target);
      return;
    }
    if (targetClass == com.brivivel.android.app.fragments.LikesListFragment.class) {
      com.brivivel.android.app.fragments.LikesListFragmentBuilder.injectArguments((com.brivivel.android.app.fragments.LikesListFragment) target);
      return;
    }
    if (targetClass == com.brivivel.android.app.fragments.LoginFragment.class) {
      com.brivivel.android.app.fragments.LoginFragmentBuilder.injectArguments((com.brivivel.android.app.fragments.LoginFragment) target);
      return;
    }
    if (targetClass == com.brivivel.android.app.fragments.PostDetailsFragment.class) {
      com.brivivel.android.app.fragments.PostDetailsFragmentBuilder.injectArguments((com.brivivel.android.app.fragments.PostDetailsFragment) target);
      return;
    }
    // Fragments in subpackages are referenced by fully qualified name, so moving or renaming a
    // fragment or its builder means editing both the class test and the call in its branch.
    if (targetClass == com.brivivel.android.app.fragments.bookmarks.FeatureBookmarksFragment.class) {
      com.brivivel.android.app.fragments.bookmarks.FeatureBookmarksFragmentBuilder.injectArguments((com.brivivel.android.app.fragments.bookmarks.FeatureBookmarksFragment) target);
      return;
    }
    if (targetClass == com.brivivel.android.app.fragments.guide.ExhibitorDetailsFragment.class) {
      com.brivivel.android.app.fragments.guide.ExhibitorDetailsFragmentBuilder.injectArguments((com.brivivel.android.app.fragments.guide.ExhibitorDetailsFragment) target);
      return;
    }
    if (targetClass == com.brivivel.android.app.fragments.guide.InteractiveMapFeatureFragment.class) {
      com.brivivel.android.app.fragments.guide.InteractiveMapFeatureFragmentBuilder.injectArguments((com.brivivel.android.app.fragments.guide.InteractiveMapFeatureFragment) target);
      return;
    }
    if (targetClass == com.brivivel.android.app.fragments.guide.InteractiveMapFragment.class) {
      com.brivivel.android.app.fragments.guide.InteractiveMapFragmentBuilder.injectArguments((com.brivivel.android.app.fragments.guide.InteractiveMapFragment) target);
      return;
    }
    // Each fragment that takes arguments needs its own branch like these; without one, its builder
    // is never called from here.
    if (targetClass == com.brivivel.android.app.fragments.guide.MapFiltersFragment.class) {
      com.brivivel.android.app.fragments.guide.MapFiltersFragmentBuilder.injectArguments((com.brivivel.android.app.fragments.guide.MapFiltersFragment) target);
      return;
    }
    if (targetClass == com.brivivel.android.app.fragments.guide.MapFragment.class) {
      com.brivivel.android.app.fragments.guide.MapFragmentBuilder.injectArguments((com.brivivel.android.app.fragments.guide.MapFragment) target);
      return;
    }
    if (targetClass == com.brivivel.android.app.fragments.guide.MapListFragment.class) {
      com.brivivel.android.app.fragments.guide.MapListFragmentBuilder.injectArguments((com.brivivel.android.app.fragments.guide.MapListFragment) target);
      return;
    }
    // This is the PagerFragment of the guide package; a class with the same simple name in another
    // package would need its own fully qualified branch.
    if (targetClass == com.brivivel.android.app.fragments.guide.PagerFragment.class) {
      com.brivivel.android.app.fragments.guide.PagerFragmentBuilder.injectArguments((com.brivivel.android.app.fragments.guide.PagerFragment) target);
      return;
    }
    if (targetClass == com.brivivel.android.app.fragments.guide.filter.AttendeeFilteredListFragment.class) {
      com.brivivel.android.app.fragments.guide.filter.AttendeeFilteredListFragmentBuilder.injectArguments((com.brivivel.android.app.fragments.guide.filter.AttendeeFilteredListFragment) target);
      return;
    }
    if (targetClass == com.brivivel.android.app.fragments.guide.filter.MapsFilteredListFragment.class) {
      com.brivivel.android.app.fragments.guide.filter.MapsFilteredListFragmentBuilder.injectArguments((com.brivivel.android.app.fragments.guide.filter.MapsFilteredListFragment) target);
      return;
    }
    if (targetClass == com.brivivel.android.app.fragments.guide.filter.ScheduleFilteredListFragment.class) {
      com.brivivel.android.app.fragments.guide.filter.ScheduleFilteredListFragmentBuilder.injectArguments((com.brivivel.android.app.fragments.guide.filter.ScheduleFilteredListFragment) target);
      return;
    }
    if (targetClass == com.brivivel.android.app.fragments.guide.filter.ScheduleFiltersFragment.class) {
      com.brivivel.android.app.fragments.guide.filter.ScheduleFiltersFragmentBuilder.injectArguments((com.brivivel.android.app.fragments.guide.filter.ScheduleFiltersFragment) target);
      return;
    }
    if (targetClass == com.brivivel.android.app.fragments.maps.MapFeatureFragment.class) {
      com.brivivel.android.app.fragments.maps.MapFeatureFragmentBuilder.injectArguments((com.brivivel.android.app.fragments.maps.MapFeatureFragment) target);
      return;
    }
    // Builders are used only through their static method, so no builder instance is created here.
    if (targetClass == com.brivivel.android.app.fragments.profile.ResetPasswordStep2Fragment.class) {
      com.brivivel.android.app.fragments.profile.ResetPasswordStep2FragmentBuilder.injectArguments((com.brivivel.android.app.fragments.profile.ResetPasswordStep2Fragment) target);
      return;
    }
    if (targetClass == com.brivivel.android.app.fragments.profile.SignupFragment.class) {
      com.brivivel.android.app.fragments.profile.SignupFragmentBuilder.injectArguments((com.brivivel.android.app.fragments.profile.SignupFragment) target);
      return;
    }
    if (targetClass == com.brivivel.android.app.fragments.profiles.AttendeeProfileFragment.class) {
      com.brivivel.android.app.fragments.profiles.AttendeeProfileFragmentBuilder.injectArguments((com.brivivel.android.app.fragments.profiles.AttendeeProfileFragment) target);
      return;
    }
    if (targetClass == com.brivivel.android.app.fragments.schedule.DayFragment.class) {
      com.brivivel.android.app.fragments.schedule.DayFragmentBuilder.injectArguments((com.brivivel.android.app.fragments.schedule.DayFragment) target);
      return;
    }
    if (targetClass == com.brivivel.android.app.fragments.schedule.MyScheduleFragment.class) {
      com.brivivel.android.app.fragments.schedule.MyScheduleFragmentBuilder.injectArguments((com.brivivel.android.app.fragments.schedule.MyScheduleFragment) target);
      return;
    }
    if (targetClass == com.brivivel.android.app.fragments.schedule.SchedulePagerFragment.class) {
      com.brivivel.android.app.fragments.schedule.SchedulePagerFragmentBuilder.injectArguments((com.brivivel.android.app.fragments.schedule.SchedulePagerFragment) target);
      return;
    }
    if (targetClass == com.brivivel.android.app.fragments.schedule.SessionFragment.class) {
      com.brivivel.android.app.fragments.schedule.SessionFragmentBuilder.injectArguments((com.brivivel.android.app.fragments.schedule.SessionFragment) target);
      return;
    }
    if (targetClass == com.brivivel.android.app.fragments.schedule.SessionPollsFragment.class) {
      com.brivivel.android.app.fragments.schedule.SessionPollsFragmentBuilder.injectArguments((com.brivivel.android.app.fragments.schedule.SessionPollsFragment) target);
      return;
    }
    if (targetClass == com.brivivel.android.app.fragments.settings.SocialPanelFragment.class) {
      com.brivivel.android.app.fragments.settings.SocialPanelFragmentBuilder.injectArguments((com.brivivel.android.app.fragments.settings.SocialPanelFragment) target);
      // After the last branch, control reaches the end of the method; unmatched objects, including
      // fragments without a builder, end up there too.
      return;
    }
  }
}
