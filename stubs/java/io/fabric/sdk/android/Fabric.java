/*
 * Stand-in for Fabric's io.fabric.sdk.android.Fabric (not served by any registry here). It keeps
 * the identifiers and kits it is built with and starts the kits; it reports nowhere.
 */
package io.fabric.sdk.android;

import android.content.Context;

public class Fabric {
    private static Fabric sInstance;

    final Context context;
    final String appIdentifier;
    final String appInstallIdentifier;
    final Kit[] kits;

    Fabric(Builder builder) {
        context = builder.context;
        appIdentifier = builder.appIdentifier;
        appInstallIdentifier = builder.appInstallIdentifier;
        kits = builder.kits;
    }

    public static synchronized Fabric with(Fabric fabric) {
        sInstance = fabric;
        for (Kit kit : fabric.kits) {
            // Kits start at once, on the caller's thread and in the given order, while the library
            // runs kit initialization in background tasks.
            kit.onStart();
        }
        return fabric;
    }

    public static synchronized boolean isInitialized() {
        return sInstance != null;
    }

    public static class Builder {
        private final Context context;
        private String appIdentifier;
        private String appInstallIdentifier;
        private Kit[] kits = new Kit[0];

        public Builder(Context context) {
            this.context = context.getApplicationContext();
        }

        public Builder appIdentifier(String appIdentifier) {
            this.appIdentifier = appIdentifier;
            return this;
        }

        public Builder appInstallIdentifier(String appInstallIdentifier) {
            this.appInstallIdentifier = appInstallIdentifier;
            return this;
        }

        public Builder kits(Kit... kits) {
            this.kits = kits;
            return this;
        }

        public Fabric build() {
            return new Fabric(this);
        }
    }
}
