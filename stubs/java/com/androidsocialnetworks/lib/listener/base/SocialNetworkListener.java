/*
 * Stand-in for the base listener of the ASNE social sign-in library (com.androidsocialnetworks.lib,
 * not served): how a network reports a failed request.
 */
package com.androidsocialnetworks.lib.listener.base;

public interface SocialNetworkListener {
    void onError(int socialNetworkID, String requestID, String errorMessage, Object data);
}
