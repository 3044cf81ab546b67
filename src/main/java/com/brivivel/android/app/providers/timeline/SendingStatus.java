/*
 * Lists the states of a local edit, set by LocalTimelineManager.sendEdit.
 */
package com.brivivel.android.app.providers.timeline;

/**
 * Where a locally made post, photo or edit is on its way to the server.
 */
public enum SendingStatus {
    SENDING,
    SENT,
    FAILED
}
