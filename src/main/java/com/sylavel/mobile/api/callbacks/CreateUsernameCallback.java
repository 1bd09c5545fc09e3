/*
 * Handles the create-username request. A successful reply is wrapped, parsed body included, in a
 * success event. A failure is logged with its cause and message and then posted as a failure event
 * carrying the RetrofitError.
 */
package com.sylavel.mobile.api.callbacks;

import com.sylavel.mobile.api.models.login.CreateUsernameResponse;
import com.sylavel.mobile.events.login.FailedCreateUsernameEvent;
import com.sylavel.mobile.events.login.SuccessfulCreateUsernameEvent;
import com.squareup.otto.Bus;

import retrofit.RetrofitError;
import retrofit.client.Response;

import timber.log.Timber;

public class CreateUsernameCallback extends ApiCallbackBase<CreateUsernameResponse> {
    public CreateUsernameCallback(Bus bus) {
        super(bus);
    }

    @Override
    public void success(CreateUsernameResponse createUsernameResponse,
                        Response response) {
        postEvent(new SuccessfulCreateUsernameEvent(createUsernameResponse));

    }

    @Override
    public void failure(RetrofitError error) {
        // Logging comes before posting, so the error is recorded even if a subscriber throws while
        // handling the event.
        Timber.e(error.getCause(), "Error during creating username: %s",
                error.getMessage());
        postEvent(new FailedCreateUsernameEvent(error));
    }
}
