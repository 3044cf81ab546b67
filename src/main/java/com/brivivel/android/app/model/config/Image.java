/*
 * An image that Jackson fills and Android parcels. Parcelling goes through ImageParcelablePlease
 * in both directions, and getURL picks the best link available.
 */
package com.brivivel.android.app.model.config;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * An uploaded image: the url to display and the original with its cropped variant.
 */
public class Image implements Parcelable {

    /**
     * Builds an empty Image and lets ImageParcelablePlease read the fields in the order
     * writeToParcel wrote them.
     */
    public static final Parcelable.Creator<Image> CREATOR = new Parcelable.Creator<Image>() {
        @Override
        public Image createFromParcel(Parcel source) {
            Image target = new Image();
            ImageParcelablePlease.readFromParcel(target, source);
            return target;
        }

        @Override
        public Image[] newArray(int size) {
            return new Image[size];
        }
    };

    public String url;

    public Origin origin;

    /**
     * The display url, else the cropped original, else the original. Null when none is set.
     */
    public String getURL() {
        if (url != null) {
            return url;
        }
        if (origin != null) {
            // With url null and an origin holding cropUrl "c" and url "o", this gives "c"; without
            // a cropUrl it gives "o".
            return origin.cropUrl != null ? origin.cropUrl : origin.url;
        }
        return null;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        ImageParcelablePlease.writeToParcel(this, parcel, flags);
    }

    @Override
    public String toString() {
        // Prints url only, not origin.
        return "Image{" +
                "url='" + url + '\'' +
                '}';
    }

    public static class Origin {
        public String url;
        public String cropUrl;
    }
}
