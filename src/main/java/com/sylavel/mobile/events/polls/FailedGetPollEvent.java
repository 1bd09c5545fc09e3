/*
 * Reports a failed poll fetch with the poll id, the RetrofitError, and a flag telling whether the
 * fetch followed a vote.
 */
package com.sylavel.mobile.events.polls;

import retrofit.RetrofitError;

public class FailedGetPollEvent {

    private final RetrofitError error;
    private int pollId;
    /**
     * Caller-supplied flag returned unchanged by isAfterVote; this class does not derive it.
     */
    private boolean afterVote;

    public FailedGetPollEvent(int pollId, RetrofitError error, boolean afterVote) {
        this.pollId = pollId;
        this.error = error;
        this.afterVote = afterVote;
    }

    public RetrofitError getError() {
        return error;
    }

    public int getPollId() {
        return pollId;
    }

    public boolean isAfterVote() {
        return afterVote;
    }
}
