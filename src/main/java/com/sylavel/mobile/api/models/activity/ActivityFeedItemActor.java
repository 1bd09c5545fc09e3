/*
 * Person who acted on a feed entry, with id, country of practice and display name.
 */
package com.sylavel.mobile.api.models.activity;

import java.util.Objects;

public class ActivityFeedItemActor {
    private int id;
    private String country_of_practice;
    private String displayName;

    public int getId() {
        return id;
    }

    public String getCountryOfPractice() {
        return country_of_practice;
    }

    public String getDisplayName() {
        return displayName;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        ActivityFeedItemActor that = (ActivityFeedItemActor) o;
        // Equality and hash ignore country_of_practice, so two actors that differ only there are
        // equal.
        return Objects.equals(id, that.id) &&
                Objects.equals(displayName, that.displayName);
    }

    @Override
    public int hashCode() {
        return Objects.hash(id, displayName);
    }
}
