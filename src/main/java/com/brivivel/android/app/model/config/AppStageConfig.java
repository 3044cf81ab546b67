/*
 * Pairs a snapshot version with the configuration it carries; the subclass of data comes from its
 * type.
 */
package com.brivivel.android.app.model.config;

/**
 * A snapshot of an app's or an event's configuration, as served by hub.snapshot.fetch and bundled
 * in assets/config.json.
 */
public class AppStageConfig {

    /**
     * Version of the snapshot, sent back to ask for a newer one.
     */
    public int snapshot;

    public ConfigDetails data;
}
