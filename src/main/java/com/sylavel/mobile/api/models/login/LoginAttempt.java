/*
 * Login request body pairing a username with its password, both set once.
 */
package com.sylavel.mobile.api.models.login;

public class LoginAttempt {
    private String username;
    private String password;

    public LoginAttempt(String username, String password) {
        this.username = username;
        this.password = password;
    }
}
