/*
 * Poll question kinds, each tied to the string the server uses for it.
 */
package com.sylavel.mobile.api.models.polls;

public enum QuestionType {
    ChooseOne("CHOOSE_ONE"),
    ChooseMany("CHOOSE_MANY");

    private String questionType;

    QuestionType(String questionType) {
        this.questionType = questionType;
    }

    public String getQuestionType() {
        return questionType;
    }

    /**
     * Anything but "CHOOSE_ONE" or "CHOOSE_MANY" throws IllegalArgumentException.
     */
    public static QuestionType fromString(String str) {
        for (QuestionType qt : QuestionType.values()) {
            // Matching is exact and case-sensitive: "CHOOSE_MANY" gives ChooseMany, while
            // "choose_many" or null matches nothing and falls through to the throw.
            if (qt.getQuestionType().equals(str)) {
                return qt;
            }
        }
        throw new IllegalArgumentException(String.format("Invalid question type '%1$s'", str));
    }
}
