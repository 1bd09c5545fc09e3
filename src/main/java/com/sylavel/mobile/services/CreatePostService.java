package com.sylavel.mobile.services;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.support.annotation.Nullable;

import com.sylavel.mobile.SylavelApplication;
import com.sylavel.mobile.api.SylavelApiService;
import com.sylavel.mobile.api.callbacks.posts.CreatePostCallback;
import com.sylavel.mobile.api.callbacks.posts.PostAttachmentCallback;
import com.sylavel.mobile.api.callbacks.posts.PublishPostCallback;
import com.sylavel.mobile.api.models.posts.CreatePost;
import com.sylavel.mobile.api.models.posts.CreatePostAttachment;
import com.sylavel.mobile.api.models.posts.CreatePostStatus;
import com.sylavel.mobile.config.ApplicationConfiguration;
import com.sylavel.mobile.events.posts.FailedCreatePostEvent;
import com.sylavel.mobile.events.posts.FailedPostAttachmentEvent;
import com.sylavel.mobile.events.posts.FailedPublishPostEvent;
import com.sylavel.mobile.events.posts.SuccessfulCreatePostEvent;
import com.sylavel.mobile.events.posts.SuccessfulPostAttachmentEvent;
import com.sylavel.mobile.events.posts.SuccessfulPublishPostEvent;
import com.squareup.otto.Bus;
import com.squareup.otto.Subscribe;

import java.io.File;

import javax.inject.Inject;

import retrofit.mime.TypedFile;

/**
 * Started-only service that creates a post, uploads its attachments one at a time, then publishes
 * it. Each step is started from the Otto event raised by the previous step's callback, and
 * progress is mirrored in the shared create-post status.
 */
public class CreatePostService extends Service {

    @Inject
    Bus bus;
    @Inject
    SylavelApiService sylavelApiService;
    @Inject
    ApplicationConfiguration applicationConfiguration;

    private CreatePost post;

    /**
     * Index of the next attachment to upload. It only advances after a successful upload, so
     * attachments go out strictly in order, one request at a time.
     */
    private int attachmentsSentCount = 0;
    /**
     * Server id returned by the create step. Attachment uploads and publish both refer to it, so
     * it must be set before either runs.
     */
    private int createdPostId = 0;

    //----------------------------------------------------
    //  Retrieves the Activity Event Bus
    //----------------------------------------------------

    protected Bus getBus() {

        return bus;

    }   //  +++++++++++++++++++++++++++++++++++++++++++++++

    @Override
    @Nullable
    public IBinder onBind(Intent intent) {

        //  This service will only be started, so we won't
        //  implement this

        return null;

    }   //  +++++++++++++++++++++++++++++++++++++++++++++++


    @Override
    public void onCreate() {

        super.onCreate();

        try {

            // Injection must come first: getBus() returns the injected field, so registering
            // before inject() would use a null bus.
            SylavelApplication app = (SylavelApplication)this.getApplication();
            app.getObjectGraph().inject(this);

            //  Register this service with the Otto bus
            getBus().register(this);

        } catch(Exception e) {}



    }   //  +++++++++++++++++++++++++++++++++++++++++++++++


    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        //If the intent is null, we will interpret this as
        //a restart and handle it accordingly
        if(intent != null && intent.getExtras() != null) {

            // The "post" key must match the extra used by whoever starts this service.
            post = intent.getExtras().getParcelable("post");

            if(post != null) {

                // A new post starts its uploads at the first attachment, under its own id.
                this.attachmentsSentCount = 0;
                this.createdPostId = 0;

                // Status is set before the request so observers see the post as publishing while
                // it is in flight.
                this.applicationConfiguration.setCreatePostStatus(CreatePostStatus.POST_PUBLISHING);

                this.sylavelApiService.createPost(
                        this.post,
                        new CreatePostCallback(this.getBus()));

            } else {
                //  Called with no post - we can't do anything
                this.stopSelf();

            }



        } else if(post == null) {

            //  At this point, the service was restarted,
            //  but all of its previous information was lost,
            //  so we kill it

            this.stopSelf();


        }

        // The system will not recreate this service after killing it, so an interrupted post is
        // not resumed and the status keeps its last value.
        return START_NOT_STICKY;

    }   //  +++++++++++++++++++++++++++++++++++++++++++++++


    @Override
    public void onDestroy() {

        super.onDestroy();
        //  Unregister the Otto bus for
        //  this service
        try {

            // Unregistering stops a destroyed instance from handling events from callbacks that
            // are still in flight.
            getBus().unregister(this);

        } catch(Exception e) {}

    }   //  +++++++++++++++++++++++++++++++++++++++++++++++




    //----------------------------------------------------
    //  OTTO EVENT HANDLING
    //----------------------------------------------------


    @Subscribe
    public void onSuccessfulCreatePost(SuccessfulCreatePostEvent event) {

        //  If we have successfully created our post, the next
        //  step is to check if it has any attachment
        //  that need to be sent, and send them

        this.createdPostId = event.getPost().getId();

        if(this.post.hasAttachments()) {

            this.sendNextAttachment();



        } else {

            this.applicationConfiguration.setCreatePostStatus(CreatePostStatus.POST_PUBLISHING);

            //  If there are no attachments that need
            //  to be sent, we will simply publish the post
            this.sylavelApiService.publishPost(
                    this.createdPostId,
                    new PublishPostCallback(this.getBus()));

        }


    }   //  +++++++++++++++++++++++++++++++++++++++++++++++


    @Subscribe
    public void onSuccessfulPostAttachment(SuccessfulPostAttachmentEvent event) {

        // Only successful uploads advance the index. A failed upload ends the whole post through
        // onFailedPostAttachment.
        this.attachmentsSentCount++;
        this.sendNextAttachment();

    }   //  +++++++++++++++++++++++++++++++++++++++++++++++


    @Subscribe
    public void onSuccessfulPublishPost(SuccessfulPublishPostEvent event) {

        //  We are finished, so remove attachment files

        for(CreatePostAttachment attachment : this.post.getAttachments()) {

            // Local attachment files are removed only after publish succeeds. On any failure they
            // are left in place.
            attachment.deleteSylavelAttachmentFile();

        }

        this.finishCreating(true);

    }   //  +++++++++++++++++++++++++++++++++++++++++++++++


    @Subscribe
    public void onFailedCreatePost(FailedCreatePostEvent event) {

        // All three failure events end the same way, with no retry of the failed step.
        this.finishCreating(false);

    }   //  +++++++++++++++++++++++++++++++++++++++++++++++


    @Subscribe
    public void onFailedPostAttachment(FailedPostAttachmentEvent event) {

        this.finishCreating(false);

    }   //  +++++++++++++++++++++++++++++++++++++++++++++++


    @Subscribe
    public void onFailedPublishPost(FailedPublishPostEvent event) {

        this.finishCreating(false);

    }   //  +++++++++++++++++++++++++++++++++++++++++++++++



    //----------------------------------------------------
    //  HELPER METHODS
    //----------------------------------------------------

    private void finishCreating(boolean isSuccess) {

        // stopSelf() does not destroy the service synchronously, so the status write below still
        // runs on this instance.
        this.stopSelf();
        this.applicationConfiguration.setCreatePostStatus(isSuccess ? CreatePostStatus.FINISHED : CreatePostStatus.FAILED);

    }   //  +++++++++++++++++++++++++++++++++++++++++++++++


    private void sendNextAttachment() {

        // With 3 attachments, indexes 0, 1 and 2 are uploaded. When the count reaches 3, the else
        // branch publishes.
        if(this.attachmentsSentCount < this.post.getNumberOfAttachments()) {

            //  Get the attachment that we need to send

            CreatePostAttachment attachment = post.getAttachment(attachmentsSentCount);

            // Marks the post failed, sends nothing further for it and stops.
            if(attachment == null) {

                this.finishCreating(false);
                return;

            }

            //  Get the path to the attachment file
            String filePath = attachment.getSylavelAttachmentFilePath();

            if(filePath == null) {
                this.finishCreating(false);
                return;
            }

            //  Create the TypedFile whose mime type is application/octet-stream
            //  and pass the file path to get the file
            TypedFile file = new TypedFile(
                    "application/octet-stream",
                    new File(filePath));



            this.applicationConfiguration.setCreatePostStatus(CreatePostStatus.POST_PUBLISHING);

            //  Now that we have the file, we send the attachment to the API
            this.sylavelApiService.postAttachment(
                    attachment.getMime(),
                    attachment.getFileName(),
                    this.createdPostId,
                    file,
                    new PostAttachmentCallback(this.getBus()));

        } else {

            // Every attachment has been uploaded, so the post can now be published.
            this.applicationConfiguration.setCreatePostStatus(CreatePostStatus.POST_PUBLISHING);

            this.sylavelApiService.publishPost(
                    this.createdPostId,
                    new PublishPostCallback(this.getBus()));

        }

    }   //  +++++++++++++++++++++++++++++++++++++++++++++++





}
