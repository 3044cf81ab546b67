/*
 * Wraps the single action that a device login call answered with.
 */
package com.brivivel.android.app.model.profile;

/**
 * Answer of the device login calls; register means a new account was made.
 */
public class LoginResponse {

    public Action action;

    public enum Action {
        login,
        register
    }
}
