/*
 * Describes one advertisement read from JSON: its identity and creation time, its content in attrs
 * and the promoted item in entities. getTimeLineType picks the timeline layout from attrs, and
 * getTimeStamp supplies createdAt. Equality and hashCode rest on id alone, so two copies with
 * different rev values count as the same ad in sets and list comparisons.
 */
package com.brivivel.android.app.model.ads;

import com.brivivel.android.app.model.config.Image;
import com.brivivel.android.app.model.features.items.Exhibitor;
import com.brivivel.android.app.model.features.items.Session;
import com.brivivel.android.app.model.features.items.Speaker;
import com.brivivel.android.app.model.features.items.Sponsor;
import com.brivivel.android.app.model.timeline.TimeLineItem;
import com.fasterxml.jackson.annotation.JsonSubTypes;
import com.fasterxml.jackson.annotation.JsonTypeInfo;

import java.util.Date;
import java.util.List;

/**
 * A sponsored entry of the timeline (ads.all). type is "ads.link", "ads.app", "ads.document"...;
 * a session in attrs makes it a session ad, images make it a gallery.
 */
public class Advertisement implements TimeLineItem {

    public String id;
    public String rev;
    public String type;
    public Date createdAt;

    /**
     * Id of the promoted item.
     */
    public String targetId;

    public AdAttrs attrs;

    public Entities entities;

    @Override
    public String getId() {
        return id;
    }

    @Override
    public EntryType getTimeLineType() {
        // The checks run in order, so an ad with both a session and images is a session ad.
        // Example: a session plus three images gives SPONSOR_ADS_SESSION. No session and an empty
        // images list gives SPONSOR_ADS_SIMPLE, and so does null attrs.
        if (attrs != null && attrs.session != null) {
            return EntryType.SPONSOR_ADS_SESSION;
        }
        if (attrs != null && attrs.images != null && !attrs.images.isEmpty()) {
            return EntryType.SPONSOR_ADS_GALLERY;
        }
        return EntryType.SPONSOR_ADS_SIMPLE;
    }

    @Override
    public Date getTimeStamp() {
        return createdAt;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        // Uses getClass rather than instanceof, so an instance of a subclass never equals a plain
        // Advertisement.
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        Advertisement that = (Advertisement) o;
        // Two ads with null ids are equal to each other, and hashCode agrees by returning 0 for
        // both.
        return id != null ? id.equals(that.id) : that.id == null;
    }

    @Override
    public int hashCode() {
        return id != null ? id.hashCode() : 0;
    }

    /**
     * Any field may be null; only session and images affect getTimeLineType.
     */
    public static class AdAttrs {
        public String caption;
        public Image image;
        public List<Image> images;
        public String url;
        public String googlePlay;
        public String fileurl;
        public String button;
        public Session session;
    }

    public static class Entities {
        /**
         * The promoted item, typed by its own "type" property. Unknown types read as null.
         */
        @JsonSubTypes({
                // Each name must match the item's type property exactly. Because the property is
                // kept visible, the created item still receives its type string.
                @JsonSubTypes.Type(value = Speaker.class, name = "speaker"),
                @JsonSubTypes.Type(value = Sponsor.class, name = "sponsor"),
                @JsonSubTypes.Type(value = Exhibitor.class, name = "exhibitor")
        })
        @JsonTypeInfo(
                use = JsonTypeInfo.Id.NAME,
                include = JsonTypeInfo.As.EXISTING_PROPERTY,
                property = "type",
                defaultImpl = Void.class,
                visible = true)
        public AdsTarget target;
    }
}
