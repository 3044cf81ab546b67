/*
 * Models a floor-plan image with its booths and a priority map, and picks the url of the largest
 * available image for display. JSON loading links each booth back to this map through Jackson's
 * managed reference. Parcel transfer is delegated to InteractiveMapParcelablePlease, which
 * re-links the booths itself after reading.
 */
package com.brivivel.android.app.model.features.items;

import android.os.Parcel;
import android.os.Parcelable;

import com.brivivel.android.app.model.config.Image;
import com.brivivel.android.app.model.features.HasPriority;
import com.fasterxml.jackson.annotation.JsonManagedReference;

import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * A floor plan image with its booths.
 */
public class InteractiveMap implements Parcelable, HasPriority {

    public static final Parcelable.Creator<InteractiveMap> CREATOR = new Parcelable.Creator<InteractiveMap>() {
        @Override
        public InteractiveMap createFromParcel(Parcel source) {
            InteractiveMap target = new InteractiveMap();
            InteractiveMapParcelablePlease.readFromParcel(target, source);
            return target;
        }

        @Override
        public InteractiveMap[] newArray(int size) {
            return new InteractiveMap[size];
        }
    };

    public String id;
    public String type;
    public String title;
    public Image map;

    /**
     * Jackson fills the matching back reference in each Booth while deserialising. The list starts
     * empty rather than null, so it is null only when something assigns null, such as a parcel
     * whose presence byte was 0.
     */
    @JsonManagedReference
    public List<Booth> booths = Collections.emptyList();

    public Map<String, Double> priority;

    /**
     * Url of the full size image: the original, else the display url.
     */
    public String getImageUrl() {
        // Without an image there is no url. Otherwise the origin's url wins when both origin and
        // its url are present, and map.getURL() decides in every other case.
        if (map == null) {
            return null;
        }
        if (map.origin != null && map.origin.url != null) {
            return map.origin.url;
        }
        return map.getURL();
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
        InteractiveMapParcelablePlease.writeToParcel(this, parcel, flags);
    }
}
