/*
 * A read-only specialty record that exposes only its name. Equality and hashCode both use id and
 * name, so two specialties match only when both fields are equal.
 */
package com.sylavel.mobile.api.models;

import java.util.Objects;

public class Specialty
{
    private int id;

    private String name;

    public String getName()
    {
        return name;
    }

    @Override
    public boolean equals(Object o)
    {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        Specialty that = (Specialty) o;
        return id == that.id && Objects.equals(name, that.name);
    }

    @Override
    public int hashCode()
    {
        return Objects.hash(id, name);
    }
}
