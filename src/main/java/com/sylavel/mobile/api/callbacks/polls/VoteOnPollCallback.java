/*
 * Handles the response to a poll vote by reusing the poll-fetch events. The Poll returned after
 * voting is posted as SuccessfulGetPollEvent, so subscribers handle it the same way as a fetched
 * poll.
 */
package com.sylavel.mobile.api.callbacks.polls;

import com.sylavel.mobile.api.callbacks.ApiCallbackBase;
import com.sylavel.mobile.api.models.polls.Poll;
import com.sylavel.mobile.events.polls.FailedGetPollEvent;
import com.sylavel.mobile.events.polls.SuccessfulGetPollEvent;
import com.squareup.otto.Bus;

import retrofit.RetrofitError;
import retrofit.client.Response;

import timber.log.Timber;

public class VoteOnPollCallback extends ApiCallbackBase<Poll>
{
    private int pollID;

    public VoteOnPollCallback(Bus bus, int pollID)
    {
        super(bus);

        this.pollID = pollID;
    }

    @Override
    public void success(Poll poll, Response response)
    {
        postEvent(new SuccessfulGetPollEvent(poll));
    }

    @Override
    public void failure(RetrofitError error)
    {
        Timber.e(error.getCause(), "Error during getting poll: %s", error.getMessage());

        // Passing true marks the failure as coming from a vote, so subscribers of
        // FailedGetPollEvent can tell it apart from a failed fetch.
        postEvent(new FailedGetPollEvent(pollID, error, true));
    }
}
