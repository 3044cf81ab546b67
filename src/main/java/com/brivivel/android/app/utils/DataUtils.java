/*
 * Turns flat guide data into SortedData, a list of group names plus a map from name to items,
 * which list screens show as titled sections. Exhibitors and sponsors are first sorted by
 * PriorityComparator and then, unless the feature's sorting is manual, split into groups. Events
 * are split into checked-in, upcoming and past by their start date. The private helpers build
 * every result and share one rule: an empty group never gets a name in groups or an entry in data.
 */
package com.brivivel.android.app.utils;

import android.content.Context;
import android.text.TextUtils;

import com.brivivel.android.app.model.events.EventCard;
import com.brivivel.android.app.model.features.HasPriority;
import com.brivivel.android.app.model.features.guide.list.ExhibitorsFeature;
import com.brivivel.android.app.model.features.guide.list.SponsorsFeature;
import com.brivivel.android.app.model.features.items.Exhibitor;
import com.brivivel.android.app.model.features.items.Group;
import com.brivivel.android.app.model.features.items.Sponsor;
import com.brivivel.android.app.providers.ReactiveDataFacade;
import com.brivivel.conf6sszen.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Ordering and grouping of guide items.
 */
public class DataUtils {

    /**
     * The sorting that keeps the configured order.
     */
    private static final String SORTING_MANUAL = "manual";

    /**
     * The only group of a manually sorted list.
     */
    private static final String GROUP_MANUAL = "MANUAL";

    /**
     * Items split into named groups: the group names in display order and the items of each.
     */
    public static class SortedData<K, V> {
        /**
         * These are the groups in display order. Every name here has a non-empty list in data, and
         * data has no other keys.
         */
        public final List<K> groups = new ArrayList<>();
        public final Map<K, V> data = new HashMap<>();
    }

    /**
     * Orders items by their priority for one sorting (lowest first); the "manual" priority stands
     * in when the sorting has none, and items without either come last in their given order.
     */
    public static class PriorityComparator implements Comparator<HasPriority> {

        private final String mSorting;

        public PriorityComparator() {
            this(SORTING_MANUAL);
        }

        public PriorityComparator(String sorting) {
            // A null or empty sorting falls back to manual, so the no-argument constructor and a
            // feature without a sorting behave the same.
            mSorting = TextUtils.isEmpty(sorting) ? SORTING_MANUAL : sorting;
        }

        @Override
        public int compare(HasPriority lhs, HasPriority rhs) {
            // Example: the priorities {manual: 2} and {alpha: 1, manual: 5} under the sorting
            // "alpha" resolve to 2 and 1, so the second item comes first.
            return Double.compare(priorityOf(lhs), priorityOf(rhs));
        }

        private double priorityOf(HasPriority item) {
            final Map<String, Double> priority = item.getPriority();
            if (priority == null) {
                // MAX_VALUE sorts after any real priority. It is the stability of Collections.sort
                // that keeps these items in their input order.
                return Double.MAX_VALUE;
            }
            Double value = priority.get(mSorting);
            if (value == null) {
                value = priority.get(SORTING_MANUAL);
            }
            return value == null ? Double.MAX_VALUE : value;
        }
    }

    private static boolean isManualSorting(String sorting) {
        // Case is ignored here but not in PriorityComparator, which looks up the sorting key
        // exactly before it falls back to the manual key.
        return TextUtils.isEmpty(sorting) || SORTING_MANUAL.equalsIgnoreCase(sorting);
    }

    /**
     * A manually sorted feature gives the single group "MANUAL" in priority order. Otherwise the
     * exhibitors are grouped by category name (one group per category of an exhibitor, names in
     * alphabetical order, "uncategorized" last), each group in priority order.
     */
    public static SortedData<String, List<Exhibitor>> sortExhibitors(Context context, List<Exhibitor> items, ExhibitorsFeature feature) {
        // The input is copied, so sorting never reorders the caller's list.
        final List<Exhibitor> sorted = new ArrayList<>(items);
        Collections.sort(sorted, new PriorityComparator(feature.sorting));

        if (isManualSorting(feature.sorting)) {
            return singleGroup(sorted);
        }

        final Map<String, String> categoryNames = new HashMap<>();
        // Maps category id to name; a later category with the same id overwrites the earlier name.
        for (Group category : Utils.emptyIfNull(feature.categories)) {
            categoryNames.put(category.id, category.name);
        }
        final String uncategorized = context.getString(R.string.uncategorized);

        // Each group keeps priority order because exhibitors are added in sorted order. The
        // first-seen order of the keys is replaced by the name sort below.
        final Map<String, List<Exhibitor>> groups = new LinkedHashMap<>();
        for (Exhibitor exhibitor : sorted) {
            boolean grouped = false;
            if (exhibitor.category != null) {
                // An exhibitor with several known categories is added to each of those groups, so
                // it can appear in more than one section. Ids with no matching category are
                // ignored.
                for (String categoryId : exhibitor.category) {
                    String name = categoryNames.get(categoryId);
                    if (name != null) {
                        addToGroup(groups, name, exhibitor);
                        grouped = true;
                    }
                }
            }
            // This applies only when none of its ids named a known category, which includes a null
            // or empty category list.
            if (!grouped) {
                addToGroup(groups, uncategorized, exhibitor);
            }
        }

        final List<String> names = new ArrayList<>(groups.keySet());
        // Example: the groups Food, art and the uncategorized name sort to art, Food, then
        // uncategorized. Case is ignored, and the uncategorized name always goes last.
        Collections.sort(names, (lhs, rhs) -> {
            if (lhs.equals(uncategorized)) {
                return 1;
            } else if (rhs.equals(uncategorized)) {
                return -1;
            }
            return lhs.compareToIgnoreCase(rhs);
        });
        return toSortedData(names, groups);
    }

    /**
     * A manually sorted feature gives the single group "MANUAL" in priority order. Otherwise the
     * sponsors are grouped by level name in the feature's level order, sponsors without a level
     * last under "uncategorized", each group in priority order.
     */
    public static SortedData<String, List<Sponsor>> sortSponsors(Context context, List<Sponsor> items, SponsorsFeature feature) {
        final List<Sponsor> sorted = new ArrayList<>(items);
        Collections.sort(sorted, new PriorityComparator(feature.sorting));

        if (isManualSorting(feature.sorting)) {
            return singleGroup(sorted);
        }

        final String uncategorized = context.getString(R.string.uncategorized);
        // A plain HashMap is enough here because the display order comes from feature.levels, not
        // from the map.
        final Map<String, List<Sponsor>> groups = new HashMap<>();
        for (Sponsor sponsor : sorted) {
            // Sponsors with a null or empty processedLevel go under the uncategorized name.
            addToGroup(groups, TextUtils.isEmpty(sponsor.processedLevel) ? uncategorized : sponsor.processedLevel, sponsor);
        }

        final List<String> names = new ArrayList<>();
        for (SponsorsFeature.Level level : Utils.emptyIfNull(feature.levels)) {
            // The contains check stops a level that is listed twice from producing a duplicate
            // section.
            if (groups.containsKey(level.name) && !names.contains(level.name)) {
                names.add(level.name);
            }
        }
        // Adding this after all the levels makes sponsors without a level the last section. The
        // contains check also covers a level that carries that same name.
        if (groups.containsKey(uncategorized) && !names.contains(uncategorized)) {
            names.add(uncategorized);
        }
        return toSortedData(names, groups);
    }

    /**
     * Events the device is checked in to, then upcoming events (starting today or later, or
     * without a date) by start date, then past events, latest first. Empty groups are left out.
     */
    public static SortedData<String, List<ReactiveDataFacade.EventCardTuple>> sortEvents(Context context,
                                                                                   List<ReactiveDataFacade.EventCardTuple> tuples) {
        // This is midnight at the start of today in the device's default time zone. Comparing
        // against it rather than the current time keeps events that started earlier today in
        // upcoming.
        final Calendar today = Calendar.getInstance();
        today.set(Calendar.HOUR_OF_DAY, 0);
        today.set(Calendar.MINUTE, 0);
        today.set(Calendar.SECOND, 0);
        today.set(Calendar.MILLISECOND, 0);
        final Date startOfToday = today.getTime();

        final List<ReactiveDataFacade.EventCardTuple> checkedIn = new ArrayList<>();
        final List<ReactiveDataFacade.EventCardTuple> upcoming = new ArrayList<>();
        final List<ReactiveDataFacade.EventCardTuple> past = new ArrayList<>();
        for (ReactiveDataFacade.EventCardTuple tuple : tuples) {
            final Date start = tuple.second != null ? tuple.second.startDate : null;
            // Checked-in status wins over dates: a checked-in event from last week still goes to
            // the first group.
            if (tuple.first != null && tuple.first.attendee != null && tuple.first.attendee.checkedIn) {
                checkedIn.add(tuple);
            } else if (start == null || !start.before(startOfToday)) {
                upcoming.add(tuple);
            } else {
                past.add(tuple);
            }
        }

        // Nulls go last, so events without a start date end up after dated ones in the checked-in
        // and upcoming lists.
        final Comparator<ReactiveDataFacade.EventCardTuple> byStart = (lhs, rhs) -> {
            final Date l = startDateOf(lhs.second);
            final Date r = startDateOf(rhs.second);
            if (l == null) {
                return r == null ? 0 : 1;
            } else if (r == null) {
                return -1;
            }
            return l.compareTo(r);
        };
        Collections.sort(checkedIn, byStart);
        Collections.sort(upcoming, byStart);
        // Reversing byStart would put undated events first, but past only ever holds dated events,
        // so this simply gives the latest first.
        Collections.sort(past, Collections.reverseOrder(byStart));

        final SortedData<String, List<ReactiveDataFacade.EventCardTuple>> result = new SortedData<>();
        addGroup(result, context.getString(R.string.events_checked_in), checkedIn);
        addGroup(result, context.getString(R.string.events_upcoming), upcoming);
        addGroup(result, context.getString(R.string.events_past), past);
        return result;
    }

    /**
     * The map pin of a group, picked by its type ("venue", "hotel", "food", "transport",
     * "parking"); other types get the venue pin.
     */
    public static int getPinDrawableFromGroup(Group group) {
        // The type is lower-cased with the default locale before matching, so "Hotel" and "HOTEL"
        // both get the hotel pin. A null type falls to the default branch.
        final String type = group.type == null ? "" : group.type.toLowerCase();
        switch (type) {
            case "hotel":
                return R.drawable.map_pin_hotel;
            case "food":
            // Food and restaurant share one pin.
            case "restaurant":
                return R.drawable.map_pin_food;
            case "transport":
                return R.drawable.map_pin_transport;
            case "parking":
                return R.drawable.map_pin_parking;
            default:
                return Group.ICON_ID_UNCATEGORIZED;
        }
    }

    private static Date startDateOf(EventCard card) {
        return card != null ? card.startDate : null;
    }

    private static <T> SortedData<String, List<T>> singleGroup(List<T> items) {
        final SortedData<String, List<T>> result = new SortedData<>();
        addGroup(result, GROUP_MANUAL, items);
        return result;
    }

    private static <T> void addToGroup(Map<String, List<T>> groups, String name, T item) {
        List<T> group = groups.get(name);
        if (group == null) {
            group = new ArrayList<>();
            groups.put(name, group);
        }
        group.add(item);
    }

    /**
     * This iterates names rather than the map, so a map key that is missing from names never
     * appears in the result.
     */
    private static <T> SortedData<String, List<T>> toSortedData(List<String> names, Map<String, List<T>> groups) {
        final SortedData<String, List<T>> result = new SortedData<>();
        for (String name : names) {
            addGroup(result, name, groups.get(name));
        }
        return result;
    }

    private static <T> void addGroup(SortedData<String, List<T>> result, String name, List<T> items) {
        // This is the single place that drops empty groups. A manual feature with no items
        // therefore yields an empty SortedData rather than an empty MANUAL group.
        if (!items.isEmpty()) {
            result.groups.add(name);
            result.data.put(name, items);
        }
    }
}
