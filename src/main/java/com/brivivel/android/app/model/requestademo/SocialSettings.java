/*
 * Plain flag holder with one boolean per network and purpose, and a list of hashtag strings; a
 * flag the data leaves out stays false.
 */
package com.brivivel.android.app.model.requestademo;

import java.util.List;

/**
 * Which networks the app offers for login, contact links and sharing, and the hashtags
 * suggested for shared posts.
 */
public class SocialSettings {

    public boolean twitterLogin;
    public boolean facebookLogin;
    public boolean googleLogin;
    public boolean linkedinLogin;

    public boolean twitterConnections;
    public boolean facebookConnections;
    public boolean googleConnections;
    public boolean linkedinConnections;

    /**
     * Unlike login and connections, sharing has no Google flag.
     */
    public boolean twitterSharing;
    public boolean facebookSharing;
    public boolean linkedinSharing;

    public List<String> hashtags;
}
