/*
 * The least a note tag needs from its target: an id.
 */
package com.brivivel.android.app.model.briefcase.notes;

/**
 * Something a note can be tagged with.
 */
public interface Taggable {

    String getId();
}
