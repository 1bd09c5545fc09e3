/*
 * Wraps the RetrofitError from a failed create-username request, stored as given with no null
 * check.
 */
package com.sylavel.mobile.events.login;

import retrofit.RetrofitError;

public class FailedCreateUsernameEvent {
    private final RetrofitError error;

    public FailedCreateUsernameEvent(RetrofitError error) {
        this.error = error;
    }

    public RetrofitError getError() {
        return error;
    }
}
