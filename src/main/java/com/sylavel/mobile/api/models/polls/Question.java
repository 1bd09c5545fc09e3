package com.sylavel.mobile.api.models.polls;

import java.util.Arrays;
import java.util.Comparator;
import java.util.Objects;

public class Question {
    private int id;
    private String content;
    private QuestionType question_type;
    /**
     * Number of voters who answered this question.
     */
    private int vote_count;
    /**
     * In the server's order, which the voting controls follow.
     */
    private Answer[] answers;
    /**
     * Filled by sortAnswersByResult. Kept in the JSON that the poll is saved as, and left out of
     * equals so that a sorted poll still equals the same poll fetched again.
     */
    private Answer[] sortedAnswers;

    public int getId() {
        return id;
    }

    public String getContent() {
        return content;
    }

    public QuestionType getQuestionType() {
        return question_type;
    }

    public int getVoteCount() {
        return vote_count;
    }

    public Answer[] getAnswers() {
        return answers;
    }

    public Answer[] getSortedAnswers() {
        return sortedAnswers;
    }

    /**
     * Most votes first; answers with equal votes keep the server's order.
     */
    void sortAnswersByResult() {
        sortedAnswers = answers.clone();
        Arrays.sort(sortedAnswers, new Comparator<Answer>() {
            @Override
            public int compare(Answer a, Answer b) {
                return b.getVoteCount() - a.getVoteCount();
            }
        });
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        Question that = (Question) o;
        return id == that.id && vote_count == that.vote_count
                && question_type == that.question_type && Objects.equals(content, that.content)
                && Arrays.equals(answers, that.answers);
    }

    @Override
    public int hashCode() {
        return Objects.hash(id, content, question_type, vote_count, Arrays.hashCode(answers));
    }
}
