/*
 * Builds the briefcase that hides one ad. Its id is "ads-hide:" plus the ad id, so hiding the same
 * ad twice gives the same id.
 */
package com.brivivel.android.app.model.briefcase;

/**
 * Hides a sponsored ad from the timeline.
 */
public class AdsHideBriefcase extends Briefcase {

    public static final String TYPE = "ads-hide";

    public Attrs attrs;

    /**
     * Used for reading JSON; attrs stays null until the JSON fills it.
     */
    private AdsHideBriefcase() {
        super(TYPE);
    }

    public AdsHideBriefcase(String adId) {
        super(TYPE, TYPE + ":" + adId);
        this.attrs = new Attrs();
        this.attrs.ad = adId;
    }

    public static class Attrs {
        public String ad;
    }
}
