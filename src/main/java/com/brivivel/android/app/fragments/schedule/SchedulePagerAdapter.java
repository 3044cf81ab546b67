/*
 * Feeds a ViewPager with day pages built by DayFragmentBuilder from featureId and the day list.
 * Whenever another page becomes primary, it publishes that page's scroll stream and position
 * through a BehaviorSubject. setDays swaps the list and tells the pager to refresh.
 */
package com.brivivel.android.app.fragments.schedule;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.util.Pair;
import android.view.ViewGroup;

import com.brivivel.android.app.model.features.items.Day;
import com.brivivel.android.app.utils.ScrollableContainer;
import com.brivivel.android.app.utils.ScrollableContainer.Direction;

import java.util.List;

import rx.Observable;
import rx.subjects.BehaviorSubject;

/**
 * One DayFragment per day of a schedule feature, in the order of the days given. The scroll
 * directions of the page on screen are offered through getScrollEvents.
 */
public class SchedulePagerAdapter extends FragmentStatePagerAdapter {

    private final String featureId;
    /**
     * Replaced as a whole by setDays. getItem and getCount read it, so it must not be null.
     */
    List<Day> days;

    // the scroll directions of the primary page, with its position
    private final BehaviorSubject<Pair<Observable<Direction>, Integer>> scrollEvents = BehaviorSubject.create();
    /**
     * The last page passed to setPrimaryItem. It is kept to tell a real page change apart from
     * repeated calls for the same page.
     */
    private Object primaryItem;

    public SchedulePagerAdapter(FragmentManager fm, String featureId, List<Day> days) {
        super(fm);
        this.featureId = featureId;
        this.days = days;
    }

    public void setDays(List<Day> days) {
        this.days = days;
        notifyDataSetChanged();
    }

    @Override
    public Fragment getItem(int position) {
        // Example: days [a, b, c] and position 1 give a DayFragment for b's id with
        // initialPosition 1. A position past the end of the list throws from List.get.
        return new DayFragmentBuilder(featureId, days.get(position).id, position).build();
    }

    @Override
    public int getCount() {
        return days.size();
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        super.setPrimaryItem(container, position, object);
        // Only a page change emits. A new page that is not a ScrollableContainer is still recorded
        // but emits nothing, so subscribers keep the previous page's stream.
        if (object != primaryItem) {
            primaryItem = object;
            if (object instanceof ScrollableContainer) {
                scrollEvents.onNext(Pair.create(((ScrollableContainer) object).getScrollObservable(), position));
            }
        }
    }

    /**
     * Emits, each time another page comes on screen, the scroll directions of that page (first)
     * and its position (second).
     */
    public Observable<Pair<Observable<Direction>, Integer>> getScrollEvents() {
        // Hides the subject so callers cannot push events. Because it is a BehaviorSubject, a new
        // subscriber first receives the latest pair, if there is one.
        return scrollEvents.asObservable();
    }
}
