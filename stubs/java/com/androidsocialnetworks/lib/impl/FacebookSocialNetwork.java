/*
 * Stand-in for FacebookSocialNetwork of the ASNE social sign-in library
 * (com.androidsocialnetworks.lib, not served). t() is the Facebook-only call the app makes after a
 * login, to ask for further rights; with no Facebook service here there is nothing to ask.
 */
package com.androidsocialnetworks.lib.impl;

import com.androidsocialnetworks.lib.SocialNetwork;

public class FacebookSocialNetwork extends SocialNetwork {

    public FacebookSocialNetwork() {
        super(FACEBOOK);
    }

    public void t() {
    }
}
