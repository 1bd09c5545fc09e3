/*
 * Carries the Post returned by a successful create request; the getter returns the stored
 * reference.
 */
package com.sylavel.mobile.events.posts;

import com.sylavel.mobile.api.models.posts.Post;

public class SuccessfulCreatePostEvent {
    private final Post post;

    public SuccessfulCreatePostEvent(Post post) {
        this.post = post;
    }

    public Post getPost() {
        return post;
    }
}
