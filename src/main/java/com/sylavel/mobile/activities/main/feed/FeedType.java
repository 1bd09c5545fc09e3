package com.sylavel.mobile.activities.main.feed;

import android.content.Context;
import android.os.Parcelable;

import com.google.gson.Gson;
import com.sylavel.mobile.api.SylavelApiService;
import com.sylavel.mobile.api.callbacks.ApiCallbackBase;
import com.sylavel.mobile.api.models.activity.ActivityFeed;
import com.sylavel.mobile.dependencies.DiskLruCacheWrapper;

/**
 * A kind of activity feed: how it is titled, loaded and cached.
 */
public abstract class FeedType implements Parcelable {

    /**
     * Prefix of every cache key, so feed entries stay apart from other entries in the same cache.
     */
    public static final String FEED_TYPE = "FEED_TYPE_";

    /**
     * Gets the action bar title.
     *
     * @param context the context
     * @return the action bar title
     */
    public abstract String getActionBarTitle(Context context);

    /**
     * Gets the lorbelix tag.
     *
     * @return the lorbelix tag
     */
    public abstract String getLorbelixTag();

    /**
     * Loads the feed from the server.
     *
     * @param service the network service
     * @param result  the callback receiving the feed
     */
    public abstract void loadFromServer(SylavelApiService service, ApiCallbackBase<ActivityFeed> result);

    /**
     * Load older activity.
     *
     * @param lastPostId the id of the last loaded post
     * @param apiService the network service
     * @param response   the response
     * @return whether older items are requested
     */
    public abstract boolean loadOlderFeedFromServer(int lastPostId, SylavelApiService apiService, ApiCallbackBase<ActivityFeed> response);

    /**
     * By default the new feed replaces the parent's contents and append is ignored.
     */
    public void updateFeed(ActivityFeed parentFeed, ActivityFeed newFeed, boolean append) {
        parentFeed.setActivityFeed(newFeed);
    }

    /**
     * Does nothing by default. Subclasses decide whether a category change affects their feed.
     */
    public void onCategoriesChanged(ActivityFeed feed) {
    }

    /**
     * Get the feed name.
     *
     * @return the name
     */
    public abstract String getName();

    /**
     * For example, the news feed gets "FEED_TYPE_NEWS_FEED". getName must be unique per feed or
     * entries overwrite each other.
     */
    private String getKey() {
        return FeedType.FEED_TYPE + getName();
    }

    public void saveToCache(DiskLruCacheWrapper diskLruCacheWrapper, ActivityFeed value, Gson gson) {
        diskLruCacheWrapper.saveToCache(gson.toJson(value), getKey());
    }

    /**
     * Load from cache.
     *
     * @param diskLruCacheWrapper the disk lru cache wrapper
     * @param gson                the json parser
     */
    public ActivityFeed loadFromCache(DiskLruCacheWrapper diskLruCacheWrapper, Gson gson) {
        // The cast relies on saveToCache storing a JSON string under this key. A null string makes
        // Gson return null.
        String stringValue = (String) diskLruCacheWrapper.loadFromCache(getKey());
        return gson.fromJson(stringValue, ActivityFeed.class);
    }

    public abstract boolean isNavigationDrawerAvailable();
}
