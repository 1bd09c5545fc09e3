/*
 * Carries the CreateUsernameResponse from a successful create-username request.
 */
package com.sylavel.mobile.events.login;

import com.sylavel.mobile.api.models.login.CreateUsernameResponse;

public class SuccessfulCreateUsernameEvent {
    /**
     * Set once in the constructor; the getter returns this same reference, so handlers share one
     * response object rather than a copy.
     */
    private final CreateUsernameResponse createUsernameResponse;

    public SuccessfulCreateUsernameEvent(CreateUsernameResponse createUsernameResponse) {
        this.createUsernameResponse = createUsernameResponse;
    }

    public CreateUsernameResponse getCreateUsernameResponse() {
        return createUsernameResponse;
    }
}
