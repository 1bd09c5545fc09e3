/*
 * Adds the current fleet's application secret as a header to each login request, after the base
 * class's shared headers. The secret is looked up for every request, so a fleet switch takes
 * effect at once.
 */
package com.sylavel.mobile.api.requests;

import com.sylavel.mobile.api.UserAgent;
import com.sylavel.mobile.config.ApplicationConfiguration;

public class LoginServiceRequestInterceptor extends SylavelMobileRequestInterceptorBase {
    public LoginServiceRequestInterceptor(ApplicationConfiguration applicationConfiguration, UserAgent userAgent) {
        super(applicationConfiguration, userAgent);
    }

    @Override
    protected void doIntercept(RequestFacade request) {
        request.addHeader("X-Sylavel-Application-Secret", getApiConfig().getApplicationSecret());
    }
}
