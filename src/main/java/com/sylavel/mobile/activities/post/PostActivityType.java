/*
 * Enumerates eight post-related activity modes, from post detail to policies.
 */
package com.sylavel.mobile.activities.post;

public enum PostActivityType {
    POST_DETAIL, SHARE_POST, REPORT_POST, REPORT_TOS_POST, REPORT_COMMENT, REPORT_TOS_COMMENT, IMAGE_ZOOM_IN, POLICIES
}
