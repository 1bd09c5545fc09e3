/*
 * Maps numeric badge ids to drawable resources through a fixed, read-only table built once in a
 * static block.
 */
package com.sylavel.mobile.api.models;

import com.sylavel.mobile.R;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class AuthorBadge
{
    private static final Map<Integer, Integer> authorBadges;

    static
    {
        Map<Integer, Integer> mapping = new HashMap<>();

        mapping.put(20, R.drawable.ic_author_1000_comments);
        mapping.put(21, R.drawable.ic_author_100_posts);
        mapping.put(22, R.drawable.ic_author_1000_posts_100_comments);

        authorBadges = Collections.unmodifiableMap(mapping);
    }

    private int badgeId;

    public AuthorBadge(int badgeId)
    {
        this.badgeId = badgeId;
    }

    /**
     * True only for ids 20, 21 and 22.
     */
    public boolean isValid()
    {
        return authorBadges.containsKey(badgeId);
    }

    /**
     * Call this only after isValid returns true. For an unmapped id, get returns null, and
     * unboxing that to int throws NullPointerException.
     */
    public int getBadgeDrawableId()
    {
        return authorBadges.get(badgeId);
    }
}
