/*
 * Comment shown inside a feed object: id, type, publish time, excerpt and the actor who wrote it,
 * with value equality over all five fields.
 */
package com.sylavel.mobile.api.models.activity;

import java.util.Objects;

import org.joda.time.DateTime;

public class ActivityFeedItemComment {
    /**
     * Boxed, so it can be null.
     */
    private Integer id;
    private String objectType;
    private DateTime published;
    private String excerpt;
    private ActivityFeedItemActor actor;

    /**
     * Unboxes the field, so it throws NullPointerException when id is null.
     */
    public int getId() {
        return id;
    }

    public String getObjectType() {
        return objectType;
    }

    public DateTime getPublished() {
        return published;
    }

    public String getExcerpt() {
        return excerpt;
    }

    public ActivityFeedItemActor getActor() {
        return actor;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        ActivityFeedItemComment that = (ActivityFeedItemComment) o;
        return Objects.equals(id, that.id) &&
                Objects.equals(objectType, that.objectType) &&
                Objects.equals(published, that.published) &&
                Objects.equals(excerpt, that.excerpt) &&
                Objects.equals(actor, that.actor);
    }

    @Override
    public int hashCode() {
        return Objects.hash(id, objectType, published, excerpt, actor);
    }
}
