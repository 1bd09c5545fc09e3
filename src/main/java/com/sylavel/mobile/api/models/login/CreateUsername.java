/*
 * Request body holding the single username that is to be created.
 */
package com.sylavel.mobile.api.models.login;

public class CreateUsername {
    private String username;

    public CreateUsername(String username) {
        this.username = username;
    }
}
