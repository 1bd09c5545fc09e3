/*
 * Adds a bearer Authorization header to each API request, after the base class's shared headers.
 * The token is read from configuration once, at construction, so a later token change does not
 * reach an existing instance.
 */
package com.sylavel.mobile.api.requests;

import com.sylavel.mobile.api.UserAgent;
import com.sylavel.mobile.config.ApplicationConfiguration;

public class ApiServiceRequestInterceptor extends SylavelMobileRequestInterceptorBase {
    private final String accessToken;

    public ApiServiceRequestInterceptor(ApplicationConfiguration applicationConfiguration, UserAgent userAgent) {
        super(applicationConfiguration, userAgent);
        this.accessToken = applicationConfiguration.getAccessToken();
    }

    @Override
    protected void doIntercept(RequestFacade request) {
        request.addHeader("Authorization", String.format("Bearer %s", accessToken));
    }
}
