/*
 * A post category as a Parcelable value with its follow state. The Parcel constructor and
 * writeToParcel must keep the same field order. Booleans travel as ints, 1 for true and 0 for
 * false.
 */
package com.sylavel.mobile.api.models.posts;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Objects;

/**
 * Equality uses every field, following included. Sorting is by name.
 */
public class Category implements Parcelable, Comparable<Category> {

    private int id;
    private String name;
    private boolean clinical;
    private boolean following;

    /**
     * Read order must match writeToParcel: id, name, clinical, following.
     */
    public Category(Parcel parcel) {
        id = parcel.readInt();
        name = parcel.readString();
        // Any int other than 1 reads as false.
        clinical = parcel.readInt() == 1;
        following = parcel.readInt() == 1;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public boolean isClinical() {
        return clinical;
    }

    public boolean isFollowing() {
        return following;
    }

    /**
     * following is part of equals and hashCode, so changing it on a Category already stored as a
     * hash key leaves it under its old hash.
     */
    public void setFollowing(boolean following) {
        this.following = following;
    }

    @Override
    public int compareTo(Category another) {
        // String.compareTo is case-sensitive and compares UTF-16 values, so "Zoology" sorts before
        // "anatomy". Two categories with the same name compare as 0 even when their ids differ.
        return name.compareTo(another.name);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        Category that = (Category) o;
        return id == that.id && clinical == that.clinical && following == that.following
                && Objects.equals(name, that.name);
    }

    @Override
    public int hashCode() {
        // Uses the same four fields as equals, so equal categories share a hash.
        return Objects.hash(id, name, clinical, following);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeInt(id);
        parcel.writeString(name);
        parcel.writeInt(clinical ? 1 : 0);
        parcel.writeInt(following ? 1 : 0);
    }

    public static final Creator<Category> CREATOR = new Creator<Category>() {
        @Override
        public Category createFromParcel(Parcel parcel) {
            return new Category(parcel);
        }

        @Override
        public Category[] newArray(int i) {
            return new Category[i];
        }
    };
}
