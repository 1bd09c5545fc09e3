/*
 * Base for Retrofit callbacks that report a request's outcome by posting an event on the Otto bus
 * given at construction, so subscribers react to results instead of the callback handling them
 * itself.
 */
package com.sylavel.mobile.api.callbacks;

import com.squareup.otto.Bus;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

abstract public class ApiCallbackBase<T> implements Callback<T> {
	private Bus bus;
	
	protected ApiCallbackBase(Bus bus) {
		this.bus = bus;
	}
	
	protected void postEvent(Object event) {
		bus.post(event);
	}
	
	public abstract void success(T t, Response response);
	public abstract void failure(RetrofitError error);
}
