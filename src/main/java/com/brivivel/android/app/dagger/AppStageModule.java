/*
 * Maps an app id and a possibly null stage id into qualified id strings, the stage's own
 * preferences file, and the stage-scoped stores built on that file. The id and flag methods run on
 * every request. The three scoped methods run once per AppStageComponent. The stores also need the
 * ObjectMapper and write Handler that SystemModule supplies.
 */
package com.brivivel.android.app.dagger;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;

import com.brivivel.android.app.dagger.annotations.ApiKey;
import com.brivivel.android.app.dagger.annotations.AppId;
import com.brivivel.android.app.dagger.annotations.AppStageId;
import com.brivivel.android.app.dagger.annotations.BriefcaseEventId;
import com.brivivel.android.app.dagger.annotations.EventId;
import com.brivivel.android.app.dagger.annotations.IsSingle;
import com.brivivel.android.app.persistance.PersistanceManager;
import com.brivivel.android.app.providers.datasets.FeedbackSettingsReactiveDataset;
import com.brivivel.android.app.utils.AppMetadataHelper;
import com.fasterxml.jackson.databind.ObjectMapper;

import dagger.Module;
import dagger.Provides;

/**
 * Bindings of one app and stage: the ids, the stage's own preferences file and the stores kept in
 * it. A null stage id is the app level (or the single event of a single-event app).
 */
@Module
public class AppStageModule {

    private final String appId;
    /**
     * Null picks the fallbacks below: the app id for briefcases, "s_" plus the app id for the
     * stage id, and the text "null" in the file name.
     */
    private final String stageId;

    public AppStageModule(String appId, String stageId) {
        this.appId = appId;
        this.stageId = stageId;
    }

    @Provides @AppId
    public String provideAppId() {
        return appId;
    }

    @Provides @EventId
    public String provideEventId() {
        return stageId;
    }

    @Provides @ApiKey
    public String provideApiKey() {
        // Same value as provideAppId; no separate key is stored.
        return appId;
    }

    /** Briefcases of the app's own event are stored under the app id. */
    @Provides @BriefcaseEventId
    public String provideBriefcaseEventId() {
        // With appId "a1", stage "e7" gives "e7" and a null stage gives "a1".
        return stageId != null ? stageId : appId;
    }

    @Provides @AppStageId
    public String provideAppStageId() {
        // With appId "a1" and a null stage this is "s_a1", unlike the plain "a1" of
        // provideBriefcaseEventId.
        return stageId != null ? stageId : "s_" + appId;
    }

    @Provides @IsSingle
    public boolean provideIsSingle(AppMetadataHelper metadataHelper) {
        // Unscoped, so isSingle() is asked again on every request.
        return metadataHelper.isSingle();
    }

    /** LogoutActivity clears the files named this way. */
    @Provides @AppStageScope
    public SharedPreferences provideStagePreferences(Context context) {
        // A null stage is formatted as the text "null": appId "a1" gives "storate_a1_null", and
        // stage "e7" gives "storate_a1_e7". Android returns one shared instance per file name, and
        // stored data is found only under this exact spelling.
        return context.getSharedPreferences(String.format("storate_%s_%s", appId, stageId), Context.MODE_PRIVATE);
    }

    @Provides @AppStageScope
    public PersistanceManager providePersistanceManager(SharedPreferences preferences) {
        return new PersistanceManager(preferences);
    }

    @Provides @AppStageScope
    public FeedbackSettingsReactiveDataset provideFeedbackSettingsDataset(SharedPreferences preferences, ObjectMapper mapper, Handler writeHandler) {
        return new FeedbackSettingsReactiveDataset(preferences, mapper, writeHandler);
    }
}
