/*
 * Supplies a sponsor to BaseDetailsFragment's details screen through the hooks it overrides,
 * turning off the speaker handling and the rating panel. The sponsor argument is read in onCreate.
 * getItemData searches each SponsorsFeature in the config for the same id and, on the first match,
 * swaps in that copy. It passes that copy to ItemData with its feature's id and type and the maps
 * Utils.findAttachedMaps finds.
 */
package com.brivivel.android.app.fragments.guide;

import android.content.Context;
import android.os.Bundle;

import com.brivivel.android.app.dagger.components.AppStageComponent;
import com.brivivel.android.app.model.config.AppStageConfig;
import com.brivivel.android.app.model.features.guide.list.SponsorsFeature;
import com.brivivel.android.app.model.features.items.FileItem;
import com.brivivel.android.app.model.features.items.Sponsor;
import com.brivivel.android.app.utils.AppStageInjectable;
import com.brivivel.android.app.utils.Utils;
import com.brivivel.conf6sszen.R;

import java.util.List;

/**
 * Details of one sponsor (or company): logo, name, level, contacts, description, documents and
 * booths. The sponsor from the arguments is replaced by the one with the same id in the current
 * config when there is one.
 */
public class SponsorDetailsFragment extends BaseDetailsFragment<Sponsor> implements AppStageInjectable {

    private static final String ARG_SPONSOR = "sponsor";

    Sponsor sponsor;

    public static SponsorDetailsFragment newInstance(Sponsor sponsor) {
        Bundle args = new Bundle();
        args.putParcelable(ARG_SPONSOR, sponsor);
        SponsorDetailsFragment fragment = new SponsorDetailsFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Read before super.onCreate, so getItem and getTitle return this sponsor during the base
        // class's setup.
        sponsor = getArguments().getParcelable(ARG_SPONSOR);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected boolean isSpeaker() {
        return false;
    }

    @Override
    protected boolean showRatingPanel() {
        return false;
    }

    @Override
    protected Sponsor getItem() {
        return sponsor;
    }

    @Override
    protected ItemData<Sponsor> getItemData(AppStageConfig config) {
        // Both are passed as null to ItemData when no feature lists the sponsor, and the sponsor
        // from the arguments is then kept.
        String featureId = null;
        String featureType = null;
        // Both loops end at the first sponsor with a non-null id equal to the argument's; a later
        // feature listing the same id is never reached.
        outer: for (SponsorsFeature feature : config.data.getFeaturesByClass(SponsorsFeature.class)) {
            // Each feature's getItems result goes through Utils.emptyIfNull before iterating.
            for (Sponsor item : Utils.emptyIfNull(feature.getItems())) {
                if (item.id != null && item.id.equals(sponsor.id)) {
                    sponsor = item;
                    featureId = feature.id;
                    featureType = feature.type;
                    break outer;
                }
            }
        }
        return new ItemData<>(sponsor, Utils.findAttachedMaps(sponsor.id, config), featureId, featureType);
    }

    @Override
    protected String getDescription(Sponsor item) {
        return item.description;
    }

    @Override
    protected String getEmail(Sponsor item) {
        return item.email;
    }

    @Override
    protected String getPhone(Sponsor item) {
        return item.phone;
    }

    @Override
    protected String getWebsite(Sponsor item) {
        return item.website;
    }

    @Override
    protected List<FileItem> getAttachedFiles(Sponsor item) {
        return item.files;
    }

    @Override
    public String getTitle(Context context) {
        // While sponsor is still null, before onCreate, the generic details title is shown.
        return sponsor != null ? sponsor.name : context.getString(R.string.details);
    }

    @Override
    public void injectMembers(AppStageComponent component) {
        component.inject(this);
    }
}
