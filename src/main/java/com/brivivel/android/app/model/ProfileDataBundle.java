/*
 * Carries a name, position, company and icon url used to prefill a badge. It can be built from an
 * attendee or from a social person. As a Parcelable, it delegates the parcel layout to
 * ProfileDataBundleParcelablePlease, which both writeToParcel and CREATOR use, so the write order
 * and the read order cannot drift apart.
 */
package com.brivivel.android.app.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.androidsocialnetworks.lib.SocialPerson;
import com.brivivel.android.app.model.eventbrite.EventbriteAttendee;

/**
 * Profile data to prefill a new badge with.
 */
public class ProfileDataBundle implements Parcelable {

    /**
     * Fills a fresh instance through the same helper writeToParcel uses, so fields are read back
     * in the order they were written.
     */
    public static final Parcelable.Creator<ProfileDataBundle> CREATOR = new Parcelable.Creator<ProfileDataBundle>() {
        @Override
        public ProfileDataBundle createFromParcel(Parcel source) {
            ProfileDataBundle target = new ProfileDataBundle();
            ProfileDataBundleParcelablePlease.readFromParcel(target, source);
            return target;
        }

        @Override
        public ProfileDataBundle[] newArray(int size) {
            return new ProfileDataBundle[size];
        }
    };

    public String name;
    public String position;
    public String company;
    public String iconUrl;

    /**
     * The attendee's job title becomes position; iconUrl stays null.
     */
    public static ProfileDataBundle fromEventbriteAttendee(EventbriteAttendee attendee) {
        ProfileDataBundle bundle = new ProfileDataBundle();
        bundle.name = attendee.name;
        bundle.position = attendee.jobTitle;
        bundle.company = attendee.company;
        return bundle;
    }

    /**
     * Only name and avatar come from a social profile, so position and company stay null.
     */
    public static ProfileDataBundle fromSocialPerson(SocialPerson person) {
        ProfileDataBundle bundle = new ProfileDataBundle();
        bundle.name = person.name;
        bundle.iconUrl = person.avatarURL;
        return bundle;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        ProfileDataBundleParcelablePlease.writeToParcel(this, parcel, flags);
    }
}
