/*
 * Carries a fetched ActivityFeed, the name of the feed type it was requested for, and an
 * older-feed flag, all set once in the constructor.
 */
package com.sylavel.mobile.events.newsfeed;

import com.sylavel.mobile.api.models.activity.ActivityFeed;

public class SuccessfulGetActivityFeedEvent {
    private final ActivityFeed feed;
    private final String feedTypeName;
    /**
     * Caller-supplied flag returned unchanged by isOlderActivityFeed; this class does not derive
     * it.
     */
    private final boolean olderActivityFeed;

    public SuccessfulGetActivityFeedEvent(ActivityFeed feed, String feedTypeName, boolean
            olderActivityFeed) {
        this.feed = feed;
        this.feedTypeName = feedTypeName;
        this.olderActivityFeed = olderActivityFeed;
    }

    /**
     * The field is named feed, but handlers read it through getActivityFeed.
     */
    public ActivityFeed getActivityFeed() {
        return feed;
    }

    public String getFeedTypeName() {
        return feedTypeName;
    }

    public boolean isOlderActivityFeed() {
        return olderActivityFeed;
    }
}
