/*
 * Value object for a notification: id, message text and creation time as a Joda DateTime, with
 * equality and hashing over all three fields.
 */
package com.sylavel.mobile.api.models;

import java.util.Objects;

import org.joda.time.DateTime;

public class Notification
{
    private int id;

    private String message;

    private DateTime created_at;

    public int getId()
    {
        return id;
    }

    public String getMessage()
    {
        return message;
    }

    public DateTime getCreatedAt()
    {
        return created_at;
    }

    @Override
    public boolean equals(Object o)
    {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        Notification that = (Notification) o;
        // Joda DateTime.equals also compares chronology and time zone, so the same instant stored
        // in two zones counts as different.
        return Objects.equals(id, that.id)
                && Objects.equals(message, that.message)
                && Objects.equals(created_at, that.created_at);
    }

    @Override
    public int hashCode()
    {
        return Objects.hash(id, message, created_at);
    }
}
