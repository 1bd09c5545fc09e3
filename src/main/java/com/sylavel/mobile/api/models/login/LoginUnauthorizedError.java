package com.sylavel.mobile.api.models.login;

/**
 * Body of a 401 from login. Missing flags read as false.
 */
public class LoginUnauthorizedError {
    private boolean account_inactive;
    private boolean account_locked;

    public boolean isAccountInactive() {
        return account_inactive;
    }

    public boolean isAccountLocked() {
        return account_locked;
    }
}
