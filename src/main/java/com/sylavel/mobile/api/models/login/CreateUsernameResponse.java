/*
 * Response to creating a username, holding the resulting User record.
 */
package com.sylavel.mobile.api.models.login;

public class CreateUsernameResponse {
    private User user;

    public User getUser() {
        return user;
    }
}
