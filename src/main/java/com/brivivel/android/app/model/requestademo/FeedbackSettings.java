/*
 * Plain holder for the feedback switch and the names of the object types that can be rated.
 */
package com.brivivel.android.app.model.requestademo;

import java.util.List;

/**
 * Whether items can be rated, and which object types ("session", "speaker"...).
 */
public class FeedbackSettings {

    public boolean enabled;

    public List<String> types;
}
