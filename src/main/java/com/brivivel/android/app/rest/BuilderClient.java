/*
 * Retrofit GET endpoints under /builder; each returns an Observable that emits the settings object
 * Jackson maps from the response body.
 */
package com.brivivel.android.app.rest;

import com.brivivel.android.app.model.requestademo.CommonSettings;
import com.brivivel.android.app.model.requestademo.FeedbackSettings;
import com.brivivel.android.app.model.requestademo.SocialSettings;

import retrofit.http.GET;
import retrofit.http.Path;

import rx.Observable;

/**
 * Settings kept by the app builder, per app and per app stage.
 */
public interface BuilderClient {

    @GET("/builder/apps/{appId}/settings/social")
    Observable<SocialSettings> socialSettings(@Path("appId") String appId);

    @GET("/builder/apps/{appId}/settings/common")
    Observable<CommonSettings> commonSettings(@Path("appId") String appId);

    /**
     * Keyed by the app stage id, unlike the two settings above, which take the app id.
     */
    @GET("/builder/stages/{appStageId}/settings/feedback")
    Observable<FeedbackSettings> feedbackSettings(@Path("appStageId") String appStageId);
}
