/*
 * Handles a fetch of an activity feed and posts the result as an event tagged with the feed type
 * name. On success the event also says whether the fetch asked for older entries, so a subscriber
 * can tell which feed the data belongs to and which kind of request produced it.
 */
package com.sylavel.mobile.api.callbacks;

import com.sylavel.mobile.api.models.activity.ActivityFeed;
import com.sylavel.mobile.events.newsfeed.FailedGetActivityFeedEvent;
import com.sylavel.mobile.events.newsfeed.SuccessfulGetActivityFeedEvent;
import com.squareup.otto.Bus;

import retrofit.RetrofitError;
import retrofit.client.Response;

import timber.log.Timber;

public class GetActivityFeedCallback extends ApiCallbackBase<ActivityFeed> {
	private String feedTypeName;
	/**
	 * False unless the three-argument constructor is used. Only the success event carries it; the
	 * failure event gets the feed type name alone.
	 */
	private boolean olderActivityFeed;

	public GetActivityFeedCallback(Bus bus, String feedTypeName) {
		super(bus);
		this.feedTypeName = feedTypeName;
		this.olderActivityFeed = false;
	}
	
	public GetActivityFeedCallback(Bus bus, String feedTypeName, boolean olderActivityFeed) {
		super(bus);
		this.feedTypeName = feedTypeName;
		this.olderActivityFeed = olderActivityFeed;
	}

	@Override
	public void success(ActivityFeed feed, Response response) {
		postEvent(new SuccessfulGetActivityFeedEvent(feed, feedTypeName, olderActivityFeed));
	}

	@Override
	public void failure(RetrofitError error) {
		Timber.e(error.getCause(), "Error during login: %s",
				error.getMessage());
		postEvent(new FailedGetActivityFeedEvent(error, feedTypeName));
	}
}
