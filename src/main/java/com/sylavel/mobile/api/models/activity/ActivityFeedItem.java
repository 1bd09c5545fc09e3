/*
 * One feed entry: the item id, verb, publish time, actor and the object acted on, with value
 * equality over all five fields.
 */
package com.sylavel.mobile.api.models.activity;

import java.util.Objects;

import org.joda.time.DateTime;

public class ActivityFeedItem {
    /**
     * Item id. ActivityFeed uses it to sort and dedupe merged pages, and it is separate from the
     * object's id.
     */
    private int id;
    private String verb;
    private DateTime published;
    private ActivityFeedItemActor actor;
    /**
     * Its id is the key ActivityFeed uses to update, delete and look up items.
     */
    private ActivityFeedItemObject object;

    public int getId() {
        return id;
    }

    public String getVerb() {
        return verb;
    }

    public DateTime getPublished() {
        return published;
    }

    public ActivityFeedItemActor getActor() {
        return actor;
    }

    public ActivityFeedItemObject getObject() {
        return object;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        ActivityFeedItem that = (ActivityFeedItem) o;
        return Objects.equals(id, that.id) &&
                Objects.equals(verb, that.verb) &&
                Objects.equals(published, that.published) &&
                Objects.equals(actor, that.actor) &&
                Objects.equals(object, that.object);
    }

    @Override
    public int hashCode() {
        return Objects.hash(id, verb, published, actor, object);
    }
}
