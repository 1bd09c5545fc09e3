package com.sylavel.mobile.views;

public class PollView {

    /**
     * poll button container can have two different "modes";
     * a viewing pattern and a voting pattern.
     */
    public enum ButtonsContainerStatus {
        /**
         * RESULTS values show results; VOTING values give the position and whether it is chosen.
         */
        RESULTS_VOTED,
        RESULTS_NOT_VOTED,
        VOTING_FIRST_NOT_CHOOSE,
        VOTING_FIRST_CHOOSE,
        VOTING_MIDDLE_NOT_CHOOSE,
        VOTING_MIDDLE_CHOOSE,
        VOTING_LAST_NOT_CHOOSE,
        VOTING_LAST_CHOOSE,
    }
}
