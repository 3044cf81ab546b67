/*
 * Booth on an interactive map, read from JSON and passed between Android components as a
 * Parcelable. Position and size are stored as scale factors that the getters multiply by a pixel
 * dimension. Parceling goes through BoothParcelablePlease, whose write and read order must match.
 */
package com.brivivel.android.app.model.features.items;

import android.os.Parcel;
import android.os.Parcelable;

import com.brivivel.android.app.utils.JsonUtils.ColorIntDeserializer;
import com.fasterxml.jackson.annotation.JsonBackReference;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;

import java.util.Collections;
import java.util.List;
import java.util.Map;

public class Booth implements Parcelable {
    /**
     * Creates an empty booth, then fills it from the parcel in the order BoothParcelablePlease
     * writes.
     */
    public static final Parcelable.Creator<Booth> CREATOR = new Parcelable.Creator<Booth>() {
        @Override
        public Booth createFromParcel(Parcel source) {
            Booth target = new Booth();
            BoothParcelablePlease.readFromParcel(target, source);
            return target;
        }

        @Override
        public Booth[] newArray(int size) {
            return new Booth[size];
        }
    };

    /**
     * Defaults to booth; JSON or a parcel may overwrite it.
     */
    public String type = "booth";

    public String id;
    public String name;
    public String number;

    /**
     * Booth color in android's AARRGGBB format
     */
    @JsonDeserialize(using = ColorIntDeserializer.class)
    public int color;

    /**
     * Carried through parcels by PriorityBagger.
     */
    public Map<String, Double> priority;

    public List<String> links = Collections.emptyList();

    /**
     * Booth position and size, scaled by the given dimension in the getters below
     */
    public float left;
    public float width;
    public float top;
    public float height;


    /**
     * Not written to the parcel, so a booth rebuilt from a parcel has a null parent.
     */
    @JsonBackReference
    public InteractiveMap parent;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        BoothParcelablePlease.writeToParcel(this, parcel, flags);
    }

    public int getLeft(int dimen) {
        // The cast truncates toward zero: left 0.25 with dimen 1001 gives 250.25, which becomes
        // 250.
        return (int) (left * dimen);
    }

    public int getRight(int dimen) {
        // Adds the factors before scaling, so truncation happens once: left 0.25, width 0.5, dimen
        // 800 gives 600.
        return (int) ((left + width) * dimen);
    }

    public int getTop(int dimen) {
        return (int) (top * dimen);
    }

    public int getBottom(int dimen) {
        // Same as getRight, using top and height.
        return (int) ((top + height) * dimen);
    }

}
