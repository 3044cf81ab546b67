/*
 * Models a sponsor entry and maps it onto the same title, subtitle and icon views that Speaker
 * offers. Unlike Speaker, the subtitle comes from processedLevel and there is no sub-subtitle.
 * getPosition and getCompany simply forward to those two, so they return the level name and null.
 * Search covers the name, plain-text description, email and website. Parcelling goes through
 * SponsorParcelablePlease.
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
import java.util.List;
import java.util.Map;

/**
 * A sponsor (or company) of a sponsors feature.
 */
public class Sponsor implements Parcelable, Bookmarkable, AdsTarget, Taggable, HasPriority, SearchableItem {

    public static final Parcelable.Creator<Sponsor> CREATOR = new Parcelable.Creator<Sponsor>() {
        @Override
        public Sponsor createFromParcel(Parcel source) {
            Sponsor target = new Sponsor();
            SponsorParcelablePlease.readFromParcel(target, source);
            return target;
        }

        @Override
        public Sponsor[] newArray(int size) {
            return new Sponsor[size];
        }
    };

    public String type;
    public String id;
    public String name;
    public Image logo;

    /**
     * HTML.
     */
    public String description;
    public String email;
    public String phone;
    public String website;
    public List<FileItem> files;

    /**
     * Ids of the sponsor's levels.
     */
    public List<String> level;

    public Map<String, Double> priority;

    /**
     * Name of the sponsor's level, set by the owning feature.
     */
    public String processedLevel;

    /**
     * Icon of the owning feature, set by it.
     */
    public String placeholderIcon;

    public Sponsor() {
        type = "sponsor";
    }

    @Override
    public List<String> searchBy() {
        // Null entries are passed through. The description is converted from HTML to text so that
        // markup does not match.
        return Arrays.asList(name, Utils.htmlToText(description), email, website);
    }

    @Override
    public FollowType getBookmarkType() {
        return FollowType.sponsor;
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
    public String getTitle() {
        return name;
    }

    @Override
    public String getSubtitle() {
        // Returns processedLevel, not the raw list of level ids, so it stays null until that field
        // is filled in.
        return processedLevel;
    }

    @Override
    public String getSubsubtitle() {
        // Always null, so getCompany is null as well.
        return null;
    }

    @Override
    public String getIconUrl() {
        // logo may be null. The lambda that dereferences it runs through Utils.nullSafe rather
        // than being called directly.
        return Utils.nullSafe(() -> logo.getURL());
    }

    @Override
    public String getType() {
        return type;
    }

    @Override
    public String getPosition() {
        // Forwarding keeps the ad-target view in step with the list row: the position shows the
        // level name.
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
        SponsorParcelablePlease.writeToParcel(this, parcel, flags);
    }
}
