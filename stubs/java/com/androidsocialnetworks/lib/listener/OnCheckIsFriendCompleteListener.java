/*
 * Stand-in for OnCheckIsFriendCompleteListener of the ASNE social sign-in library
 * (com.androidsocialnetworks.lib, not served).
 */
package com.androidsocialnetworks.lib.listener;

import com.androidsocialnetworks.lib.listener.base.SocialNetworkListener;

public interface OnCheckIsFriendCompleteListener extends SocialNetworkListener {
    void onCheckIsFriendComplete(int socialNetworkID, String userID, boolean isFriend);
}
