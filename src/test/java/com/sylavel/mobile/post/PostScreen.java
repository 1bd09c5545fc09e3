package com.sylavel.mobile.post;

import android.app.Activity;
import android.content.Intent;

import com.sylavel.mobile.R;
import com.sylavel.mobile.StandIn;
import com.sylavel.mobile.activities.post.FullScreenFragmentActivity;
import com.sylavel.mobile.api.models.activity.ActivityFeed;
import com.sylavel.mobile.api.serialization.GsonFactory;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.nio.charset.StandardCharsets;

/** Opens the post screen as a feed row does: with the post's feedlet from the member's "new" feed. */
final class PostScreen {

    private PostScreen() {
    }

    /** The post screen for a post of the "new" feed, once the post and its comments have loaded. */
    static ActivityController<FullScreenFragmentActivity> open(int postId) throws Exception {
        ActivityController<FullScreenFragmentActivity> controller = Robolectric.buildActivity(
                FullScreenFragmentActivity.class, intent(postId, feedlet(postId))).setup();
        StandIn.idleUntil("post " + postId + " loaded", () -> loaded(controller.get()));
        return controller;
    }

    static Intent intent(int postId, String feedlet) {
        return FullScreenFragmentActivity.getPostDetailIntent(RuntimeEnvironment.getApplication(), postId, -1, feedlet);
    }

    /** The specialty is drawn only from GET /posts/{id}, the comments title only from its comments. */
    static boolean loaded(Activity activity) {
        return activity.findViewById(R.id.specialty).isShown() && activity.findViewById(R.id.comments_title).isShown();
    }

    /** The feedlet JSON FeedFragment.openPostDetail hands on, read from GET /posts/new. */
    static String feedlet(int postId) throws Exception {
        HttpURLConnection connection = StandIn.call("GET", "/posts/new", null);
        ActivityFeed feed = GsonFactory.getGson().fromJson(new InputStreamReader(connection.getInputStream(), StandardCharsets.UTF_8), ActivityFeed.class);
        return GsonFactory.getGson().toJson(feed.getFeedletByPostId(postId));
    }
}
