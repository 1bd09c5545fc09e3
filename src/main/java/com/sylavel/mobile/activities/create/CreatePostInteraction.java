/*
 * Host contract that supplies the shared post and shows the cancel confirmation.
 */
package com.sylavel.mobile.activities.create;

import com.sylavel.mobile.api.models.posts.CreatePost;

public interface CreatePostInteraction {

    CreatePost getPost();

    void showConfirmCancelDialog();
}
