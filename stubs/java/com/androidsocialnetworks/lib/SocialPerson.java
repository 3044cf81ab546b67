package com.androidsocialnetworks.lib;

/**
 * Stand-in for SocialPerson of the ASNE social sign-in library (com.androidsocialnetworks.lib),
 * which is not served. Only the fields the app reads, under the shortened names it uses:
 * a = id, b = name, e = avatar url, f = profile url, g = nickname.
 */
public class SocialPerson {
    public String a;
    public String b;
    public String e;
    public String f;
    public String g;
}
