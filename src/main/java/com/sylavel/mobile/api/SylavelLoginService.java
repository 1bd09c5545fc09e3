package com.sylavel.mobile.api;

import com.sylavel.mobile.api.models.login.LoginAttempt;
import com.sylavel.mobile.api.models.login.LoginResponse;
import com.sylavel.mobile.api.models.login.PasswordReset;

import retrofit.Callback;
import retrofit.http.Body;
import retrofit.http.Headers;
import retrofit.http.POST;

/**
 * Interface for the Sylavel API Login Method.
 */
public interface SylavelLoginService {
    /**
     * Logs in to the API server
     *
     * @param loginAttempt The user's credentials to log in
     * @param callback     response will be handled in this callback
     */
    @POST("/login")
    @Headers({
                     "Content-Type: application/json",
                     "Accept: application/vnd.sylavel-v1+json"
             })
    void login(@Body LoginAttempt loginAttempt, Callback<LoginResponse> callback);

    /**
     * Reset a user's password
     *
     * @param passwordReset payload specifying which account to reset
     * @param callback      response marked as complete through this callback
     */
    @POST("/account/password-reset")
    @Headers({
                     "Content-Type: application/json",
                     "Accept: application/vnd.sylavel-v1+json"
             })
    void resetPassword(@Body PasswordReset passwordReset, Callback<Object> callback);
}
