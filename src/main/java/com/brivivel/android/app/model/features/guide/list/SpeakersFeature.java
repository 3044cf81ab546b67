/*
 * Feature built from a JSON speakers list and an id. It exposes the speakers as its items,
 * bookmarkable items and taggable items. The constructor and the setter both go through
 * setSpeakers, which swaps null for an empty list and writes the feature id onto every speaker as
 * featureId.
 */
package com.brivivel.android.app.model.features.guide.list;

import com.brivivel.android.app.model.briefcase.notes.Taggable;
import com.brivivel.android.app.model.features.BookmarkableFeature;
import com.brivivel.android.app.model.features.HasItems;
import com.brivivel.android.app.model.features.HasTaggableItems;
import com.brivivel.android.app.model.features.base.Feature;
import com.brivivel.android.app.model.features.items.Group;
import com.brivivel.android.app.model.features.items.Speaker;
import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class SpeakersFeature extends Feature implements BookmarkableFeature<Speaker>,
                                                        HasItems<Speaker>,
                                                        HasTaggableItems {

    public List<Speaker> speakers = Collections.emptyList();

    /**
     * The code here never fills this list, so it stays empty unless something assigns it.
     */
    public List<Group> groups = Collections.emptyList();

    @JsonCreator
    public SpeakersFeature(@JsonProperty("speakers") List<Speaker> speakers,
                           @JsonProperty("id") String id) {
        // id must be set before setSpeakers, because setSpeakers copies it onto each speaker. In
        // the other order every speaker would get a null featureId.
        this.id = id;
        setSpeakers(speakers);
    }

    @JsonProperty("speakers")
    public void setSpeakers(List<Speaker> speakers) {
        if (speakers == null) {
            this.speakers = Collections.emptyList();
        } else {
            this.speakers = speakers;
            for (Speaker speaker : this.speakers) {
                speaker.featureId = this.id;
            }
        }
    }

    @Override
    public List<Speaker> getItems() {
        return speakers;
    }

    @Override
    public List<Speaker> getBookmarkableItems() {
        return speakers;
    }

    @Override
    public List<Taggable> getTaggableItems() {
        // Returns a new list typed as Taggable, so callers can change it without touching
        // speakers.
        return speakers == null ? Collections.emptyList() : new ArrayList<>(speakers);
    }
}
