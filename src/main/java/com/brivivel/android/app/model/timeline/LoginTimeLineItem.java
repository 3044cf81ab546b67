/*
 * A fixed sign-up row. Every instance has the same constant id and a null timestamp, so code that
 * orders rows by time must allow null.
 */
package com.brivivel.android.app.model.timeline;

import java.util.Date;

/**
 * The row that asks a visitor without a profile to sign up; it is made on the device only.
 */
public class LoginTimeLineItem implements TimeLineItem {

    public static final String ID = "timeline_login";

    @Override
    public String getId() {
        return ID;
    }

    @Override
    public EntryType getTimeLineType() {
        return EntryType.LOGIN;
    }

    @Override
    public Date getTimeStamp() {
        return null;
    }
}
