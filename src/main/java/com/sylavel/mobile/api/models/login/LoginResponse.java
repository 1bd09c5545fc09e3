/*
 * Login response holding the access token string and the User it belongs to.
 */
package com.sylavel.mobile.api.models.login;

public class LoginResponse {
    private String access_token;
    private User user;

    public String getAccessToken() {
        return access_token;
    }

    public User getUser() {
        return user;
    }
}
