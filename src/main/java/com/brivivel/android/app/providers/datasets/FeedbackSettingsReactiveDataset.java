/*
 * Keeps FeedbackSettings in shared preferences under KEY_FEEDBACK_SETTINGS and refreshes them from
 * the API client for the injected app stage id. The constructor builds the JavaType for
 * FeedbackSettings once and hands it to the base class, which does the caching, parsing and
 * writing.
 */
package com.brivivel.android.app.providers.datasets;

import android.content.SharedPreferences;
import android.os.Handler;

import com.brivivel.android.app.dagger.annotations.AppStageId;
import com.brivivel.android.app.model.requestademo.FeedbackSettings;
import com.brivivel.android.app.rest.BuilderClient;
import com.fasterxml.jackson.databind.ObjectMapper;

import javax.inject.Inject;

import rx.Observable;

import timber.log.Timber;

public class FeedbackSettingsReactiveDataset extends ReactivePersistentDataset<FeedbackSettings,Void> {
    public static final String KEY_FEEDBACK_SETTINGS = "feedback_settings";

    /**
     * This field and appStageId are field-injected, so they are null until the members injector
     * has run; fetchRemote needs both.
     */
    @Inject protected BuilderClient apiClient;

    @Inject @AppStageId
    protected String appStageId;

    public FeedbackSettingsReactiveDataset(SharedPreferences sharedPreferences, ObjectMapper mapper, Handler writeHandler) {
        super(KEY_FEEDBACK_SETTINGS, sharedPreferences, mapper.getTypeFactory().uncheckedSimpleType(FeedbackSettings.class), mapper, writeHandler);
    }

    @Override
    protected Observable<FeedbackSettings> fetchRemote(FeedbackSettings data, Void action) {
        return apiClient.feedbackSettings(appStageId)
                .onErrorReturn(exception -> {
                    Timber.d(exception, "failed to update feedback settings");
                    // The stored settings stay; the defaults only when none are stored.
                    return data != null ? data : new FeedbackSettings();
                });
    }
}
