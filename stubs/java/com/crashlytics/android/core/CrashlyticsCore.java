/*
 * Stand-in for Crashlytics' com.crashlytics.android.core.CrashlyticsCore (not served by any
 * registry here). Keys and logged exceptions are kept in memory; nothing is sent.
 */
package com.crashlytics.android.core;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CrashlyticsCore {
    final boolean disabled;
    final Map<String, String> keys = new HashMap<>();
    final List<Throwable> exceptions = new ArrayList<>();
    String userIdentifier;

    CrashlyticsCore(boolean disabled) {
        this.disabled = disabled;
    }

    public void setBool(String key, boolean value) {
        setString(key, String.valueOf(value));
    }

    public synchronized void setString(String key, String value) {
        if (!disabled) {
            keys.put(key, value);
        }
    }

    public synchronized void logException(Throwable throwable) {
        if (!disabled) {
            exceptions.add(throwable);
        }
    }

    public synchronized void setUserIdentifier(String identifier) {
        if (!disabled) {
            userIdentifier = identifier;
        }
    }

    public static class Builder {
        private boolean disabled;

        public Builder disabled(boolean disabled) {
            this.disabled = disabled;
            return this;
        }

        public CrashlyticsCore build() {
            return new CrashlyticsCore(disabled);
        }
    }
}
