/*
 * Holds a single answer id so that it can be written to a Parcel and rebuilt from it.
 */
package com.sylavel.mobile.api.models.polls;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One chosen answer, identified by its id alone.
 */
public class VoteAnswer implements Parcelable {

    private int id;

    public VoteAnswer(int answerId) {
        id = answerId;
    }

    public VoteAnswer(Parcel parcel) {
        // Reads the single int that writeToParcel writes.
        id = parcel.readInt();
    }

    public int getId() {
        return id;
    }

    public static final Creator<VoteAnswer> CREATOR = new Creator<VoteAnswer>() {
        @Override
        public VoteAnswer createFromParcel(Parcel parcel) {
            return new VoteAnswer(parcel);
        }

        @Override
        public VoteAnswer[] newArray(int i) {
            return new VoteAnswer[i];
        }
    };

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        // Equality and hashCode rest on id alone, so list lookups and removals match any
        // VoteAnswer with the same answer id.
        return id == ((VoteAnswer) o).id;
    }

    @Override
    public int hashCode() {
        // Returning the id keeps equal answers on equal hashes.
        return id;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeInt(id);
    }
}
