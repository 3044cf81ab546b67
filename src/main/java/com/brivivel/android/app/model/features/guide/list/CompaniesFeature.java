/*
 * Sponsors feature that accepts its list under either a companies key or a sponsors key, and
 * serializes it back under companies. The constructor picks one list and passes it to
 * SponsorsFeature, with the categories filling the levels slot.
 */
package com.brivivel.android.app.model.features.guide.list;

import com.brivivel.android.app.model.features.items.Sponsor;
import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

public class CompaniesFeature extends SponsorsFeature {

    @JsonCreator
    public CompaniesFeature(@JsonProperty("companies") List<Sponsor> companies,
                            @JsonProperty("sponsors") List<Sponsor> sponsors,
                            @JsonProperty("categories") List<SponsorsFeature.Level> categories,
                            @JsonProperty("icon") String icon) {
        // chooseOne has to be static because it is evaluated before the super call runs.
        super(chooseOne(companies, sponsors), categories, icon);
    }

    private static List<Sponsor> chooseOne(List<Sponsor> companies, List<Sponsor> sponsors) {
        // A non-null companies list wins even when it is empty. If both are null, null is passed
        // on.
        return companies != null ? companies : sponsors;
    }

    @JsonProperty("companies")
    public List<Sponsor> getCompanies() {
        // Returns the parent's sponsors field, so the chosen list is written out under companies.
        return sponsors;
    }
}
