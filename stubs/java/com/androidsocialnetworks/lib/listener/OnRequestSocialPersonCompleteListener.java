/*
 * Stand-in for OnRequestSocialPersonCompleteListener of the ASNE social sign-in library
 * (com.androidsocialnetworks.lib, not served).
 */
package com.androidsocialnetworks.lib.listener;

import com.androidsocialnetworks.lib.SocialPerson;
import com.androidsocialnetworks.lib.listener.base.SocialNetworkListener;

public interface OnRequestSocialPersonCompleteListener extends SocialNetworkListener {
    void onRequestSocialPersonSuccess(int socialNetworkID, SocialPerson socialPerson);
}
