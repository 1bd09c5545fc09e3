/*
 * Request body that holds only the text of a new comment.
 */
package com.sylavel.mobile.api.models.comments;

import java.util.Objects;

public class AddComment {
    private String body;

    /**
     * Stores body as given, and null is allowed, since equals and hashCode use Objects.
     */
    public AddComment(String body) {
        this.body = body;
    }

    public String getBody() {
        return body;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        AddComment that = (AddComment) o;
        return Objects.equals(body, that.body);
    }

    @Override
    public int hashCode() {
        return Objects.hash(body);
    }
}
