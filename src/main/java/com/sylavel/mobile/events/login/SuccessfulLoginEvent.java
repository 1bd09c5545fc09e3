/*
 * Carries the LoginResponse from a successful login; the constructor stores the reference as given
 * and the getter returns that same object.
 */
package com.sylavel.mobile.events.login;

import com.sylavel.mobile.api.models.login.LoginResponse;

public class SuccessfulLoginEvent {
    private final LoginResponse loginResponse;

    public SuccessfulLoginEvent(LoginResponse loginResponse) {
        this.loginResponse = loginResponse;
    }

    public LoginResponse getLoginResponse() {
        return loginResponse;
    }
}
