/*
 * Wraps the RetrofitError from a failed login request; the constructor stores it without any null
 * check.
 */
package com.sylavel.mobile.events.login;

import retrofit.RetrofitError;

public class FailedLoginEvent {
    private final RetrofitError error;

    public FailedLoginEvent(RetrofitError error) {
        this.error = error;
    }

    public RetrofitError getError() {
        return error;
    }
}
