/*
 * Base for the app and event configurations. Jackson picks the subclass by "type" and passes the
 * feature list through setFeatures, and the lookup methods search that list. Subclasses supply
 * getType and hasEventbrite. isEventOrSingleEvent combines getType with isSingle, so callers can
 * treat a single-event app like an event.
 */
package com.brivivel.android.app.model.config;

import com.brivivel.android.app.model.features.base.Feature;
import com.brivivel.android.app.utils.Utils;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonSubTypes;
import com.fasterxml.jackson.annotation.JsonTypeInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * The configuration of an app stage. The JSON "type" property picks the kind: "application" for
 * the app itself, "event" for one event of a multi-event app.
 */
@JsonSubTypes({
        // Uses As.PROPERTY, not EXISTING_PROPERTY as Briefcase does, so no field keeps the type
        // string and getType answers instead.
        @JsonSubTypes.Type(value = AppConfigDetails.class, name = "application"),
        @JsonSubTypes.Type(value = EventConfigDetails.class, name = "event")
})
@JsonTypeInfo(
        use = JsonTypeInfo.Id.NAME,
        include = JsonTypeInfo.As.PROPERTY,
        property = "type")
public abstract class ConfigDetails {

    public enum AppStageType {
        application,
        event
    }

    /**
     * The features in their configured order. Features of unknown type are left out.
     */
    public List<Feature> features;

    @JsonProperty("features")
    public void setFeatures(List<Feature> features) {
        // A null list stays null, so the lookup methods guard against it; otherwise the filtered
        // list replaces the one Jackson built.
        this.features = features == null ? null : Utils.filterNotNull(features);
    }

    public abstract AppStageType getType();

    /**
     * True for an application that is a single event.
     */
    public boolean isSingle() {
        return false;
    }

    public abstract boolean hasEventbrite();

    public boolean isEventOrSingleEvent() {
        // A multi-event app's own config gives false; an event config, or an application with
        // single set, gives true.
        return getType() == AppStageType.event || isSingle();
    }

    /**
     * The first feature with the given id, or null.
     */
    public Feature getFeatureById(String id) {
        // A null list or a null id gives null instead of throwing.
        if (features != null && id != null) {
            for (Feature feature : features) {
                // Calling equals on id means a feature with a null id is just skipped.
                if (id.equals(feature.id)) {
                    return feature;
                }
            }
        }
        return null;
    }

    /**
     * The features that are instances of the given class, in configured order.
     */
    public <T> List<T> getFeaturesByClass(Class<T> clazz) {
        // Always a new list, empty when nothing matches or features is null.
        List<T> result = new ArrayList<>();
        if (features != null) {
            for (Feature feature : features) {
                if (clazz.isInstance(feature)) {
                    // isInstance also matches subclasses, so asking for a base class returns its
                    // subclasses too.
                    result.add(clazz.cast(feature));
                }
            }
        }
        return result;
    }
}
