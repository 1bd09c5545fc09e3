package com.sylavel.mobile.api.models.posts;

/**
 * Tracks a post-creation job's state, and parses stored names into states, falling back to
 * FINISHED when the name is null or unknown.
 */
public enum CreatePostStatus {
    POST_CREATING,
    POST_PUBLISHING,
    FINISHED,
    FAILED;

    public static CreatePostStatus toCreatePostStatus(String statusString) {
        if (statusString == null) {
            return FINISHED;
        } else {
            try {
                // valueOf is case-sensitive, so "failed" falls through to FINISHED rather than
                // FAILED.
                return CreatePostStatus.valueOf(statusString);
            } catch (Exception e) {
                return FINISHED;
            }
        }
    }
}
