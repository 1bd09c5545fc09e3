/*
 * Collects the chosen answers per question and can be written to a Parcel. Entries are found by
 * question id with a linear scan. addAnswer creates an entry on first use and removeQuestion drops
 * it. getQuestions returns the live list, so changes made through it change the stored answers.
 */
package com.sylavel.mobile.api.models.polls;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * The answers chosen so far, one entry per answered question. Sent as the vote body.
 */
public class VoteOnPoll implements Parcelable {

    /**
     * Initialized here so the Parcel constructor has a list for readTypedList to fill.
     */
    private ArrayList<VoteQuestion> questions = new ArrayList<>();

    public VoteOnPoll() {
    }

    public VoteOnPoll(Parcel parcel) {
        parcel.readTypedList(questions, VoteQuestion.CREATOR);
    }

    public ArrayList<VoteQuestion> getQuestions() {
        return questions;
    }

    /**
     * Returns null when the question has no entry.
     */
    public VoteQuestion getQuestion(Question question) {
        for (VoteQuestion vq : questions) {
            if (vq.getId() == question.getId()) {
                return vq;
            }
        }
        return null;
    }

    public boolean haveQuestion(Question question) {
        return getQuestion(question) != null;
    }

    public void removeQuestion(Question question) {
        // When the question has no entry, remove(null) finds nothing and the list stays unchanged.
        questions.remove(getQuestion(question));
    }

    /**
     * Creates the question's entry if needed.
     */
    public void addAnswer(Question question, Answer answer) {
        VoteQuestion vq = getQuestion(question);
        if (vq == null) {
            vq = new VoteQuestion(question);
            questions.add(vq);
        }
        // Each call appends; nothing checks whether the answer id is already in the entry.
        vq.getVoteAnswers().add(new VoteAnswer(answer.getId()));
    }

    public static final Creator<VoteOnPoll> CREATOR = new Creator<VoteOnPoll>() {
        @Override
        public VoteOnPoll createFromParcel(Parcel parcel) {
            return new VoteOnPoll(parcel);
        }

        @Override
        public VoteOnPoll[] newArray(int i) {
            return new VoteOnPoll[i];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeTypedList(questions);
    }
}
