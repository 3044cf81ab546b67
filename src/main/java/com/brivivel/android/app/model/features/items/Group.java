/*
 * Grouping category for items, read from JSON and passed as a Parcelable. Two factory methods
 * build pseudo-groups, all and uncategorized, with fixed ids and names taken from string
 * resources. Equality and hashing use only id and name. Parceling goes through
 * GroupParcelablePlease.
 */
package com.brivivel.android.app.model.features.items;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import com.brivivel.android.app.model.features.HasPriority;
import com.brivivel.conf6sszen.R;
import com.fasterxml.jackson.annotation.JsonIgnore;

import java.util.Map;

public class Group implements Parcelable, HasPriority {

    /**
     * Default icon given to every new group.
     */
    public static final int ICON_ID_UNCATEGORIZED = R.drawable.map_pin_venue;

    /**
     * Reserved ids for the pseudo-groups. A JSON group with the same id and name would compare
     * equal to one of them.
     */
    public static final String ID_UNCATEGORIZED = "id_uncategorized";
    public static final String ID_ALL = "id_all";

    public static final Parcelable.Creator<Group> CREATOR = new Parcelable.Creator<Group>() {
        @Override
        public Group createFromParcel(Parcel source) {
            Group target = new Group();
            GroupParcelablePlease.readFromParcel(target, source);
            return target;
        }

        @Override
        public Group[] newArray(int size) {
            return new Group[size];
        }
    };

    public String id;

    /**
     * Ignored by JSON, so a deserialized group keeps the default icon unless code changes it.
     */
    @JsonIgnore
    public int iconId = ICON_ID_UNCATEGORIZED;

    public String name;

    public Map<String, Double> priority;

    public String type;

    @JsonIgnore
    @Deprecated
    public boolean isChecked;

    /**
     * Get all-encompassing pseudo-group
     */
    public static Group all(Context c) {
        // iconId keeps the default icon, and priority and type stay null.
        Group result = new Group();
        result.id = ID_ALL;
        result.name = c.getString(R.string.group_all);
        return result;
    }

    /**
     * Get pseudo-group for objects not included in any group
     */
    public static Group uncategorized(Context c) {
        Group result = new Group();
        result.id = ID_UNCATEGORIZED;
        result.name = c.getString(R.string.uncategorized);
        return result;
    }

    @Override
    public String toString() {
        // Returns null when name is unset.
        return name;
    }

    @Override
    public Map<String, Double> getPriority() {
        return priority;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        Group group = (Group) o;

        // Null-safe comparison of id and name; priority, type and iconId do not count.
        return !(id != null ? !id.equals(group.id) : group.id != null)
            && !(name != null ? !name.equals(group.name) : group.name != null);
    }

    @Override
    public int hashCode() {
        // Hashes the same two fields that equals compares, so equal groups get equal hashes.
        int result = name != null ? name.hashCode() : 0;
        result = 31 * result + (id != null ? id.hashCode() : 0);
        return result;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        GroupParcelablePlease.writeToParcel(this, parcel, flags);
    }
}
