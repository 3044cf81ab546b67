/*
 * Plain data holder for the app description, with nested holders for the build date and the access
 * settings. All fields are public and assigned from outside.
 */
package com.brivivel.android.app.model;

/**
 * Metadata of the built application, as the app builder describes it.
 */
public class AppInfo {

    public String id;
    public String name;
    public String icon;
    public String splash;
    public boolean social;
    public boolean single;

    /**
     * Build date. Read through JsonUtils.buildObjectMapper(), epochSecond holds milliseconds.
     */
    public DateInfo date;

    /**
     * Null unless assigned, so readers have to check it before reading passwordProtection and the
     * other settings.
     */
    public Settings settings;

    public static class DateInfo {
        /**
         * Boxed, so a missing value stays null rather than reading as 0.
         */
        public Long epochSecond;
    }

    public static class Settings {
        public boolean passwordProtection;

        /**
         * Hashed access code, compared with Utils.hashPassword of the typed one.
         */
        public String password;

        /**
         * Empty when no username is asked.
         */
        public String username;

        /**
         * Help address.
         */
        public String email;
    }
}
