/*
 * Holds one poll question's id and the answers chosen for it, and carries both across Android
 * Parcel boundaries. Both public constructors start with an empty answer list, which callers fill
 * through the live list that getVoteAnswers returns. Equality, hash and toString all read that
 * same list, so filling it changes how the object compares.
 */
package com.sylavel.mobile.api.models.polls;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Objects;

public class VoteQuestion implements Parcelable {

    private int id;
    private ArrayList<VoteAnswer> answers = new ArrayList<>();

    public VoteQuestion(int questionId) {
        id = questionId;
    }

    public int getId() {
        return id;
    }

    /**
     * Returns the field itself, not a copy, so answers added here become part of this object's
     * parcel output, equality and hash.
     */
    public ArrayList<VoteAnswer> getVoteAnswers() {
        return answers;
    }

    /**
     * Only the id is taken from the question, and the answer list starts empty.
     */
    public VoteQuestion(Question question) {
        id = question.getId();
    }

    /**
     * Reads the id and the typed list that writeToParcel writes, so both must stay in step.
     */
    public VoteQuestion(Parcel parcel) {
        id = parcel.readInt();
        answers = new ArrayList<>();
        parcel.readTypedList(answers, VoteAnswer.CREATOR);
    }

    public static final Creator<VoteQuestion> CREATOR = new Creator<VoteQuestion>() {
        @Override
        public VoteQuestion createFromParcel(Parcel parcel) {
            return new VoteQuestion(parcel);
        }

        @Override
        public VoteQuestion[] newArray(int i) {
            return new VoteQuestion[i];
        }
    };

    @Override
    public String toString() {
        // Builds the text by appending each answer id and a separator, so id 4 with answers 7 and
        // 9 gives "4: 7, 9, " with the trailing separator kept.
        String ansString = "";
        for (VoteAnswer answer : answers) {
            ansString += answer.getId() + ", ";
        }
        return id + ": " + ansString;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;

        if (o == null || getClass() != o.getClass()) return false;

        VoteQuestion that = (VoteQuestion) o;
        // Compares answers position by position through VoteAnswer.equals, so the same answers in
        // a different order make two questions unequal.
        return Objects.equals(id, that.id) &&
                Arrays.equals(answers.toArray(), that.answers.toArray());
    }

    @Override
    public int hashCode() {
        return Objects.hash(id, answers);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeInt(id);
        parcel.writeTypedList(answers);
    }
}
