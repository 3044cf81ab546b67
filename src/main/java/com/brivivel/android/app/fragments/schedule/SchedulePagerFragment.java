/*
 * Shows a schedule feature's days as ViewPager pages under a date tab strip, filled once the app
 * config stream delivers the feature whose id is mId. The adapter starts empty in onCreate, and a
 * data-set observer refreshes the tabs when days arrive. The config subscriber sorts the days, may
 * set a time zone subtitle on the toolbar, and picks the starting page. Page selections are stored
 * in SharedPreferences under keys suffixed with mId, together with the day of year, so the same
 * day reopens the same page. Scroll events from pages toggle the FAB, and a BehaviorSubject drives
 * the filter menu item's visibility.
 */
package com.brivivel.android.app.fragments.schedule;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.DataSetObserver;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;

import com.brivivel.android.app.dagger.components.AppStageComponent;
import com.brivivel.android.app.fragments.base.BaseAppFragment;
import com.brivivel.android.app.fragments.guide.filter.ScheduleFilteredListFragmentBuilder;
import com.brivivel.android.app.model.features.guide.ScheduleFeature;
import com.brivivel.android.app.model.features.items.Day;
import com.brivivel.android.app.utils.AppStageInjectable;
import com.brivivel.android.app.utils.ScrollableContainer;
import com.brivivel.android.app.utils.Utils;
import com.brivivel.android.app.utils.rx.RxUtils;
import com.brivivel.android.app.widget.SchedulePagerTabStripView;
import com.brivivel.conf6sszen.R;
import com.github.clans.fab.FloatingActionButton;
import com.hannesdorfmann.fragmentargs.annotation.Arg;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.inject.Inject;

import org.threeten.bp.LocalDate;
import org.threeten.bp.LocalDateTime;
import org.threeten.bp.ZoneId;
import org.threeten.bp.ZoneOffset;
import org.threeten.bp.temporal.ChronoUnit;

import rx.subjects.BehaviorSubject;

import timber.log.Timber;

/**
 * Fragment with days in Pager Strip.
 *
 * Bundle args:
 * <p><ul>
 *     <li> "title" - fragment title.</li>
 * </ul></p>
 */
public class SchedulePagerFragment extends BaseAppFragment implements AppStageInjectable, SchedulePagerTabStripView.DateTitleAdapter {

    @Override
    protected int getLayoutId() {
        return R.layout.schedule_pager;
    }

    /**
     * Bundle key for the current page, written in onSaveInstanceState and read back by the config
     * subscriber after recreation.
     */
    public static final String SELECTED_PAGE = "selected_page";

    /**
     * Set by the generated view binder and nulled on unbind, so these are usable only while the
     * view exists.
     */
    View mContentView;
    View mNoContentView;
    ViewPager mViewPager;
    SchedulePagerTabStripView mTabs;
    FloatingActionButton mFab;

    /**
     * Selects the schedule feature from app config and suffixes both preference keys, so each
     * schedule remembers its own page.
     */
    @Arg String mId;
    @Arg(key = "title") String mTitle;

    @Inject SharedPreferences mPrefs;
    String lastDayOfVisitKey;
    String lastVisitedDayKey;

    SchedulePagerAdapter mAdapter;

    // day of year
    int todayDatOfYear;

    /**
     * Starts true so the filter item shows until setFilterVisible(false); as a BehaviorSubject it
     * replays the latest value to the menu subscription, even one made after the value was set.
     */
    private final BehaviorSubject<Boolean> mFilterVisibilitySubject = BehaviorSubject.create(true);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setHasOptionsMenu(true);

        // in all purposes, this fragment is always empty until rx gets the feature from it's base activity.
        mAdapter = new SchedulePagerAdapter(getChildFragmentManager(), mId, Collections.<Day>emptyList());

        // update tabs after adapter has some data
        mAdapter.registerDataSetObserver(new DataSetObserver() {
            @Override
            public void onChanged() {
                // Runs after setDays in the config subscriber, which only starts once
                // onViewCreated has bound mTabs.
                mTabs.updateTabs();
            }
        });

        lastDayOfVisitKey = "LAST_DAY_I_LOOKED_AT_" + mId;
        lastVisitedDayKey = "LAST_VISITED_DAT_AT_" + mId;
        // Captured once per creation; stored with each selected page and compared on the next
        // fresh start to decide whether to restore that page.
        todayDatOfYear = LocalDate.now().getDayOfYear();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        mTabs.setDateTitleAdapter(this);

        mViewPager.setPageMargin(getResources().getDimensionPixelSize(R.dimen.normal_margin));
        // keep three adjacent pages alive for swiping
        mViewPager.setOffscreenPageLimit(3);

        // The FAB uses the app color normally and a darker shade of it when pressed.
        final int primaryColor = getBaseActivity().getAppColor();
        mFab.setColorNormal(primaryColor);
        final int pressedColor = Utils.darkerColor(primaryColor);
        mFab.setColorPressed(pressedColor);

        // set initial adapter
        mViewPager.setAdapter(mAdapter);

        // bind tabs, it needs to have adapter and viewpager at once
        mTabs.setViewPager(mViewPager);

        // A local copy of mId for the config lambda.
        final String id = mId;
        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // saving selected day, to start with it on fragment creation
                Timber.d("saving");
                // Stores today's day of year next to the page index so a restore happens only on
                // the same day; every page change also re-shows the FAB, undoing a hide from
                // scrolling up on the previous page.
                mPrefs.edit()
                        .putInt(lastDayOfVisitKey, todayDatOfYear)
                        .putInt(lastVisitedDayKey, position).apply();

                showFAB(true);
            }
        });

        // init it from here
        addViewSubscription(getBaseActivity().getHoustonProvider().getApplicationConfig()
                        .subscribe(appConfig -> {
                            // Assumes the feature with this id is a ScheduleFeature; any other
                            // type throws ClassCastException here.
                            final ScheduleFeature feature = (ScheduleFeature) appConfig.data.getFeatureById(id);

                            // Sorts a copy, leaving the config list unchanged; page indexes,
                            // stored positions and getPageDate all refer to this sorted order.
                            List<Day> days = new ArrayList<>(feature.days);
                            Collections.sort(days, Utils.compareBy(input -> input.date));
                            // set this data into adapter
                            mAdapter.setDays(days);

                            // Falls back to UTC when the feature has no time zone setting;
                            // ZoneId.of throws on an id it cannot parse.
                            ZoneId scheduleTz;
                            final String scheduleTimezone = Utils.nullSafe(() -> feature.settings.timeZone);
                            if (scheduleTimezone == null) {
                                scheduleTz = ZoneId.of("UTC");
                            } else {
                                scheduleTz = ZoneId.of(scheduleTimezone);
                            }
                            final ZoneId currentTz = ZoneId.systemDefault();

                            final LocalDateTime localDateTime = LocalDateTime.now();

                            // Compares offsets at the current moment, not zone ids, so a schedule
                            // in Europe/Berlin viewed on a device set to Europe/Paris gets no
                            // subtitle, since both are +01:00.
                            final ZoneOffset scheduleTzOffset = localDateTime.atZone(scheduleTz).getOffset();
                            final ZoneOffset currentTzOffset = localDateTime.atZone(currentTz).getOffset();

                            if (!currentTzOffset.equals(scheduleTzOffset)) {
                                final String offsetTimezone;
                                // With a zero offset only the zone id is shown, e.g. "UTC";
                                // otherwise the offset id such as "+02:00" follows it.
                                if (scheduleTzOffset.getTotalSeconds() == 0)
                                    offsetTimezone = "";
                                else offsetTimezone = scheduleTzOffset.getId();

                                final String subtitle = getString(R.string.timzeone_s, scheduleTz.getId(), offsetTimezone);
                                getBaseActivity().getToolbar().setSubtitle(subtitle);
                            }

                            // Only a fresh start picks a page by date; after recreation the saved
                            // SELECTED_PAGE is used instead.
                            if (savedInstanceState == null) {
                                // trying to show the last opened page if it was viewed on the same day
                                final int pageOfDay = mPrefs.getInt(lastDayOfVisitKey, -1);
                                if (pageOfDay == todayDatOfYear) {
                                    Timber.d("today is the same day, loading last opened schedule day");
                                    final int day = mPrefs.getInt(lastVisitedDayKey, -1);
                                    Timber.d("last visited day is %d", day);
                                    // The count check skips a stored page beyond the current day
                                    // list; false jumps without animation.
                                    if (day != -1 && day < mAdapter.getCount()) {
                                        mViewPager.setCurrentItem(day, false);
                                    }
                                } else {
                                    // Today is taken in the schedule's zone, so day boundaries
                                    // follow the event's time zone rather than the device's.
                                    final LocalDate today = LocalDate.now(scheduleTz);
                                    // Searches only when the last day is after today; if today is
                                    // the last day or later, the else branch shows the last page.
                                    if (days.size() > 0 && today.isBefore(days.get(days.size() - 1).date.toLocalDate())) {
                                        int closestDayIndex = 0;
                                        int minDiff = Integer.MAX_VALUE;
                                        for (int i = 0; i < days.size(); i++) {
                                            final Day checkedDay = days.get(i);
                                            final LocalDate checkedDate = checkedDay.date.toLocalDate();
                                            final int diff = (int) Math.abs(ChronoUnit.DAYS.between(today, checkedDate));

                                            // Only dates on or after today qualify, and strict <
                                            // keeps the earliest on ties; e.g. dates 10, 12 and 14
                                            // with today 11 skip 10, then take 12 with diff 1,
                                            // giving index 1.
                                            if (diff < minDiff && checkedDate.compareTo(today) >= 0) {
                                                minDiff = diff;
                                                closestDayIndex = i;
                                            }
                                        }

                                        mViewPager.setCurrentItem(closestDayIndex);
                                    } else {
                                        // no days in future, show last
                                        final int lastDay;
                                        // An empty list still selects page 0.
                                        if (days.size() > 0) {
                                            lastDay = days.size() - 1;
                                        } else {
                                            lastDay = 0;
                                        }

                                        mViewPager.setCurrentItem(lastDay);
                                    }
                                }
                            } else {
                                final int lastPosition = savedInstanceState.getInt(SELECTED_PAGE);
                                // Guards against a saved page beyond the loaded day count.
                                if (lastPosition < mAdapter.getCount()) {
                                    mViewPager.setCurrentItem(lastPosition, false);
                                }
                            }
                        })
        );
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt(SELECTED_PAGE, mViewPager.getCurrentItem());
    }

    /**
     * Subscribes again on each resume: null events are dropped, switchMap follows only the latest
     * page's direction stream, and scrolling UP hides the FAB while any other direction shows it.
     */
    @Override
    public void onResume() {
        super.onResume();

        // subscribes to update fab visibility
        addResumeSubscription(mAdapter.getScrollEvents()
                .filter(RxUtils.notNull)
                .switchMap(it -> it.first)
                .subscribe(scrollDirection -> showFAB(!ScrollableContainer.Direction.UP.equals(scrollDirection)))
        );
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Clears the time zone subtitle the config subscriber may have set, so it does not stay on
        // the toolbar for the next content.
        getBaseActivity().getToolbar().setSubtitle(null);
    }

    /**
     * Reached through the binder's debounced FAB click; switches to the personal schedule for the
     * same mId.
     */
    protected void openMySchedule() {
        getBaseActivity().switchContent(MyScheduleFragment.newInstance(mId));
    }

    /**
     * Both show and hide are animated.
     */
    void showFAB(boolean visible) {
        if (visible) {
            mFab.show(true);
        } else {
            mFab.hide(true);
        }
    }

    void setFilterVisible(boolean visible) {
        mFilterVisibilitySubject.onNext(visible);
    }

    @Override
    public void injectMembers(AppStageComponent component) {
        component.inject(this);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.search_filter, menu);

        final MenuItem filterItem = menu.findItem(R.id.menu_filter);
        // Follows the subject for the lifetime of the view subscriptions; the replayed current
        // value sets the item at once.
        addViewSubscription(mFilterVisibilitySubject
                .asObservable()
                .subscribe(visible -> {
                    filterItem.setVisible(visible);
                }));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        switch (menuItem.getItemId()) {
            case R.id.menu_filter:
                // Opens the filtered list for this schedule; super's result is returned even when
                // the item was handled here.
                getBaseActivity().switchContent(
                        new ScheduleFilteredListFragmentBuilder(mId).build());
                break;
        }
        return super.onOptionsItemSelected(menuItem);
    }

    @Override
    public String getTitle(Context c) {
        // Read from the "title" argument bundle rather than the mTitle field.
        return Utils.nullSafe(() -> getArguments().getString("title"));
    }

    @Override
    public LocalDate getPageDate(int index) {
        // Indexes the adapter's sorted days, the same order as the pages; an index outside that
        // list throws.
        return mAdapter.days.get(index).date.toLocalDate();
    }
}
