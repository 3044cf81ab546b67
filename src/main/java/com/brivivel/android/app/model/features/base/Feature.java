/*
 * Base model for the guide's features: a shared set of public display fields (name, icon, sorting,
 * type, priority, id) filled either by Jackson from JSON or directly by subclasses built in code.
 * Jackson reads the "type" property of each JSON object and picks the concrete subclass from the
 * name table below. Adding a new JSON-backed kind of feature therefore means adding a subclass and
 * a name entry there. The priority map is exposed through HasPriority for ordering.
 */
package com.brivivel.android.app.model.features.base;

import com.brivivel.android.app.model.features.HasPriority;
import com.brivivel.android.app.model.features.guide.MapFeature;
import com.brivivel.android.app.model.features.guide.ScheduleFeature;
import com.brivivel.android.app.model.features.guide.WebViewFeature;
import com.brivivel.android.app.model.features.guide.list.AboutFeature;
import com.brivivel.android.app.model.features.guide.list.CompaniesFeature;
import com.brivivel.android.app.model.features.guide.list.ExhibitorsFeature;
import com.brivivel.android.app.model.features.guide.list.SpeakersFeature;
import com.brivivel.android.app.model.features.guide.list.SponsorsFeature;
import com.brivivel.android.app.model.features.guide.list.StaffFeature;
import com.brivivel.android.app.model.features.guide.page.ExhibitMapFeature;
import com.brivivel.android.app.model.features.guide.page.InteractiveMapFeature;
import com.brivivel.android.app.model.features.guide.page.NewsFeature;
import com.brivivel.android.app.model.features.guide.page.TwitterFeature;
import com.fasterxml.jackson.annotation.JsonSubTypes;
import com.fasterxml.jackson.annotation.JsonTypeInfo;

import java.util.Map;

/**
 * A "type" value not in this table falls to defaultImpl Void, which Jackson deserializes as null
 * instead of failing, so unknown feature kinds come out as null entries. Because visible is true,
 * the type string is also bound to the type field.
 */
@JsonSubTypes({
        @JsonSubTypes.Type(value = MapFeature.class, name = "feature-maps"),
        @JsonSubTypes.Type(value = ExhibitMapFeature.class, name = "feature-exhibit-maps"),
        @JsonSubTypes.Type(value = InteractiveMapFeature.class, name = "feature-interactive-maps"),
        @JsonSubTypes.Type(value = SpeakersFeature.class, name = "feature-speakers"),
        @JsonSubTypes.Type(value = StaffFeature.class, name = "feature-staff"),
        @JsonSubTypes.Type(value = ScheduleFeature.class, name = "feature-schedule"),
        @JsonSubTypes.Type(value = NewsFeature.class, name = "feature-news"),
        @JsonSubTypes.Type(value = TwitterFeature.class, name = "feature-twitter"),
        @JsonSubTypes.Type(value = SponsorsFeature.class, name = "feature-sponsors"),
        @JsonSubTypes.Type(value = CompaniesFeature.class, name = "feature-companies"),
        @JsonSubTypes.Type(value = AboutFeature.class, name = "feature-about"),
        @JsonSubTypes.Type(value = ExhibitorsFeature.class, name = "feature-exhibitors"),
        @JsonSubTypes.Type(value = WebViewFeature.class, name = "feature-webview")
})
@JsonTypeInfo(
        use = JsonTypeInfo.Id.NAME,
        include = JsonTypeInfo.As.PROPERTY,
        defaultImpl = Void.class,
        property = "type",
        visible = true)
public abstract class Feature implements HasPriority {

    public String name;
    public String icon;
    public String sorting;
    public String type;
    // Priority weights keyed by string, returned unchanged by getPriority; it stays null when the
    // JSON omits it.
    public Map<String,Double> priority;

    // Filled from JSON when present; code-built features may set it themselves, as the people
    // feature does.
    public String id;

    @Override
    public Map<String, Double> getPriority() {
        return priority;
    }

    @Override
    public String toString() {
        return "Feature{" +
                "name='" + name + '\'' +
                ", icon='" + icon + '\'' +
                ", sorting='" + sorting + '\'' +
                ", type='" + type + '\'' +
                ", priority=" + priority +
                ", id='" + id + '\'' +
                '}';
    }
}
