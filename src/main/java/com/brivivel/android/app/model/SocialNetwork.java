/*
 * Lists the networks as constants whose names are used directly as keys.
 */
package com.brivivel.android.app.model;

/**
 * Networks a profile can be linked to. The names are the keys of profile.social and are sent to
 * the server. The order is that of the social switches (e-mail, twitter, facebook, google,
 * linkedin).
 */
public enum SocialNetwork {
    /**
     * Names are sent as written, so renaming a constant changes the key sent to the server.
     */
    brivivel,
    twitter,
    facebook,
    google,
    linkedin
}
