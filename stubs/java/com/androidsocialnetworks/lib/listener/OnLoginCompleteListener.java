/*
 * Stand-in for OnLoginCompleteListener of the ASNE social sign-in library
 * (com.androidsocialnetworks.lib, not served).
 */
package com.androidsocialnetworks.lib.listener;

import com.androidsocialnetworks.lib.listener.base.SocialNetworkListener;

public interface OnLoginCompleteListener extends SocialNetworkListener {
    void onLoginSuccess(int socialNetworkID);
}
