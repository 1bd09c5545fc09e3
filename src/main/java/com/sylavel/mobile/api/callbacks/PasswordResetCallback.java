/*
 * Handles a password reset request whose reply body is ignored, since it is typed as Object.
 * Success and failure each post an event with no payload, and the RetrofitError is neither logged
 * nor passed on here.
 */
package com.sylavel.mobile.api.callbacks;

import com.sylavel.mobile.events.login.FailedPasswordResetEvent;
import com.sylavel.mobile.events.login.SuccessfulPasswordResetEvent;
import com.squareup.otto.Bus;

import retrofit.RetrofitError;
import retrofit.client.Response;

public class PasswordResetCallback extends ApiCallbackBase<Object> {
	
	public PasswordResetCallback(Bus bus) {
		super(bus);
	}
	
	@Override
	public void success(Object object, Response response) {
		postEvent(new SuccessfulPasswordResetEvent());
	}
	
	@Override
	public void failure(RetrofitError error) {
		postEvent(new FailedPasswordResetEvent());
	}
}
