/*
 * Adds the headers that both interceptors share to each request: application id, user agent and a
 * versioned Accept type. It then hands the request to a subclass hook for its own headers. The
 * configuration is kept by reference, and the fleet is looked up again for each request.
 */
package com.sylavel.mobile.api.requests;

import com.sylavel.mobile.api.ApiConfig;
import com.sylavel.mobile.api.UserAgent;
import com.sylavel.mobile.config.ApplicationConfiguration;

import retrofit.RequestInterceptor;

public abstract class SylavelMobileRequestInterceptorBase implements RequestInterceptor {

    private final ApplicationConfiguration applicationConfiguration;
    private final UserAgent userAgent;

    protected SylavelMobileRequestInterceptorBase(ApplicationConfiguration applicationConfiguration, UserAgent userAgent) {
        this.applicationConfiguration = applicationConfiguration;
        this.userAgent = userAgent;
    }

    @Override
    public void intercept(RequestFacade request) {
        // Shared headers are added first and doIntercept runs last, so subclasses only add their
        // own headers and never repeat these.
        addApplicationIdHeader(request);
        addUserAgentHeader(request);
        addAcceptHeader(request);
        doIntercept(request);
    }

    public UserAgent getUserAgent() {
        return userAgent;
    }

    protected ApiConfig getApiConfig() {
        // This is read on every call, not cached, so a fleet change applies to the next
        // intercepted request.
        return applicationConfiguration.getCurrentFleetConfiguration();
    }

    private void addApplicationIdHeader(RequestFacade request) {
        request.addHeader("X-Sylavel-Application-Id", getApiConfig().getApplicationId());
    }

    private void addUserAgentHeader(RequestInterceptor.RequestFacade request) {
        request.addHeader("User-Agent", getUserAgent().toString());
    }

    private void addAcceptHeader(RequestFacade request) {
        request.addHeader("Accept", "application/vnd.sylavel-v1+json");
    }

    protected abstract void doIntercept(RequestFacade request);
}
