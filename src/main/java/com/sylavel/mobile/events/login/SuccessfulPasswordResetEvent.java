/*
 * Marker for a successful password reset; it holds no fields at all.
 */
package com.sylavel.mobile.events.login;

public class SuccessfulPasswordResetEvent {
    public SuccessfulPasswordResetEvent() {
    }
}
