/*
 * Models a speaker profile and presents it through several views: search texts, a bookmark type,
 * and the title, subtitle and icon used by ad targets and list rows. Name, position and company
 * feed both getTitle, getSubtitle and getSubsubtitle and the getPosition and getCompany pair. The
 * photo url backs both getIconUrl and getLogo. Parcelling goes through SpeakerParcelablePlease.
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

/**
 * A speaker (or staff member) of a speakers feature.
 */
public class Speaker implements Parcelable, Bookmarkable, AdsTarget, Taggable, HasPriority, SearchableItem {

    public static final Parcelable.Creator<Speaker> CREATOR = new Parcelable.Creator<Speaker>() {
        @Override
        public Speaker createFromParcel(Parcel source) {
            Speaker target = new Speaker();
            SpeakerParcelablePlease.readFromParcel(target, source);
            return target;
        }

        @Override
        public Speaker[] newArray(int size) {
            return new Speaker[size];
        }
    };

    public String type;
    public String id;
    public String name;
    public String position;
    public String company;
    public Image photo;

    /**
     * HTML.
     */
    public String about;
    public String email;
    public String phone;
    public String website;
    public List<FileItem> files;

    /**
     * Ids of the sessions the speaker speaks at.
     */
    public List<String> scheduleSessions = Collections.emptyList();

    public Map<String, Double> priority;

    /**
     * Id of the owning feature, set by it.
     */
    public String featureId;

    public Speaker() {
        type = "speaker";
    }

    @Override
    public List<String> searchBy() {
        // Email is searchable as well. The about text is stripped of HTML before matching, and
        // null entries are passed through.
        return Arrays.asList(name, position, company, Utils.htmlToText(about), email);
    }

    @Override
    public FollowType getBookmarkType() {
        return FollowType.speaker;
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
        return position;
    }

    @Override
    public String getSubsubtitle() {
        return company;
    }

    @Override
    public String getIconUrl() {
        // photo may be null. The lambda that dereferences it runs through Utils.nullSafe rather
        // than being called directly.
        return Utils.nullSafe(() -> photo.getURL());
    }

    @Override
    public String getType() {
        return type;
    }

    @Override
    public String getPosition() {
        return position;
    }

    @Override
    public String getCompany() {
        return company;
    }

    @Override
    public String getLogo() {
        // Returns the same url as getIconUrl, so one photo serves as both icon and logo.
        return getIconUrl();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        SpeakerParcelablePlease.writeToParcel(this, parcel, flags);
    }
}
