/*
 * Models a map place with contact details, coordinates and a group id, and derives what the map
 * shows for it: the resolved group and that group's pin bitmap. The owning feature links the Group
 * with setPlaceGroup. Until that happens, getPlaceGroup falls back to the uncategorized group
 * built from a context. The class also exposes search texts, its bookmark type and its priority,
 * and it parcels itself through PlaceParcelablePlease.
 */
package com.brivivel.android.app.model.features.items;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;

import com.brivivel.android.app.data.Bookmarkable;
import com.brivivel.android.app.model.briefcase.FollowBriefcase.FollowType;
import com.brivivel.android.app.model.briefcase.notes.Taggable;
import com.brivivel.android.app.model.config.Image;
import com.brivivel.android.app.model.features.HasPriority;
import com.brivivel.android.app.utils.Utils;
import com.fasterxml.jackson.annotation.JsonIgnore;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

/**
 * A place of a map feature, in one group of the feature (or uncategorized).
 */
public class Place implements Parcelable, Bookmarkable, Taggable, HasPriority, SearchableItem {

    public static final Parcelable.Creator<Place> CREATOR = new Parcelable.Creator<Place>() {
        @Override
        public Place createFromParcel(Parcel source) {
            Place target = new Place();
            PlaceParcelablePlease.readFromParcel(target, source);
            return target;
        }

        @Override
        public Place[] newArray(int size) {
            return new Place[size];
        }
    };

    public String type;
    public String id;
    public String name;
    public String address;

    /**
     * HTML.
     */
    public String description;
    public String phone;
    public String website;
    public Image photo;
    public double lat;
    public double lng;

    /**
     * Id of the place's group.
     */
    public String group;

    public Map<String, Double> priority;

    /**
     * Name of the place's group, set by the owning feature.
     */
    public String placeholderIcon;

    /**
     * Excluded from JSON, so it is null after deserialising until setPlaceGroup runs. It is still
     * written to and read from parcels.
     */
    @JsonIgnore
    Group placeGroup;

    public Place() {
        // Default type tag. JSON or parcel reading can overwrite it.
        type = "place";
    }

    /**
     * The group id, "id_uncategorized" for a place without one.
     */
    public String getGroupId() {
        // Empty and null both map to the uncategorized id, so a place whose group is "" lands in
        // the same bucket as one with no group at all.
        return TextUtils.isEmpty(group) ? Group.ID_UNCATEGORIZED : group;
    }

    public void setPlaceGroup(Group placeGroup) {
        this.placeGroup = placeGroup;
    }

    /**
     * The group linked by the owning feature, else the uncategorized pseudo-group.
     */
    public Group getPlaceGroup(Context context) {
        return placeGroup != null ? placeGroup : Group.uncategorized(context);
    }

    /**
     * The map pin of the place's group.
     */
    public Bitmap getGroupIcon(Context context) {
        // Renders the resolved group's icon resource into a new bitmap at the drawable's intrinsic
        // size.
        Drawable pin = ContextCompat.getDrawable(context, getPlaceGroup(context).iconId);
        // Some drawables report -1 as their intrinsic size, and createBitmap rejects zero or
        // negative dimensions. Clamping to at least 1 turns -1 by -1 into a 1 by 1 bitmap instead
        // of an exception.
        int width = Math.max(1, pin.getIntrinsicWidth());
        int height = Math.max(1, pin.getIntrinsicHeight());
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // Bounds must be set before draw. A drawable's default bounds are empty, so without this
        // line nothing would be painted.
        pin.setBounds(0, 0, width, height);
        pin.draw(canvas);
        return bitmap;
    }

    @Override
    public List<String> searchBy() {
        // The description is converted from HTML to plain text first so that markup does not match
        // queries. Null name or address entries are passed through.
        return Arrays.asList(name, address, Utils.htmlToText(description));
    }

    @Override
    public FollowType getBookmarkType() {
        return FollowType.place;
    }

    @Override
    public String getId() {
        return id;
    }

    @Override
    public Map<String, Double> getPriority() {
        return priority;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        PlaceParcelablePlease.writeToParcel(this, parcel, flags);
    }
}
