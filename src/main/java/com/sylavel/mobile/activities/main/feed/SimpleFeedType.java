/*
 * Handles the five fixed feeds named by Getter in one class, where each FeedType method switches
 * on the stored getter to pick a title string, a tag, an API endpoint and whether the drawer
 * shows. Only NEWS_FEED pages: it can request older posts by max_id and merges results into the
 * existing feed. The other getters replace the feed on each load. An instance is parcelled as its
 * getter's ordinal.
 */
package com.sylavel.mobile.activities.main.feed;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.NonNull;

import com.sylavel.mobile.R;
import com.sylavel.mobile.api.SylavelApiService;
import com.sylavel.mobile.api.callbacks.ApiCallbackBase;
import com.sylavel.mobile.api.models.activity.ActivityFeed;

import java.util.HashMap;
import java.util.Map;

import timber.log.Timber;

public class SimpleFeedType extends FeedType {

    public static final Creator CREATOR = new Creator() {
        public SimpleFeedType createFromParcel(Parcel in) {
            return new SimpleFeedType(in);
        }

        public SimpleFeedType[] newArray(int size) {
            return new SimpleFeedType[size];
        }
    };

    private static final String MAX_ID = "max_id";

    protected Getter getter;

    public SimpleFeedType(Getter getterType) {
        getter = getterType;
    }

    public SimpleFeedType(Parcel in) {
        // Restores the getter by ordinal to match writeToParcel, so reordering or inserting Getter
        // constants makes an existing parcel come back as a different getter.
        this.getter = Getter.values()[in.readInt()];
    }

    @Override
    public String getActionBarTitle(Context context) {
        int titleId;
        switch (getter) {
            case NEWS_FEED:
                titleId = R.string.newsfeed;
                break;
            case FOLLOWED_FEED:
                titleId = R.string.following;
                break;
            case NEW_IN_ALL_CATEGORIES:
                titleId = R.string.new_in_all_categories;
                break;
            case NEW_IN_YOUR_SPECIALITY:
                titleId = R.string.new_in_your_specialty;
                break;
            case MOST_POPULAR:
                titleId = R.string.most_popular;
                break;
            // Every current Getter is handled above, so this branch is reached only if a constant
            // is added without a title here.
            default:
                Timber.e("Getter: " + getter + "; not supported");
                throw new IllegalStateException("Getter: " + getter + "; not supported");
        }
        return context.getString(titleId);
    }

    @Override
    public String getLorbelixTag() {
        String tag;
        switch (getter) {
            case NEWS_FEED:
                tag = "News Feed";
                break;
            case FOLLOWED_FEED:
                tag = "News Feed followed";
                break;
            case NEW_IN_ALL_CATEGORIES:
                tag = "News Feed new in all categories";
                break;
            case NEW_IN_YOUR_SPECIALITY:
                tag = "News Feed new in your specialty";
                break;
            case MOST_POPULAR:
                tag = "News Feed most popular";
                break;
            default:
                Timber.e("Getter: " + getter + "; not supported");
                throw new IllegalStateException("Getter: " + getter + "; not supported");
        }
        return tag;
    }

    @Override
    public void loadFromServer(SylavelApiService service, ApiCallbackBase<ActivityFeed> result) {
        switch (getter) {
            case NEWS_FEED:
                // An empty parameter map asks for the newest page; loadOlderFeedFromServer calls
                // the same endpoint with max_id set.
                service.getActivityFeed(new HashMap<String, String>(), result);
                break;
            case FOLLOWED_FEED:
                service.getFollowedPostsFeed(result);
                break;
            case NEW_IN_ALL_CATEGORIES:
                service.getNewInCategoriesPostsFeed(result);
                break;
            case NEW_IN_YOUR_SPECIALITY:
                service.getNewInSpecialityPostsFeed(result);
                break;
            case MOST_POPULAR:
                service.getMostPopularPostsFeed(result);
                break;
            default:
                // Unlike the title and tag switches, this branch logs without throwing, so the
                // callback is never called.
                Timber.e("Getter: " + getter + "; not supported");
                break;
        }
    }

    @Override
    public boolean loadOlderFeedFromServer(int lastPostId, SylavelApiService apiService, ApiCallbackBase<ActivityFeed> response) {
        // Returns true only when a request is actually sent. For lastPostId 1234 the params map
        // becomes {max_id: "1234"}; for every other getter nothing is sent and the callback is not
        // invoked.
        if (getter == Getter.NEWS_FEED) {
            Map<String, String> params = new HashMap<>();
            params.put(SimpleFeedType.MAX_ID, Integer.toString(lastPostId));

            apiService.getActivityFeed(params, response);
            return true;
        }
        return false;
    }

    @Override
    public void updateFeed(@NonNull ActivityFeed parentFeed, ActivityFeed newFeed, boolean append) {
        // Feeds other than the news feed replace their contents through the base class. The news
        // feed merges instead: append true adds the items through addOldItems, and false adds them
        // through addNewItems.
        if (getter != Getter.NEWS_FEED) {
            super.updateFeed(parentFeed, newFeed, append);
        } else {
            if (append) {
                parentFeed.addOldItems(newFeed);
            } else {
                parentFeed.addNewItems(newFeed);
            }
        }
    }

    @Override
    public void onCategoriesChanged(ActivityFeed feed) {
        if (getter == Getter.NEWS_FEED) {
            // Only the news feed is reset, by swapping in an empty ActivityFeed; the other getters
            // keep their contents when categories change.
            feed.setActivityFeed(new ActivityFeed());
        }
    }

    @Override
    public String getName() {
        // Returns the enum name, such as MOST_POPULAR, which the base class prefixes to form the
        // cache key FEED_TYPE_MOST_POPULAR.
        return getter.name();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(getter.ordinal());
    }

    @Override
    public boolean isNavigationDrawerAvailable() {
        // The drawer is shown for the news feed and the followed feed only.
        return getter == Getter.NEWS_FEED || getter == Getter.FOLLOWED_FEED;
    }
}
