/*
 * Stores timeline quick polls in shared preferences under POLLS_KEY as an ArrayList of
 * QuickPollTimeLineItem, and the base class handles caching and writes. fetchRemote ignores the
 * stored list and the action and returns the items of the social provider's polls response, so
 * errors from that call reach update's subscribers unchanged.
 */
package com.brivivel.android.app.providers.datasets;

import android.content.SharedPreferences;
import android.os.Handler;

import com.brivivel.android.app.model.timeline.quickpoll.QuickPollTimeLineItem;
import com.brivivel.android.app.providers.SocialProvider;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;

public class TimelinePollsReactiveDataset extends ReactivePersistentDataset<List<QuickPollTimeLineItem>,Void> {

    public static final String POLLS_KEY = "timeline_polls_data";

    private final SocialProvider mSocialProvider;

    public TimelinePollsReactiveDataset(SharedPreferences sharedPreferences, ObjectMapper mapper, Handler writeHandler, SocialProvider socialProvider) {
        // A collection type is given so the mapper rebuilds the list with typed items rather than
        // generic maps.
        super(POLLS_KEY,
                sharedPreferences,
                mapper.getTypeFactory().constructCollectionType(ArrayList.class, QuickPollTimeLineItem.class),
                mapper,
                writeHandler);
        mSocialProvider = socialProvider;
    }


    @Override
    protected Observable<List<QuickPollTimeLineItem>> fetchRemote(List<QuickPollTimeLineItem> data, Void action) {
        return mSocialProvider
                .pollsForTimeline()
                .map(response -> response.items);
    }
}
