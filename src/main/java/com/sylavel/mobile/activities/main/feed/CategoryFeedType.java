/*
 * Describes a feed of posts from a single category. It is titled with the category name, fetched
 * by category id and parcelled by writing the wrapped Category. It loads only the first page,
 * keeps nothing in the disk cache and hides the navigation drawer.
 */
package com.sylavel.mobile.activities.main.feed;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;
import com.sylavel.mobile.R;
import com.sylavel.mobile.api.SylavelApiService;
import com.sylavel.mobile.api.callbacks.ApiCallbackBase;
import com.sylavel.mobile.api.models.activity.ActivityFeed;
import com.sylavel.mobile.api.models.posts.Category;
import com.sylavel.mobile.dependencies.DiskLruCacheWrapper;

public class CategoryFeedType extends FeedType {

    public static final Creator CREATOR = new Creator() {
        public CategoryFeedType createFromParcel(Parcel in) {
            return new CategoryFeedType(in);
        }

        public CategoryFeedType[] newArray(int size) {
            return new CategoryFeedType[size];
        }
    };
    public static final String CATEGORY_FEED = "CATEGORY_FEED_";

    protected Category category;

    public CategoryFeedType(Category category) {
        this.category = category;
    }

    /**
     * Reads exactly what writeToParcel writes, a single Category, so the two must stay in step.
     */
    private CategoryFeedType(Parcel in) {
        this.category = Category.CREATOR.createFromParcel(in);
    }


    @Override
    public String getActionBarTitle(Context context) {
        return String.format(context.getString(R.string.category_colon), category.getName());
    }

    @Override
    public String getLorbelixTag() {
        return "News Feed browse a category";
    }

    @Override
    public void loadFromServer(SylavelApiService service, ApiCallbackBase<ActivityFeed> callback) {
        service.getCategoryPostsFeed(category.getId(), callback);
    }

    @Override
    public boolean loadOlderFeedFromServer(int postId, SylavelApiService service, ApiCallbackBase<ActivityFeed> callback) {
        // Categories have no paging: returning false tells the caller no request was sent, so the
        // callback is never invoked.
        return false;
    }

    @Override
    public String getName() {
        // The category id keeps names distinct per category; for example, id 7 gives
        // CATEGORY_FEED_7.
        return CATEGORY_FEED + category.getId();
    }

    /**
     * This empty override replaces the base class's Gson write, so nothing is saved for category
     * feeds.
     */
    @Override
    public void saveToCache(DiskLruCacheWrapper diskLruCacheWrapper, ActivityFeed value, Gson gson) {
    }

    @Override
    public ActivityFeed loadFromCache(DiskLruCacheWrapper diskLruCacheWrapper, Gson gson) {
        // Always returns null, so a category feed never starts from a cached copy and has to come
        // from the server.
        return null;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        category.writeToParcel(dest, flags);
    }

    @Override
    public boolean isNavigationDrawerAvailable() {
        return false;
    }
}
