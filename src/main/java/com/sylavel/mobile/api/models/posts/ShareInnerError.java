package com.sylavel.mobile.api.models.posts;

import java.util.Arrays;

/**
 * Holds the invalid_usernames array from a failed share. Equality compares names in order with
 * Arrays.equals, and Arrays.hashCode keeps the hash consistent, so two null arrays count as equal.
 */
public class ShareInnerError {
    String[] invalid_usernames;

    public String[] getInvalidUsernames() {
        return invalid_usernames;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        ShareInnerError that = (ShareInnerError) o;
        return Arrays.equals(invalid_usernames, that.invalid_usernames);
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(invalid_usernames);
    }
}
