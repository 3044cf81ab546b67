/*
 * Stand-in for OnRequestAddFriendCompleteListener of the ASNE social sign-in library
 * (com.androidsocialnetworks.lib, not served).
 */
package com.androidsocialnetworks.lib.listener;

import com.androidsocialnetworks.lib.listener.base.SocialNetworkListener;

public interface OnRequestAddFriendCompleteListener extends SocialNetworkListener {
    void onRequestAddFriendComplete(int socialNetworkID, String userID);
}
