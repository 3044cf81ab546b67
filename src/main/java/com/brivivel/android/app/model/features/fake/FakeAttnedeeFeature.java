/*
 * Code-built people feature that wraps a list of attendees and exposes them for bookmarking. Its
 * type string is set here because it never passes through the JSON subtype table.
 */
package com.brivivel.android.app.model.features.fake;

import android.content.Context;

import com.brivivel.android.app.model.attendee.Attendee;
import com.brivivel.android.app.model.features.BookmarkableFeature;
import com.brivivel.android.app.model.features.base.Feature;
import com.brivivel.conf6sszen.R;

import java.util.Collections;
import java.util.List;

public class FakeAttnedeeFeature extends Feature implements BookmarkableFeature<Attendee> {

    public List<Attendee> attendees;

    public FakeAttnedeeFeature(List<Attendee> attendees, Context context) {
        this.attendees = attendees;
        this.name = context.getString(R.string.people);
        this.id = "attendee";
        this.type = "feature-people";
        this.icon = "attendee";
    }

    /**
     * Convenience form with an empty attendee list, so getBookmarkableItems returns an empty list
     * rather than null.
     */
    public FakeAttnedeeFeature(Context context) {
        this(Collections.<Attendee>emptyList(), context);
    }

    @Override
    public List<Attendee> getBookmarkableItems() {
        return attendees;
    }

}
