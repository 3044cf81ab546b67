/*
 * Holds a refused send's shown text with its retry and cancel callbacks; fail creates these.
 */
package com.brivivel.android.app.providers.timeline;

import rx.functions.Action0;

/**
 * A post, photo or edit the server did not take: its text, and what sends it again or drops it.
 */
public class FailedAction {

    public final String text;
    public final Action0 retry;
    public final Action0 cancel;

    /**
     * Package-private; the callbacks already remove this action from the failed list.
     */
    FailedAction(String text, Action0 retry, Action0 cancel) {
        this.text = text;
        this.retry = retry;
        this.cancel = cancel;
    }
}
