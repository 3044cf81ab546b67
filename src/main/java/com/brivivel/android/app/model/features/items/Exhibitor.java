/*
 * Exhibitor record read from JSON and passed between components as a Parcelable. It also serves as
 * a bookmark, an ad target, a note tag, a priority-ranked item and a search item. The display
 * accessors map company to the title, booth to the subtitle and position, and the logo URL to both
 * icon and logo. Parceling goes through ExhibitorParcelablePlease.
 */
package com.brivivel.android.app.model.features.items;

import android.os.Parcel;
import android.os.Parcelable;

import com.brivivel.android.app.data.Bookmarkable;
import com.brivivel.android.app.model.ads.AdsTarget;
import com.brivivel.android.app.model.briefcase.FollowBriefcase.FollowType;
import com.brivivel.android.app.model.briefcase.notes.Taggable;
import com.brivivel.android.app.model.config.Image;
import com.brivivel.android.app.model.features.HasPriority;
import com.brivivel.android.app.utils.Utils;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class Exhibitor implements Parcelable, Bookmarkable, AdsTarget, Taggable, HasPriority, SearchableItem {

    public static final Parcelable.Creator<Exhibitor> CREATOR = new Parcelable.Creator<Exhibitor>() {
        @Override
        public Exhibitor createFromParcel(Parcel source) {
            Exhibitor target = new Exhibitor();
            ExhibitorParcelablePlease.readFromParcel(target, source);
            return target;
        }

        @Override
        public Exhibitor[] newArray(int size) {
            return new Exhibitor[size];
        }
    };

    /**
     * Set to exhibitor by the constructor; JSON or a parcel may overwrite it.
     */
    public String type;
    public String id;
    public String profile;

    /**
     * A null array comes back from a parcel as null, kept apart from an empty array by a -1 length
     * marker.
     */
    public String[] category;
    public String phone;
    public String address;
    public String booth;
    public String website;

    public String company;

    public Image logo;
    public String email;
    /**
     * Parceled behind a presence flag, so a null list comes back null.
     */
    public List<FileItem> files;

    public Map<String, Double> priority;

    /**
     * ExhibitorsFeature fills this with the feature's icon. It is also carried through parcels.
     */
    public String placeholderIcon;

    public Exhibitor() {
        type = "exhibitor";
    }

    @Override
    public List<String> searchBy() {
        // Profile is turned from HTML into text before matching. The list always has six entries,
        // and any of them may be null, since Arrays.asList keeps null elements.
        return Arrays.asList(Utils.htmlToText(profile), phone, address, website, email, company);
    }

    @Override
    public FollowType getBookmarkType() {
        return FollowType.exhibitor;
    }

    @Override
    public String getId() {
        return id;
    }


    @Override
    public Map<String, Double> getPriority() {
        return priority;
    }

    public List<String> getCategories() {
        // Fixed-size view backed by the category array. Element writes go through to the array.
        // Without a category array the list is empty.
        return category != null ? Arrays.asList(category) : Collections.<String>emptyList();
    }

    @Override
    public String getTitle() {
        return company;
    }

    @Override
    public String getSubtitle() {
        return booth;
    }

    @Override
    public String getSubsubtitle() {
        // getCompany returns this null, not the company field, which serves as the title.
        return null;
    }

    @Override
    public String getIconUrl() {
        // getLogo returns this same value.
        return Utils.nullSafe(() -> logo.getURL());
    }

    @Override
    public String getType() {
        return type;
    }

    @Override
    public String getPosition() {
        // Position comes from getSubtitle, so it is the booth.
        return getSubtitle();
    }

    @Override
    public String getCompany() {
        return getSubsubtitle();
    }

    @Override
    public String getLogo() {
        return getIconUrl();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        ExhibitorParcelablePlease.writeToParcel(this, parcel, flags);
    }

}
