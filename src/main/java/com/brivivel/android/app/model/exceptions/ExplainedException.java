/*
 * Unchecked, so it passes through callbacks without throws clauses; the two-argument form keeps
 * the underlying failure as the cause.
 */
package com.brivivel.android.app.model.exceptions;

/**
 * A failure whose message can be shown to the user as it is.
 */
public class ExplainedException extends RuntimeException {

    public ExplainedException(String message) {
        super(message);
    }

    public ExplainedException(String message, Throwable cause) {
        super(message, cause);
    }
}
