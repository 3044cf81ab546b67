/*
 * Names a badge by id and rev and carries the attributes it displays.
 */
package com.brivivel.android.app.model.profile;

import java.io.Serializable;

/**
 * An attendee's badge; it travels in fragment arguments, so it is Serializable.
 */
public class Badge implements Serializable {

    public String id;
    public String rev;
    public BadgeAttributes attrs;
}
