/*
 * Carries the Poll from a successful fetch; it has no separate poll id or after-vote flag.
 */
package com.sylavel.mobile.events.polls;

import com.sylavel.mobile.api.models.polls.Poll;

public class SuccessfulGetPollEvent {
    private final Poll poll;

    public SuccessfulGetPollEvent(Poll poll) {
        this.poll = poll;
    }

    public Poll getPoll() {
        return poll;
    }
}
