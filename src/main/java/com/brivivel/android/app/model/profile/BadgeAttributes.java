/*
 * Holds the contact and profile details a badge shows, together with its interest tags. The
 * no-argument constructor leaves every field null.
 */
package com.brivivel.android.app.model.profile;

import com.brivivel.android.app.model.profile.tags.BadgeTag;

import java.io.Serializable;
import java.util.List;

/**
 * What a badge shows; icon is the image URL.
 */
public class BadgeAttributes implements Serializable {

    public String name;
    public String icon;
    public String company;
    public String position;
    public String phone;
    public String email;
    public String website;
    public String address;
    public String bio;
    /**
     * The badge is Serializable, so every element of this list must be Serializable too; BadgeTag
     * is.
     */
    public List<BadgeTag> tags;

    public BadgeAttributes() {
    }

    /**
     * Stores each argument by reference, the tags list included, so later changes to that list
     * show through these attributes.
     */
    public BadgeAttributes(String name, String icon, String company, String position, String phone,
                           String email, String website, String address, String bio,
                           List<BadgeTag> tags) {
        this.name = name;
        this.icon = icon;
        this.company = company;
        this.position = position;
        this.phone = phone;
        this.email = email;
        this.website = website;
        this.address = address;
        this.bio = bio;
        this.tags = tags;
    }
}
