package com.sylavel.mobile.api;

import com.sylavel.mobile.api.models.Specialty;
import com.sylavel.mobile.api.models.activity.ActivityFeed;
import com.sylavel.mobile.api.models.comments.AddComment;
import com.sylavel.mobile.api.models.comments.Comment;
import com.sylavel.mobile.api.models.feed.RatePost;
import com.sylavel.mobile.api.models.feed.RatePostResponse;
import com.sylavel.mobile.api.models.feed.ReportPost;
import com.sylavel.mobile.api.models.feed.SharePost;
import com.sylavel.mobile.api.models.login.CreateUsername;
import com.sylavel.mobile.api.models.login.CreateUsernameResponse;
import com.sylavel.mobile.api.models.polls.Poll;
import com.sylavel.mobile.api.models.polls.VoteOnPoll;
import com.sylavel.mobile.api.models.posts.Category;
import com.sylavel.mobile.api.models.posts.CreatePost;
import com.sylavel.mobile.api.models.posts.Post;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import retrofit.Callback;
import retrofit.http.Body;
import retrofit.http.DELETE;
import retrofit.http.GET;
import retrofit.http.Header;
import retrofit.http.Headers;
import retrofit.http.POST;
import retrofit.http.PUT;
import retrofit.http.Path;
import retrofit.http.QueryMap;
import retrofit.mime.TypedFile;

/**
 * Interface for the Sylavel API.
 */
public interface SylavelApiService {
    /**
     * Get the activity feed
     *
     * @param filters  query parameters of the request
     * @param callback The callback that will be called with the data that is returned
     */
    @GET("/activity")
    @Headers({
                     "Content-Type: application/json",
                     "Accept: application/vnd.sylavel-v1+json"
             })
    void getActivityFeed(@QueryMap Map<String, String> filters,
                         Callback<ActivityFeed> callback);

    /**
     * Get a feed of followed posts
     *
     * @param callback The callback that will be called with the data that is returned
     */
    @GET("/posts/followed")
    @Headers({
                     "Content-Type: application/json",
                     "Accept: application/vnd.sylavel-v1+json"
             })
    void getFollowedPostsFeed(Callback<ActivityFeed> callback);

    /**
     * Get a feed of activities from the most popular posts
     *
     * @param callback The callback that will be called with the data that is returned
     */
    @GET("/posts/popular")
    @Headers({
                     "Content-Type: application/json",
                     "Accept: application/vnd.sylavel-v1+json"
             })
    void getMostPopularPostsFeed(Callback<ActivityFeed> callback);

    /**
     * Get a feed of new posts
     *
     * @param callback The callback that will be called with the data that is returned
     */
    @GET("/posts/new")
    @Headers({
                     "Content-Type: application/json",
                     "Accept: application/vnd.sylavel-v1+json"
             })
    void getNewInCategoriesPostsFeed(Callback<ActivityFeed> callback);

    /**
     * Get a feed of activities from the posts in the current users speciality
     *
     * @param callback The callback that will be called with the data that is returned
     */
    @GET("/posts/your-specialty")
    @Headers({
                     "Content-Type: application/json",
                     "Accept: application/vnd.sylavel-v1+json"
             })
    void getNewInSpecialityPostsFeed(Callback<ActivityFeed> callback);

    /**
     * Get a feed of activities from posts in a specific category
     *
     * @param categoryId id of category to get posts from
     * @param callback   The callback that will be called with the data that is returned
     */
    @GET("/posts/category/{category_id}")
    @Headers({
                     "Content-Type: application/json",
                     "Accept: application/vnd.sylavel-v1+json"
             })
    void getCategoryPostsFeed(@Path("category_id") int categoryId,
                              Callback<ActivityFeed> callback);

    /**
     * Get a list of categories
     *
     * @param callback The callback that will be called with the data that is returned
     */
    @GET("/categories")
    @Headers({
                     "Content-Type: application/json",
                     "Accept: application/vnd.sylavel-v1+json"
             })
    void getCategories(Callback<ArrayList<Category>> callback);

    /**
     * Create a new post on the server
     *
     * @param postRequest The data to send to the server
     * @param callback    The callback that will be called with the data that is returned
     */
    @POST("/posts")
    @Headers({
                     "Content-Type: application/json",
                     "Accept: application/vnd.sylavel-v1+json"
             })
    void createPost(@Body CreatePost postRequest,
                    Callback<Post> callback);

    /**
     * Upload an attachment to the server
     *
     * @param mimeType   The type of the attachment
     * @param fileName   The original file name of the attachment
     * @param postId     The post id that the attachment will be added to
     * @param attachment The data of the attachment
     * @param callback   The callback that will be called with the data that is returned
     */
    @POST("/posts/{id}/attachments")
    @Headers({
                     "Content-Type: application/octet-stream",
                     "Accept: application/vnd.sylavel-v1+json"
             })
    void postAttachment(@Header("X-Sylavel-Attachment-Type") String mimeType,
                        @Header("X-Sylavel-Original-Filename") String fileName,
                        @Path("id") int postId,
                        @Body TypedFile attachment,
                        Callback<Object> callback);

    /**
     * Create a new username on the server
     *
     * @param username The username to create
     * @param callback The callback that will be called with the data that is returned
     */
    @PUT("/account")
    @Headers({
                     "Content-Type: application/json",
                     "Accept: application/vnd.sylavel-v1+json"
             })
    void createUsername(@Body CreateUsername username,
                        Callback<CreateUsernameResponse> callback);

    /**
     * Publish a post on the server
     *
     * @param postId   the id of the post to publish
     * @param callback The callback that will be called with the data that is returned
     */
    @POST("/posts/{id}/publish")
    @Headers({
                     "Content-Type: application/json",
                     "Accept: application/vnd.sylavel-v1+json"
             })
    void publishPost(@Path("id") int postId,
                     Callback<Object> callback);

    /**
     * Fetch information about a post from the server
     *
     * @param postId   id of the post
     * @param callback The callback that will be called with the data that is returned
     */
    @GET("/posts/{id}")
    @Headers({
                     "Content-Type: application/json",
                     "Accept: application/vnd.sylavel-v1+json"
             })
    void getPost(@Path("id") int postId,
                 Callback<Post> callback);

    /**
     * Get the comments attached to a post from the server
     *
     * @param postId   id of the post
     * @param options  query parameters of the request
     * @param callback The callback that will be called with the data that is returned
     */
    @GET("/posts/{id}/comments")
    @Headers({
                     "Content-Type: application/json",
                     "Accept: application/vnd.sylavel-v1+json"
             })
    void getComments(@Path("id") int postId,
                     @QueryMap Map<String, Integer> options,
                     Callback<ArrayList<Comment>> callback);

    /**
     * Add a comment to a post on the server
     *
     * @param postId   the id of the post
     * @param comment  the comment to add to the post
     * @param callback The callback that will be called with the data that is returned
     */
    @POST("/posts/{id}/comments")
    @Headers({
                     "Content-Type: application/json",
                     "Accept: application/vnd.sylavel-v1+json"
             })
    void addComment(@Path("id") int postId,
                    @Body AddComment comment,
                    Callback<Comment> callback);

    /**
     * Mark a comment as helpful for a post on the server
     *
     * @param postId    the id of the post
     * @param commentId the id of the comment to mark as helpful
     * @param callback  The callback that will be called with the data that is returned
     */
    @POST("/posts/{id}/comments/{comment_id}/helpful")
    @Headers({
                     "Content-Type: application/json",
                     "Accept: application/vnd.sylavel-v1+json"
             })
    void markAsHelpful(@Path("id") int postId,
                       @Path("comment_id") int commentId,
                       Callback<Object> callback);

    /**
     * Follow a post on the server
     *
     * @param postId   the id of the post
     * @param callback The callback that will be called with the data that is returned
     */
    @POST("/posts/{id}/follow")
    @Headers({
                     "Content-Type: application/json",
                     "Accept: application/vnd.sylavel-v1+json"
             })
    void followPost(@Path("id") int postId,
                    Callback<Object> callback);

    /**
     * Un-follow a post on the server
     *
     * @param postId   the id of the post
     * @param callback The callback that will be called with the data that is returned
     */
    @DELETE("/posts/{id}/follow")
    @Headers({
                     "Content-Type: application/json",
                     "Accept: application/vnd.sylavel-v1+json"
             })
    void unfollowPost(@Path("id") int postId,
                      Callback<Object> callback);

    /**
     * Rate a post on the server
     *
     * @param postId       the id of the post
     * @param ratePostData How the post is rated
     * @param callback     The callback that will be called with the data that is returned
     */
    @POST("/posts/{id}/rate")
    @Headers({
                     "Content-Type: application/json",
                     "Accept: application/vnd.sylavel-v1+json"
             })
    void ratePost(@Path("id") int postId,
                  @Body RatePost ratePostData,
                  Callback<RatePostResponse> callback);

    /**
     * Report a post on the server
     *
     * @param postId     the id of the post
     * @param reportBody the report details
     * @param callback   The callback that will be called with the data that is returned
     */
    @POST("/posts/{id}/report")
    @Headers({
                     "Content-Type: application/json",
                     "Accept: application/vnd.sylavel-v1+json"
             })
    void reportPost(@Path("id") int postId,
                    @Body ReportPost reportBody,
                    Callback<Object> callback);

    /**
     * Report a comment on the server
     *
     * @param postId     the id of the post
     * @param commentId  the id of the comment to mark as reported
     * @param reportBody the report details
     * @param callback   The callback that will be called with the data that is returned
     */
    @POST("/posts/{id}/comments/{comment_id}/report")
    @Headers({
                     "Content-Type: application/json",
                     "Accept: application/vnd.sylavel-v1+json"
             })
    void reportComment(@Path("id") int postId,
                       @Path("comment_id") int commentId,
                       @Body ReportPost reportBody,
                       Callback<Object> callback);

    /**
     * Share the post to an external source
     *
     * @param postId    the id of the post
     * @param shareBody A SharePost object detailing source to share post to
     * @param callback  The callback that will be called with the data that is returned
     */
    @POST("/posts/{id}/share")
    @Headers({
                     "Content-Type: application/json",
                     "Accept: application/vnd.sylavel-v1+json"
             })
    void sharePost(@Path("id") int postId,
                   @Body SharePost shareBody,
                   Callback<Object> callback);

    /**
     * Mark a patient case as solved
     *
     * @param postId   the id of the post
     * @param callback The callback that will be called with the data that is returned
     */
    @POST("/posts/{id}/solve")
    @Headers({
                     "Content-Type: application/json",
                     "Accept: application/vnd.sylavel-v1+json"
             })
    void solvePatientCase(@Path("id") int postId,
                          Callback<Object> callback);


    /**
     * Get all the available specialities
     *
     * @param callback The callback that will be called with the data that is returned
     */
    @GET("/specialties")
    @Headers({
                     "Content-Type: application/json",
                     "Accept: application/vnd.sylavel-v1+json"
             })
    void getSpecialties(Callback<List<Specialty>> callback);

    /**
     * Follow a category
     *
     * @param categoryId the id of the category to add to the users list
     * @param callback   The callback that will be called with the data that is returned
     */
    @POST("/categories/{id}/follow")
    @Headers({
                     "Content-Type: application/json",
                     "Accept: application/vnd.sylavel-v1+json"
             })
    void followCategory(@Path("id") int categoryId,
                        Callback<Object> callback);

    /**
     * Unfollow a category
     *
     * @param categoryId the id of the category to remove from the users list
     * @param callback   The callback that will be called with the data that is returned
     */
    @DELETE("/categories/{id}/follow")
    @Headers({
                     "Content-Type: application/json",
                     "Accept: application/vnd.sylavel-v1+json"
             })
    void unfollowCategory(@Path("id") int categoryId,
                          Callback<Object> callback);

    /**
     * Fetch a poll from the server
     *
     * @param pollId   the id of the poll
     * @param callback The callback that will be called with the data that is returned
     */
    @GET("/polls/{id}")
    @Headers({
                     "Content-Type: application/json",
                     "Accept: application/vnd.sylavel-v1+json"
             })
    void getPoll(@Path("id") int pollId,
                 Callback<Poll> callback);

    /**
     * Vote on a poll
     *
     * @param pollId     the id of the poll
     * @param voteOnPoll the vote to send
     * @param callback   The callback that will be called with the data that is returned
     */
    @POST("/polls/{id}/vote")
    @Headers({
                     "Content-Type: application/json",
                     "Accept: application/vnd.sylavel-v1+json"
             })
    void vote(@Path("id") int pollId,
              @Body VoteOnPoll voteOnPoll,
              Callback<Poll> callback);
}
