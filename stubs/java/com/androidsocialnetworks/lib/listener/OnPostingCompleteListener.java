/*
 * Stand-in for OnPostingCompleteListener of the ASNE social sign-in library
 * (com.androidsocialnetworks.lib, not served).
 */
package com.androidsocialnetworks.lib.listener;

import com.androidsocialnetworks.lib.listener.base.SocialNetworkListener;

public interface OnPostingCompleteListener extends SocialNetworkListener {
    void onPostSuccessfully(int socialNetworkID);
}
