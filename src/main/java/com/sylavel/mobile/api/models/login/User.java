package com.sylavel.mobile.api.models.login;

import com.sylavel.mobile.api.models.Specialty;

/**
 * The signed-in member, stored as JSON in the preferences. A new User() is the empty default.
 */
public class User {
    private int id;
    private String username;
    private String env;
    private String source_id;
    // Empty by default, because the login trackers read its length unguarded.
    private Specialty[] specialties = new Specialty[0];

    public int getId() {
        return id;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getEnv() {
        return env;
    }

    public String getSourceId() {
        return source_id;
    }

    public Specialty[] getSpecialties() {
        return specialties;
    }
}
