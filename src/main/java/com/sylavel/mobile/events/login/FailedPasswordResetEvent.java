/*
 * Marker for a failed password reset; unlike other failure events, it carries no error.
 */
package com.sylavel.mobile.events.login;

public class FailedPasswordResetEvent {
    public FailedPasswordResetEvent() {
    }
}
