package com.sylavel.mobile.activities.main.feed;

/**
 * The enum types of feed getters .
 */
public enum Getter {
    /**
     * SimpleFeedType parcels the ordinal, so reordering or inserting constants changes what is
     * restored.
     */
    NEWS_FEED,
    FOLLOWED_FEED,
    NEW_IN_ALL_CATEGORIES,
    NEW_IN_YOUR_SPECIALITY,
    MOST_POPULAR
}
