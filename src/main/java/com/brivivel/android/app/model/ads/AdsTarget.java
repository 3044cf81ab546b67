/*
 * Lets any promoted item, whatever its class, supply the title lines, icon, type and details
 * header fields in one uniform way.
 */
package com.brivivel.android.app.model.ads;

/**
 * A guide item an advertisement can promote, and the header of its details screen.
 */
public interface AdsTarget {

    String getTitle();

    String getSubtitle();

    String getSubsubtitle();

    String getIconUrl();

    String getType();

    /**
     * The line under the title on the details header.
     */
    String getPosition();

    /**
     * The second line under the title on the details header.
     */
    String getCompany();

    /**
     * Url of the image on the details header.
     */
    String getLogo();
}
