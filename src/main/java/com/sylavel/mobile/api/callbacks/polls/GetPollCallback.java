/*
 * Turns a poll fetch into events. On success it forwards the Poll from the response in
 * SuccessfulGetPollEvent. On failure it logs and posts FailedGetPollEvent with the poll id kept at
 * construction, since no Poll exists to read it from.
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

public class GetPollCallback extends ApiCallbackBase<Poll>
{
    private int pollID;

    public GetPollCallback(Bus bus, int pollID)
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

        // The false flag marks this failure as a plain fetch; the vote callback passes true in the
        // same event type.
        postEvent(new FailedGetPollEvent(pollID, error, false));
    }
}
