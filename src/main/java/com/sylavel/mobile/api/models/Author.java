/*
 * Describes a post author with id, name, badge, specialties and country of practice, and gives
 * value equality over all five fields. It can be built from an activity-feed actor, which supplies
 * only the id and display name.
 */
package com.sylavel.mobile.api.models;

import com.sylavel.mobile.api.models.activity.ActivityFeedItemActor;

import java.util.Arrays;
import java.util.Objects;

public class Author
{
    private int id;

    private String name;

    private int badge;

    private Specialty[] specialties;

    private String country_of_practice;

    /**
     * Only id and name are copied. Badge stays 0 and specialties and country stay null, so an
     * actor-built Author equals another only if those fields match these defaults.
     */
    public Author(ActivityFeedItemActor actor)
    {
        id = actor.getId();
        name = actor.getDisplayName();
    }

    public int getId()
    {
        return id;
    }

    public String getName()
    {
        return name;
    }

    public int getBadge()
    {
        return badge;
    }

    public Specialty[] getSpecialties()
    {
        return specialties;
    }

    public String getCountryOfPractice()
    {
        return country_of_practice;
    }

    @Override
    public boolean equals(Object o)
    {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        Author that = (Author) o;
        return Objects.equals(id, that.id)
                && Objects.equals(name, that.name)
                && Objects.equals(badge, that.badge)
                && Arrays.equals(specialties, that.specialties)
                && Objects.equals(country_of_practice, that.country_of_practice);
    }

    @Override
    public int hashCode()
    {
        // Hashing the array contents rather than the array reference keeps this consistent with
        // equals, which uses Arrays.equals.
        return Objects.hash(id, name, badge, Arrays.hashCode(specialties), country_of_practice);
    }
}
