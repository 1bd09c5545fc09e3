package com.sylavel.mobile.api;

/**
 * Supplies the API base URI and the application's id and secret.
 */
public interface ApiConfig {

    /**
     * Returns the URI of the API.
     *
     * @return API base URI
     */
    public String getBaseUri();

    /**
     * Returns the application id.
     *
     * @return application id
     */
    public String getApplicationId();

    /**
     * Returns the application secret.
     *
     * @return application secret
     */
    public String getApplicationSecret();
}
