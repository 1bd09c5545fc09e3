package com.sylavel.mobile.api.models.posts;

import java.util.Objects;

/**
 * Wraps a ShareInnerError in the error field, and bases equality and hash on it alone, so two
 * wrappers whose error is null are equal.
 */
public class ShareError {
    ShareInnerError error;

    public ShareInnerError getError() {
        return error;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        ShareError that = (ShareError) o;
        return Objects.equals(error, that.error);
    }

    @Override
    public int hashCode() {
        return Objects.hash(error);
    }
}
