/*
 * Request body naming the username for which a password reset is requested.
 */
package com.sylavel.mobile.api.models.login;

public class PasswordReset {
    private String username;

    public PasswordReset(String username) {
        this.username = username;
    }
}
