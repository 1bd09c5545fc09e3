/*
 * Carries the attachment result as a plain Object, so handlers must cast it to the type the caller
 * stored.
 */
package com.sylavel.mobile.events.posts;

public class SuccessfulPostAttachmentEvent {
    private final Object object;

    public SuccessfulPostAttachmentEvent(Object object) {
        this.object = object;
    }

    public Object getObject() {
        return object;
    }
}
