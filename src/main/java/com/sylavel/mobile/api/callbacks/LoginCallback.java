/*
 * Handles the login request. Success posts the parsed LoginResponse in a success event. Failure
 * logs the error's cause and message, then posts a failure event holding the RetrofitError so
 * subscribers can inspect it.
 */
package com.sylavel.mobile.api.callbacks;

import com.sylavel.mobile.api.models.login.LoginResponse;
import com.sylavel.mobile.events.login.FailedLoginEvent;
import com.sylavel.mobile.events.login.SuccessfulLoginEvent;
import com.squareup.otto.Bus;

import retrofit.RetrofitError;
import retrofit.client.Response;

import timber.log.Timber;

public class LoginCallback extends ApiCallbackBase<LoginResponse> {

	public LoginCallback(Bus bus) {
		super(bus);
	}

	@Override
	public void success(LoginResponse loginResponse, Response response) {
		postEvent(new SuccessfulLoginEvent(loginResponse));

	}

	@Override
	public void failure(RetrofitError error) {
		Timber.e(error.getCause(), "Error during login: %s",
				error.getMessage());
		postEvent(new FailedLoginEvent(error));
	}

}
