package com.androidsocialnetworks.lib;

/**
 * Stand-in for SocialPerson of the ASNE social sign-in library (com.androidsocialnetworks.lib),
 * which is not served. Only the fields the app reads.
 */
public class SocialPerson {
    public String id;
    public String name;
    public String avatarURL;
    public String profileURL;
    public String nickname;
}
