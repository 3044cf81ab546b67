/*
 * Describes an interest tag with its id, name, dates and hidden state. Tags order by name through
 * compareTo.
 */
package com.brivivel.android.app.model.profile.tags;

import com.brivivel.android.app.model.timeline.Hidden;

import java.io.Serializable;
import java.util.Date;

/**
 * An interest tag. addedAt is when it was put on a badge; tags sort by name.
 */
public class BadgeTag implements Serializable, Comparable<BadgeTag> {

    public String id;
    public String name;
    public Date createdAt;
    public Date addedAt;
    public Hidden hidden;

    @Override
    public int compareTo(BadgeTag another) {
        // A null name compares as an empty string, so tags without a name sort first; case is
        // ignored, so "abc" and "ABC" compare as 0.
        String name1 = name == null ? "" : name;
        String name2 = another.name == null ? "" : another.name;
        return name1.compareToIgnoreCase(name2);
    }
}
