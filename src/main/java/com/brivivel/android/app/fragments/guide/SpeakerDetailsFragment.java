/*
 * Supplies a speaker to the details screen of BaseDetailsFragment by answering its hooks. The
 * argument is read in onCreate. getItemData then looks the speaker up by id in the config and,
 * when found, swaps in that copy. It passes that copy to ItemData with its feature's id and type
 * and the maps Utils.findAttachedMaps returns for the speaker.
 */
package com.brivivel.android.app.fragments.guide;

import android.content.Context;
import android.os.Bundle;

import com.brivivel.android.app.dagger.components.AppStageComponent;
import com.brivivel.android.app.model.config.AppStageConfig;
import com.brivivel.android.app.model.features.guide.list.SpeakersFeature;
import com.brivivel.android.app.model.features.items.FileItem;
import com.brivivel.android.app.model.features.items.Speaker;
import com.brivivel.android.app.utils.AppStageInjectable;
import com.brivivel.android.app.utils.Utils;
import com.brivivel.conf6sszen.R;

import java.util.List;

/**
 * Details of one speaker: photo, name, position, company, contacts, biography, documents, the
 * speaker's sessions, booths and rating. The speaker from the arguments is replaced by the one
 * with the same id in the current config when there is one.
 */
public class SpeakerDetailsFragment extends BaseDetailsFragment<Speaker> implements AppStageInjectable {

    private static final String ARG_SPEAKER = "speaker";

    Speaker speaker;

    public static SpeakerDetailsFragment newInstance(Speaker speaker) {
        Bundle args = new Bundle();
        args.putParcelable(ARG_SPEAKER, speaker);
        SpeakerDetailsFragment fragment = new SpeakerDetailsFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate, so getItem and getTitle already return the speaker while the
        // base class runs its own setup.
        speaker = getArguments().getParcelable(ARG_SPEAKER);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected boolean isSpeaker() {
        return true;
    }

    @Override
    protected Speaker getItem() {
        return speaker;
    }

    @Override
    protected ItemData<Speaker> getItemData(AppStageConfig config) {
        // Both stay null and are passed as null to ItemData when no feature holds the speaker.
        String featureId = null;
        String featureType = null;
        // Labeled loop: the first speaker whose non-null id equals the argument's ends both loops.
        // With features A and B both listing id 7, the copy in A wins and featureId is A's id.
        outer: for (SpeakersFeature feature : config.data.getFeaturesByClass(SpeakersFeature.class)) {
            // Utils.emptyIfNull wraps each feature's speakers list before iterating.
            for (Speaker item : Utils.emptyIfNull(feature.speakers)) {
                if (item.id != null && item.id.equals(speaker.id)) {
                    speaker = item;
                    featureId = feature.id;
                    featureType = feature.type;
                    break outer;
                }
            }
        }
        // The field now holds the config's copy when one matched, so later getItem calls return it
        // too.
        return new ItemData<>(speaker, Utils.findAttachedMaps(speaker.id, config), featureId, featureType);
    }

    @Override
    protected String getDescription(Speaker item) {
        return item.about;
    }

    @Override
    protected String getEmail(Speaker item) {
        return item.email;
    }

    @Override
    protected String getPhone(Speaker item) {
        return item.phone;
    }

    @Override
    protected String getWebsite(Speaker item) {
        return item.website;
    }

    @Override
    protected List<FileItem> getAttachedFiles(Speaker item) {
        return item.files;
    }

    @Override
    public String getTitle(Context context) {
        return speaker != null ? speaker.name : context.getString(R.string.details);
    }

    @Override
    public void injectMembers(AppStageComponent component) {
        component.inject(this);
    }
}
