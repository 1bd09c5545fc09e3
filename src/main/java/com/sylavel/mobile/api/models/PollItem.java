/*
 * One row of a poll display: its kind, the question number it belongs to, and an Answer. All three
 * are fixed at construction and only read afterwards.
 */
package com.sylavel.mobile.api.models;

import com.sylavel.mobile.api.models.polls.Answer;

public class PollItem
{
    /**
     * The three kinds of row a PollItem can be.
     */
    public enum PollItemTypes {
        HEADER,
        ANSWER,
        DIVIDER
    }

    private PollItemTypes type;
    private int question;
    private Answer answer;

    public PollItem(int question, PollItemTypes type, Answer answer)
    {
        this.question = question;
        this.type = type;
        this.answer = answer;
    }

    public PollItemTypes getType()
    {
        return type;
    }

    public int getQuestion()
    {
        return question;
    }

    public Answer getAnswer()
    {
        return answer;
    }
}
