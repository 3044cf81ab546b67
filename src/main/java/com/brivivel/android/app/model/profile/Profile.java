/*
 * Plain holder for the profile id, the banned flag and two string maps, kept exactly as received.
 */
package com.brivivel.android.app.model.profile;

import java.util.Map;

/**
 * The signed-in user's profile (profile.me). social maps a SocialNetwork name to the linked
 * account ("brivivel" holds the e-mail); settings holds flags such as "disable_messaging" and
 * "<network>_metadata" JSON strings.
 */
public class Profile {

    public String id;
    public boolean isBanned;
    public Map<String, String> social;
    public Map<String, String> settings;
}
