/*
 * JUnit rule that gives each test its own backend. before starts it and puts its url in two system
 * properties, and after stops it and clears them. state and state(name) read the backend's private
 * fields by reflection, so a test can change the data the app will fetch.
 */
package com.brivivel.android.app.testing;

import java.lang.reflect.Field;

import org.junit.rules.ExternalResource;

import backend.Backend;

/**
 * Runs the backend replacement on a free local port for one test and points the app's clients
 * (and twitter4j) at it. The app's clients are built lazily, after this rule has run.
 */
public class BackendRule extends ExternalResource {

    private Backend backend;

    @Override
    protected void before() {
        backend = Backend.start(0);
        System.setProperty("brivivel.server.url", backend.url());
        // Twitter REST calls go to the twitter/1.1/ path of the same server.
        System.setProperty("twitter4j.restBaseURL", backend.url() + "twitter/1.1/");
    }

    @Override
    protected void after() {
        backend.stop();
        // Clearing both properties keeps a later test from reaching a stopped server through stale
        // urls.
        System.clearProperty("brivivel.server.url");
        System.clearProperty("twitter4j.restBaseURL");
    }

    public Backend backend() {
        return backend;
    }

    public String url() {
        return backend.url();
    }

    /** The backend's state (package private there). */
    public Object state() {
        try {
            Field state = Backend.class.getDeclaredField("state");
            state.setAccessible(true);
            return state.get(backend);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** A part of the backend's state (see stubs/backend/State.java), e.g. "badges". */
    @SuppressWarnings("unchecked")
    public <T> T state(String name) {
        try {
            // The name must match a field exactly, or an IllegalStateException is thrown. The cast
            // to T is unchecked, so a wrong type fails where the caller uses the value.
            Field part = state().getClass().getDeclaredField(name);
            part.setAccessible(true);
            return (T) part.get(state());
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
