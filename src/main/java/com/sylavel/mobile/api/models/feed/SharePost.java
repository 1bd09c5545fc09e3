/*
 * Request body that shares a post with the given usernames, along with a message.
 */
package com.sylavel.mobile.api.models.feed;

import java.util.ArrayList;

public class SharePost {
    private ArrayList<String> usernames;
    private String message;

    public SharePost(ArrayList<String> usernames, String message) {
        this.usernames = usernames;
        this.message = message;
    }
}
