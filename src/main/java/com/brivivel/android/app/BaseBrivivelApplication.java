/*
 * Sets up app-wide services when the process starts, and hands out dependency-injection graphs per
 * app and stage. onCreate first builds the shared SystemComponent. It then installs leak watching,
 * the date-time library, image loading, logging, crash reporting, the RxJava error hook and Keen.
 * getOrCreateAppStageComponent builds AppStageComponents on top of that SystemComponent and caches
 * them weakly, so it needs onCreate to have run; resetGraphs empties that cache. The Timber tree
 * forwards logged throwables to Crashlytics.
 */
package com.brivivel.android.app;

import android.app.Application;
import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import com.brivivel.android.app.dagger.AppStageModule;
import com.brivivel.android.app.dagger.SystemModule;
import com.brivivel.android.app.dagger.components.AppStageComponent;
import com.brivivel.android.app.dagger.components.DaggerAppStageComponent;
import com.brivivel.android.app.dagger.components.DaggerSystemComponent;
import com.brivivel.android.app.dagger.components.SystemComponent;
import com.brivivel.android.app.keen.KeenHelper;
import com.brivivel.conf6sszen.R;
import com.crashlytics.android.Crashlytics;
import com.crashlytics.android.core.CrashlyticsCore;
import com.crittercism.app.Crittercism;
import com.jakewharton.threetenabp.AndroidThreeTen;
import com.squareup.leakcanary.LeakCanary;
import com.squareup.leakcanary.RefWatcher;
import com.squareup.picasso.OkHttpDownloader;
import com.squareup.picasso.Picasso;

import io.fabric.sdk.android.Fabric;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

import rx.plugins.RxJavaErrorHandler;
import rx.plugins.RxJavaPlugins;

import timber.log.Timber;

public abstract class BaseBrivivelApplication extends Application {

    /**
     * LeakCanary's watcher, assigned in onCreate; getRefWatcher returns null before then.
     */
    private RefWatcher mRefWatcher;

    public RefWatcher getRefWatcher() {
        return mRefWatcher;
    }

    /**
     * Parent graph, built once in onCreate and passed to every AppStageComponent builder.
     */
    protected SystemComponent systemComponent;

    // Generated components are cached weakly by app and stage id
    private Map<String, WeakReference<AppStageComponent>> componentCache = new HashMap<>();

    public static final String APP_IDENTIFIER = "com.brivivel.android.app";

    /**
     * Both this method and resetGraphs lock the application instance, so reads and writes of the
     * HashMap never interleave. A stage id of the form "s_" + appId counts as no stage: appId "42"
     * with stageId "s_42" gives key "42_null", the same key a null stageId gives. A cached
     * component is reused only while something else still holds it strongly. Once it has been
     * collected, a new one is built and replaces the stale entry.
     */
    public synchronized AppStageComponent getOrCreateAppStageComponent(String appId, String stageId) {
        if (("s_" + appId).equals(stageId)) {
            stageId = null;
        }

        final String componentCacheKey = appId + "_" + stageId;
        WeakReference<AppStageComponent> componentRef = componentCache.get(componentCacheKey);
        AppStageComponent component;
        if (componentRef != null) {
            component = componentRef.get();
            if (component != null) {
                Timber.d("AppStageComponent cache hit!");
                return component;
            } else {
                Timber.d("AppStageComponent cache ref is dereferenced");
            }
        }

        component = DaggerAppStageComponent.builder()
                .systemComponent(systemComponent)
                .appStageModule(new AppStageModule(appId, stageId))
                .build();
        componentCache.put(componentCacheKey, new WeakReference<>(component));

        return component;
    }

    /**
     * Throws ClassCastException if the application context is not a BaseBrivivelApplication.
     */
    public static BaseBrivivelApplication getApp(Context context) {
        return (BaseBrivivelApplication) context.getApplicationContext();
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // Must run before any stage graph is built, because getOrCreateAppStageComponent passes
        // this component into each one.
        systemComponent = DaggerSystemComponent.builder()
                .systemModule(new SystemModule(this))
                .build();

        mRefWatcher = LeakCanary.install(this);

        AndroidThreeTen.init(this);

        initPicasso();

        initTimber();

        initCrashReporting();

        initRxJava();

        KeenHelper.initializeKeen(this);
    }

    protected void initRxJava() {
        RxJavaPlugins
                .getInstance()
                .registerErrorHandler(new RxJavaErrorHandler() {
                    @Override public void handleError(Throwable error) {
                        // Unhandled RxJava errors are logged and toasted only when both flags are
                        // true; in every other build the handler drops them.
                        if (BuildConfig.IS_STUDIO && BuildConfig.DEBUG) {
                            Timber.e(error, "RxJava - Unhandled error!");
                            Timber.i(error.toString());
                            Toast.makeText(BaseBrivivelApplication.this, "RxJava failed, check logcat", Toast.LENGTH_LONG).show();
                        }
                    }
                });
    }

    protected void initCrashReporting() {
        Crittercism.initialize(getApplicationContext(), getString(R.string.crittercism_key));

        // Crashlytics core is disabled only for debug builds that are not studio builds; release
        // builds and studio builds report.
        final Fabric fabric = new Fabric.Builder(this)
                .appIdentifier(APP_IDENTIFIER)
                .appInstallIdentifier(APP_IDENTIFIER)
                .kits(
                        new Crashlytics.Builder()
                                .core(
                                        new CrashlyticsCore.Builder()
                                                .disabled(!BuildConfig.IS_STUDIO && BuildConfig.DEBUG)
                                                .build()
                                )
                                .build()
                )
                .build();

        Fabric.with(fabric);

        // Set as custom keys, so each crash report records whether it came from a studio build and
        // which builder app id it belongs to.
        Crashlytics.getInstance().core.setBool("isStudio", BuildConfig.IS_STUDIO);
        Crashlytics.getInstance().core.setString("appId", getString(R.string.builder_app_id));
    }

    protected void initTimber() {
        // Throwables logged at DEBUG through ERROR are sent to Crashlytics as non-fatal
        // exceptions; VERBOSE and ASSERT ones are not. In every case the throwable is then
        // dropped, so logcat gets the message without a stack trace.
        Timber.plant(new Timber.DebugTree() {
            @Override
            protected void log(int priority, String tag, String message, Throwable t) {

                if (t != null) {
                    switch (priority) {
                        case Log.DEBUG:
                        case Log.INFO:
                        case Log.WARN:
                        case Log.ERROR:
                            Crashlytics.logException(t);
                    }

                    t = null; // delegate Timber error logging to Crashlytics & disable it here
                }

                super.log(priority, tag, message, t);
            }
        });
    }

    /**
     * Replaces Picasso's default singleton with one whose OkHttp disk cache is 50 × 1024 × 1024 =
     * 52,428,800 bytes. Picasso refuses a second singleton, so this has to happen here, before any
     * screen requests an instance.
     */
    protected void initPicasso() {
        // setup picasso with a 50 MB OkHttp downloader cache
        Picasso.setSingletonInstance(new Picasso.Builder(this)
                .downloader(new OkHttpDownloader(this, 50 * 1024 * 1024))
                .build());
    }

    /**
     * Drops every cached stage graph, so the next getOrCreateAppStageComponent call builds fresh
     * ones; components already held elsewhere stay in use by their holders.
     */
    public synchronized void resetGraphs() {
        componentCache.clear();
    }
}
