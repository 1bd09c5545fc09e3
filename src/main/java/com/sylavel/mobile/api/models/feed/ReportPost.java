package com.sylavel.mobile.api.models.feed;

/**
 * Report of a post or comment. details is null when only a reason is given.
 */
public class ReportPost {
    private String reason;
    private String details;

    public ReportPost(String reason) {
        this(reason, null);
    }

    public ReportPost(String reason, String details) {
        this.reason = reason;
        this.details = details;
    }
}
