/*
 * Shows one exhibitor's details through BaseDetailsFragment. The exhibitor arrives through the
 * arguments, which the builder's injectArguments reads, and getItemData swaps it for the matching
 * copy from the app config when one exists. Each getter reads the field rather than its parameter,
 * so after that swap they return the config copy's values. The speaker view and the rating panel
 * are both turned off.
 */
package com.brivivel.android.app.fragments.guide;

import android.content.Context;

import com.brivivel.android.app.dagger.components.AppStageComponent;
import com.brivivel.android.app.model.config.AppStageConfig;
import com.brivivel.android.app.model.features.guide.list.ExhibitorsFeature;
import com.brivivel.android.app.model.features.items.Exhibitor;
import com.brivivel.android.app.model.features.items.FileItem;
import com.brivivel.android.app.utils.AppStageInjectable;
import com.brivivel.android.app.utils.Utils;
import com.brivivel.conf6sszen.R;

import java.util.List;

public class ExhibitorDetailsFragment extends BaseDetailsFragment<Exhibitor> implements AppStageInjectable{

    /**
     * Set from the arguments by ExhibitorDetailsFragmentBuilder.injectArguments; getItemData may
     * replace it.
     */
    Exhibitor exhibitor;

    public static ExhibitorDetailsFragment newInstance(Exhibitor exhibitor) {
        return new ExhibitorDetailsFragmentBuilder(exhibitor).build();
    }

    protected Exhibitor getExhibitor() {
        return exhibitor;
    }

    /**
     * The parameter is ignored here and in the other getters, which read this.exhibitor instead.
     */
    @Override
    protected List<FileItem> getAttachedFiles(Exhibitor exhibitor) {
        return this.exhibitor.files;
    }

    @Override
    protected String getEmail(Exhibitor exhibitor) {
        return this.exhibitor.email;
    }

    @Override
    protected String getPhone(Exhibitor exhibitor) {
        return this.exhibitor.phone;
    }

    @Override
    protected String getWebsite(Exhibitor exhibitor) {
        return this.exhibitor.website;
    }

    @Override
    protected String getDescription(Exhibitor exhibitor) {
        return this.exhibitor.profile;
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
    protected ItemData<Exhibitor> getItemData(AppStageConfig config) {
        // find the exhibitor with the same id in the config and remember the feature it belongs to
        Exhibitor exhibitor = null;
        String featureId = null;
        String featureType = null;
        // The labelled break leaves both loops at the first match, so when two features list the
        // same id, the earlier feature wins; equals is called on the config entry's id, so those
        // ids must not be null.
        outer: for (ExhibitorsFeature feature : config.data.getFeaturesByClass(ExhibitorsFeature.class)) {
            for (Exhibitor ex : feature.exhibitors) {
                if (ex.id.equals(this.exhibitor.id)) {
                    exhibitor = ex;
                    featureId = feature.id;
                    featureType = feature.type;
                    break outer;
                }
            }
        }

        // When no feature holds the exhibitor, the argument copy is kept and featureId and
        // featureType stay null.
        if (exhibitor != null) {
            this.exhibitor = exhibitor;
        }

        // Attached maps are looked up by the exhibitor's id in the same config.
        return new ItemData<>(this.exhibitor, Utils.findAttachedMaps(this.exhibitor.id, config), featureId, featureType);
    }

    @Override
    public String getTitle(Context context) {
        // Before an exhibitor is set, the generic details string is used as the title.
        return exhibitor != null ? exhibitor.company: context.getString(R.string.details);
    }

    @Override protected Exhibitor getItem() {
        return getExhibitor();
    }

    @Override public void injectMembers(AppStageComponent component) {
        component.inject(this);
    }
}
