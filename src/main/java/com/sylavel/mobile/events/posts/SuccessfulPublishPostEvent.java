/*
 * Marker for a successful publish; it carries no post or response.
 */
package com.sylavel.mobile.events.posts;

public class SuccessfulPublishPostEvent {
    public SuccessfulPublishPostEvent() {
    }
}
