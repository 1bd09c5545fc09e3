/*
 * A poll with the user's voting state and its questions. sortAnswersByResult fills each question's
 * sorted answer list in place and needs questions to be non-null.
 */
package com.sylavel.mobile.api.models.polls;

import java.util.Arrays;
import java.util.Objects;

/**
 * A poll as the current user sees it. Equality leaves out the sorted answers.
 */
public class Poll {
    private int id;
    private boolean has_voted;
    private Question[] questions;

    public int getId() {
        return id;
    }

    public boolean hasVoted() {
        return has_voted;
    }

    public Question[] getQuestions() {
        return questions;
    }

    public void sortAnswersByResult() {
        for (Question question : questions) {
            question.sortAnswersByResult();
        }
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        Poll that = (Poll) o;
        // Arrays.equals compares the questions element by element and in order through
        // Question.equals; hashCode uses Arrays.hashCode to stay consistent with it.
        return id == that.id && has_voted == that.has_voted
                && Arrays.equals(questions, that.questions);
    }

    @Override
    public int hashCode() {
        return Objects.hash(id, has_voted, Arrays.hashCode(questions));
    }
}
