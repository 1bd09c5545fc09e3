/*
 * Successful rate-post outcome carrying the RatePostResponse along with the post id that the
 * superclass keeps.
 */
package com.sylavel.mobile.events.newsfeed;

import com.sylavel.mobile.api.models.feed.RatePostResponse;

public class SuccessfulRatePostEvent extends SuccessfulModifyPostEvent {
    private RatePostResponse ratePostResponse;

    /**
     * The response comes first and postId second, the reverse of the failure events, which take
     * postId first.
     */
    public SuccessfulRatePostEvent(RatePostResponse ratePostResponse, int postId) {
        super(postId);
        this.ratePostResponse = ratePostResponse;
    }


    public RatePostResponse getRatePostResponse() {
        return ratePostResponse;
    }
}
