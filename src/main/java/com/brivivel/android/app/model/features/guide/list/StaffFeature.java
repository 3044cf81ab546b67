/*
 * Speakers feature whose JSON uses a members key in place of speakers. The constructor and
 * setMembers both hand the list to SpeakersFeature, which applies the same null handling and
 * stamps the feature id onto each member.
 */
package com.brivivel.android.app.model.features.guide.list;

import com.brivivel.android.app.model.features.items.Speaker;
import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

public class StaffFeature extends SpeakersFeature {

    @JsonCreator
    public StaffFeature(@JsonProperty("members") List<Speaker> members,
                        @JsonProperty("id") String id) {
        super(members, id);
    }

    @JsonProperty("members")
    public void setMembers(List<Speaker> members) {
        super.setSpeakers(members);
    }
}
