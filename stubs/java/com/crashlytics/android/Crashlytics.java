/*
 * Stand-in for com.crashlytics.android.Crashlytics (not served by any registry here): a Fabric kit
 * that hands calls to its CrashlyticsCore stand-in, which reports nowhere.
 */
package com.crashlytics.android;

import com.crashlytics.android.core.CrashlyticsCore;

import io.fabric.sdk.android.Kit;

public class Crashlytics extends Kit {
    private static Crashlytics sInstance;

    public final CrashlyticsCore core;

    Crashlytics(CrashlyticsCore core) {
        this.core = core;
    }

    @Override
    protected void onStart() {
        synchronized (Crashlytics.class) {
            sInstance = this;
        }
    }

    public static synchronized Crashlytics getInstance() {
        return sInstance;
    }

    public static void logException(Throwable throwable) {
        Crashlytics crashlytics = getInstance();
        // Before onStart has run, this stub silently drops the call, unlike Crashlytics, which
        // throws IllegalStateException when not initialized.
        if (crashlytics != null) {
            crashlytics.core.logException(throwable);
        }
    }

    public static void setUserIdentifier(String identifier) {
        Crashlytics crashlytics = getInstance();
        if (crashlytics != null) {
            crashlytics.core.setUserIdentifier(identifier);
        }
    }

    public static class Builder {
        private CrashlyticsCore core;

        public Builder core(CrashlyticsCore core) {
            this.core = core;
            return this;
        }

        public Crashlytics build() {
            return new Crashlytics(core != null ? core : new CrashlyticsCore.Builder().build());
        }
    }
}
