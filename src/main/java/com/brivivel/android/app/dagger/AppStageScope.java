package com.brivivel.android.app.dagger;

import java.lang.annotation.Retention;

import javax.inject.Scope;

import static java.lang.annotation.RetentionPolicy.RUNTIME;

/**
 * One instance per app and stage (event) component.
 */
@Scope
@Retention(RUNTIME)
public @interface AppStageScope {
}
