/*
 * Drives CreateActivity's post-creation flow end to end under Robolectric: composing the text,
 * adding attachments from the camera and the device's images, choosing categories, reviewing,
 * publishing through CreatePostService, and discarding. Before each test, a member is signed in
 * through StandIn, the tour overlay is marked as shown, and DeviceImages is installed on a
 * temporary folder; after each test, DeviceImages is uninstalled. The tests share the controller
 * and activity fields, which open or openFromFeed must set before any other helper runs. Every
 * click and grid tap is followed by idleFor(200), so the work it posts runs before the next
 * assertion. A publish goes through publish, then runService, then assertInNewsFeed, which reopens
 * the main screen and finds the saved post.
 */
package com.sylavel.mobile.create;

import static com.sylavel.mobile.StandIn.alert;
import static com.sylavel.mobile.StandIn.idleFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.hardware.Camera;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.sylavel.mobile.R;
import com.sylavel.mobile.RealBackShadow;
import com.sylavel.mobile.StandIn;
import com.sylavel.mobile.SylavelTestRunner;
import com.sylavel.mobile.activities.create.CreateActivity;
import com.sylavel.mobile.activities.main.MainActivity;
import com.sylavel.mobile.adapters.FeedAdapter;
import com.sylavel.mobile.api.models.activity.ActivityFeedItem;
import com.sylavel.mobile.api.models.posts.Category;
import com.sylavel.mobile.api.models.posts.CreatePostAttachment;
import com.sylavel.mobile.api.models.posts.CreatePostStatus;
import com.sylavel.mobile.services.CreatePostService;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

/** J30-J35: compose, attachments, categories, review, publish through CreatePostService, discard. */
@RunWith(SylavelTestRunner.class)
@Config(shadows = RealBackShadow.class)
public class CreatePostTest {

    /**
     * The folder's root serves as the device storage for DeviceImages, and JUnit deletes the
     * folder after each test.
     */
    @Rule public TemporaryFolder device = new TemporaryFolder();

    /**
     * Only open sets this field; openFromFeed does not. That is why
     * recreatedWhilePublishingKeepsPublishLocked reaches its review through toReview, which goes
     * through open, before calling recreate.
     */
    private ActivityController<CreateActivity> controller;
    /**
     * This is reassigned after controller.recreate, because recreation produces a new
     * CreateActivity instance and the old one must not be read.
     */
    private CreateActivity activity;

    @Before
    public void signIn() throws Exception {
        StandIn.signInDrSmith();
        // This is set before any activity is built, so the config already records the tour overlay
        // as shown when the create screen starts.
        StandIn.config().setTourOverlayShown();
        // This is paired with DeviceImages.uninstall in closeDeviceImages, which JUnit runs even
        // when a test fails.
        DeviceImages.install(device.getRoot());
    }

    @After
    public void closeDeviceImages() {
        DeviceImages.uninstall();
    }

    @Test
    public void composeContinuesOnlyWithATitleOverFiveCharactersAndABody() {
        open("PATIENT_CASE");
        assertEquals("Create a Patient Case", activity.getActionBar().getTitle());
        View compose = screen("CreatePostFragment");
        assertEquals("Case title, e.g. age, sex and main complaint", ((EditText) compose.findViewById(R.id.title)).getHint());
        assertTrue(((EditText) compose.findViewById(R.id.body)).getHint().toString().startsWith("Describe the history"));
        View next = compose.findViewById(R.id.button_continue);
        assertFalse(next.isEnabled());
        // "  Hello  " trims to five characters, which is not over five, so Continue stays off. The
        // counter reads 51 with all nine typed characters, spaces included.
        compose("  Hello  ", "A body");
        assertFalse(next.isEnabled());
        assertEquals("51", text(compose, R.id.post_title_character_count));
        // A body of spaces counts as empty, so a valid title alone does not enable Continue.
        compose("Hello!", "   ");
        assertFalse(next.isEnabled());
        compose("Hello!", "A body");
        assertTrue(next.isEnabled());
        assertEquals("Hello!", activity.getPost().getTitle());

        // With no attachments yet, the attachment step's button offers to skip the step instead of
        // continuing.
        click("CreatePostFragment", R.id.button_continue);
        assertEquals("Add Images", activity.getActionBar().getTitle());
        assertEquals("Skip This Step", text(screen("AddAttachmentFragment"), R.id.button_continue));
        // Back returns to the text as typed; Back on the first step closes.
        activity.onBackPressed();
        assertEquals("Hello!", text(screen("CreatePostFragment"), R.id.title));
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());

        // Reopening with another type replaces both controller and activity. The GENERAL type
        // changes the action bar title and the title hint.
        open("GENERAL");
        assertEquals("Create a Post", activity.getActionBar().getTitle());
        assertEquals("Title", ((EditText) screen("CreatePostFragment").findViewById(R.id.title)).getHint());
    }

    @Test
    public void attachmentsComeFromTheCameraAndTheDevicesImages() throws Exception {
        // The second number orders the grid: newer.jpg, at 2000, shows before older.jpg, at 1000.
        // The third number is the file size; 0 keeps an image under the size limit.
        DeviceImages.add("older.jpg", 1000, 0);
        DeviceImages.add("newer.jpg", 2000, 0);
        // Without a camera and an app that resolves ACTION_IMAGE_CAPTURE, the take_picture button
        // would have nothing to launch.
        addCamera();
        toAttachments();

        // The camera app writes the picture into the media-store row it was given.
        click("AddAttachmentFragment", R.id.take_picture);
        // The capture intent is only recorded, so the test acts as the camera app: it writes the
        // file and hands back the result.
        ShadowActivity.IntentForResult camera = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        // EXTRA_OUTPUT is a media-store content URI, so dataOf reads the row's DATA column to get
        // the file the camera must write.
        File shot = new File(dataOf(camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT)));
        // The file name is IMG_, eight digits, an underscore, six digits, and .jpg.
        assertTrue(shot.getName().matches("IMG_\\d{8}_\\d{6}\\.jpg"));
        DeviceImages.writeJpeg(shot);
        // The result carries no data intent, so the activity must find the picture through the
        // output URI it created.
        shadowOf(activity).receiveResult(camera.intent, Activity.RESULT_OK, null);
        idleFor(200);
        assertEquals(1, thumbnails("AddAttachmentFragment").getChildCount());
        assertFalse("the camera's file is deleted", shot.exists());
        assertEquals("Continue", text(screen("AddAttachmentFragment"), R.id.button_continue));
        CreatePostAttachment photo = activity.getPost().getAttachment(0);
        // The attachment points at its own compressed copy, which must hold bytes after the
        // camera's file has gone.
        assertTrue(new File(photo.getSylavelAttachmentFilePath()).length() > 0);
        assertEquals("image/jpeg", photo.getMime());

        // The grid: the device's images newest first (not the deleted shot); a tap adds or removes.
        click("AddAttachmentFragment", R.id.select_images);
        GridView grid = (GridView) screen("SelectImageFragment").findViewById(R.id.grid_view);
        // There are two entries: the camera's file was deleted, so only the two installed images
        // remain.
        assertEquals(2, grid.getCount());
        assertEquals("newer.jpg", ((CreatePostAttachment) grid.getItemAtPosition(0)).getFileName());
        // Taps toggle selection: positions 0 and 1 are selected, then 1 is tapped again and only 0
        // stays selected.
        tap(grid, 0);
        tap(grid, 1);
        assertEquals(View.VISIBLE, grid.getChildAt(1).findViewById(R.id.selected_overlay).getVisibility());
        tap(grid, 1);
        assertEquals(View.GONE, grid.getChildAt(1).findViewById(R.id.selected_overlay).getVisibility());
        assertEquals(View.VISIBLE, grid.getChildAt(0).findViewById(R.id.selected_overlay).getVisibility());
        shadowOf(activity).clickMenuItem(R.id.action_done);
        idleFor(200);
        ViewGroup thumbnails = thumbnails("AddAttachmentFragment");
        // There are two thumbnails: the camera photo plus newer.jpg, the one image left selected
        // in the grid.
        assertEquals(2, thumbnails.getChildCount());

        // Delete removes the thumbnail and the compressed copy.
        thumbnails.getChildAt(0).findViewById(R.id.delete).performClick();
        assertEquals(1, thumbnails("AddAttachmentFragment").getChildCount());
        assertFalse(new File(photo.getSylavelAttachmentFilePath()).exists());
        assertEquals("newer.jpg", activity.getPost().getAttachment(0).getFileName());
    }

    @Test
    public void attachmentAlertsForABadShotATooLargeImageAndTheLimitOfFive() throws Exception {
        for (int i = 1; i <= 6; i++) {
            // The images are ordered 1 to 6, so image6 ends up first among them in the grid.
            DeviceImages.add("image" + i + ".jpg", i, 0);
        }
        // 11 MB is over the 10 MB limit in the alert. At 100, huge.jpg sorts before all six
        // images, at grid position 0.
        DeviceImages.add("huge.jpg", 100, 11 * 1024 * 1024);
        addCamera();
        toAttachments();

        click("AddAttachmentFragment", R.id.take_picture);
        ShadowActivity.IntentForResult camera = shadowOf(activity).getNextStartedActivityForResult();
        // No JPEG was written to the output row, so the shot is rejected with an alert and nothing
        // is attached.
        shadowOf(activity).receiveResult(camera.intent, Activity.RESULT_OK, null);
        idleFor(200);
        assertEquals("Attachment Problem: The photo could not be attached. Please try again.", alert());
        assertEquals(0, activity.getPost().getNumberOfAttachments());
        ShadowAlertDialog.getLatestAlertDialog().dismiss();

        click("AddAttachmentFragment", R.id.select_images);
        GridView grid = (GridView) screen("SelectImageFragment").findViewById(R.id.grid_view);
        assertEquals(7, grid.getCount());
        tap(grid, 0);
        assertEquals("Image Too Large: Images must be smaller than 10 MB.", alert());
        ShadowAlertDialog.getLatestAlertDialog().dismiss();
        // Positions 1 to 6 hold image6 down to image1. The first five taps attach images, and the
        // sixth, image1 at position 6, is refused at the limit of five, so its overlay stays
        // hidden.
        for (int i = 1; i <= 6; i++) {
            tap(grid, i);
        }
        assertEquals(5, activity.getPost().getNumberOfAttachments());
        assertEquals(View.GONE, grid.getChildAt(6).findViewById(R.id.selected_overlay).getVisibility());
        shadowOf(activity).clickMenuItem(R.id.action_done);
        idleFor(200);
        assertEquals(5, thumbnails("AddAttachmentFragment").getChildCount());

        // At five attachments, the alert shows instead of the image grid, which is why no
        // SelectImageFragment exists afterwards.
        click("AddAttachmentFragment", R.id.select_images);
        assertEquals("Attachment Limit Reached: You can attach up to 5 images.", alert());
        assertNull(activity.getFragmentManager().findFragmentByTag("SelectImageFragment"));
    }

    @Test
    public void categoriesTakeOneToThree() {
        toAttachments();
        click("AddAttachmentFragment", R.id.button_continue);
        StickyListHeadersListView list = categoryList("SelectCategoriesFragment");
        assertEquals("Select Categories", activity.getActionBar().getTitle());
        // A general post offers 11 categories.
        assertEquals(11, list.getAdapter().getCount());
        View next = screen("SelectCategoriesFragment").findViewById(R.id.button_continue);
        assertFalse(next.isEnabled());

        // One category is enough to enable Continue.
        chooseCategories("SelectCategoriesFragment", "Cardiology");
        assertTrue(next.isEnabled());
        chooseCategories("SelectCategoriesFragment", "Neurology", "Technology");
        assertEquals(3, activity.getPost().getNumberOfCategories());
        // With three chosen, the unchosen rows stop being clickable.
        assertFalse("a fourth is greyed out", categoryRow(list, "Health Policy").isClickable());
        // Tapping a chosen row removes it, which brings the count back to two and frees the other
        // rows.
        chooseCategories("SelectCategoriesFragment", "Technology");
        assertTrue(categoryRow(list, "Health Policy").isClickable());
        // Removing the last two leaves none, which disables Continue again. Health Policy then
        // becomes the only category, and the review shows it.
        chooseCategories("SelectCategoriesFragment", "Cardiology", "Neurology");
        assertFalse(next.isEnabled());
        chooseCategories("SelectCategoriesFragment", "Health Policy");

        click("SelectCategoriesFragment", R.id.button_continue);
        assertEquals("Review Post", activity.getActionBar().getTitle());
        assertEquals("Health Policy", text(screen("ReviewPostFragment"), R.id.categories_text));
    }

    @Test
    public void reviewShowsEachPartAndEachOpensForEditing() throws Exception {
        // This image is installed but not attached by toReview; the review's attachments step
        // picks it from the grid later.
        DeviceImages.add("ecg.jpg", 1000, 0);
        toReview();
        View review = screen("ReviewPostFragment");
        // While the post is still being reviewed, the config records it as being created.
        assertEquals(CreatePostStatus.POST_CREATING, StandIn.config().getCreatePostStatus());
        // shownText returns the visible texts one per line. The Images section shows only its Add
        // Images entry while nothing is attached.
        assertEquals("Chest pain in a runner\nWhat would you do?\nCategories\nCardiology\nImages\nAdd Images\nPublish\n",
                StandIn.shownText(review));

        // Tapping the title opens an edit step whose button reads Done. Done pops that step and
        // updates the review.
        click("ReviewPostFragment", R.id.title);
        assertEquals("Edit Post", activity.getActionBar().getTitle());
        assertEquals("Done", text(screen("ReviewCreatePostFragment"), R.id.button_continue));
        ((EditText) screen("ReviewCreatePostFragment").findViewById(R.id.title)).setText("Chest pain in a marathon runner");
        click("ReviewCreatePostFragment", R.id.button_continue);
        assertNull(activity.getFragmentManager().findFragmentByTag("ReviewCreatePostFragment"));
        assertEquals("Chest pain in a marathon runner", text(review, R.id.title));

        click("ReviewPostFragment", R.id.categories_container);
        categoryList("ReviewCategoriesFragment");
        assertEquals("Done", text(screen("ReviewCategoriesFragment"), R.id.button_continue));
        // This adds to the existing Cardiology choice, and the review lists both, joined by a
        // comma.
        chooseCategories("ReviewCategoriesFragment", "Emergency Medicine");
        click("ReviewCategoriesFragment", R.id.button_continue);
        assertEquals("Cardiology, Emergency Medicine", text(review, R.id.categories_text));

        click("ReviewPostFragment", R.id.add_attachments);
        click("ReviewAttachmentsFragment", R.id.select_images);
        tap((GridView) screen("SelectImageFragment").findViewById(R.id.grid_view), 0);
        shadowOf(activity).clickMenuItem(R.id.action_done);
        idleFor(200);
        assertEquals("Done", text(screen("ReviewAttachmentsFragment"), R.id.button_continue));
        click("ReviewAttachmentsFragment", R.id.button_continue);
        // The thumbnail, after the empty slot that adds more.
        ViewGroup thumbnails = (ViewGroup) review.findViewById(R.id.attachments);
        // There are two children: the empty slot that adds more images comes first, then the one
        // thumbnail.
        assertEquals(2, thumbnails.getChildCount());
        assertEquals(R.id.add_new_attachment, thumbnails.getChildAt(0).getId());
        // Once an image is attached, the separate Add Images entry is hidden.
        assertFalse(review.findViewById(R.id.add_attachments).isShown());

        click("ReviewPostFragment", R.id.button_publish);
        assertEquals("Publish: Publish this post? It will be visible to all members.", alert());
        // Declining the publish dialog starts no service and leaves Publish enabled.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        idleFor(200);
        assertNull(shadowOf(activity).getNextStartedService());
        assertTrue(review.findViewById(R.id.button_publish).isEnabled());
    }

    @Test
    public void aPostWithTwoImagesAndTwoCategoriesIsPublishedToTheFeed() throws Exception {
        DeviceImages.add("ecg.jpg", 1000, 0);
        DeviceImages.add("xray.jpg", 2000, 0);
        // The create screen is started through the feed's own button, not through open, so
        // controller stays unset in this test.
        openFromFeed(R.id.general_post_create);
        compose("Statins in the very elderly", "Do you still start them after 85?");
        click("CreatePostFragment", R.id.button_continue);
        click("AddAttachmentFragment", R.id.select_images);
        GridView grid = (GridView) screen("SelectImageFragment").findViewById(R.id.grid_view);
        tap(grid, 0);
        tap(grid, 1);
        shadowOf(activity).clickMenuItem(R.id.action_done);
        idleFor(200);
        click("AddAttachmentFragment", R.id.button_continue);
        categoryList("SelectCategoriesFragment");
        chooseCategories("SelectCategoriesFragment", "Cardiology", "Medical Education");
        click("SelectCategoriesFragment", R.id.button_continue);
        // The copies' paths are collected before publishing, so the test can check afterwards that
        // the service deleted each one.
        List<String> copies = new ArrayList<>();
        for (CreatePostAttachment attachment : activity.getPost().getAttachments()) {
            copies.add(attachment.getSylavelAttachmentFilePath());
        }

        publish();
        // Publish is disabled as soon as the service is started, before it has run.
        assertEquals("Publishing…", ShadowToast.getTextOfLatestToast());
        assertFalse(screen("ReviewPostFragment").findViewById(R.id.button_publish).isEnabled());
        runService();
        // showedToast checks every toast shown, not only the latest, so both per-image progress
        // toasts can be checked after the service has finished.
        assertTrue(ShadowToast.showedToast("Sending image 1…"));
        assertTrue(ShadowToast.showedToast("Sending image 2…"));
        assertEquals("Your post has been published.", ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
        assertEquals(CreatePostStatus.FINISHED, StandIn.config().getCreatePostStatus());
        for (String copy : copies) {
            assertFalse("temporary copy deleted", new File(copy).exists());
        }

        assertInNewsFeed("Statins in the very elderly", 2);
    }

    @Test
    public void aPatientCaseWithoutImagesIsPublishedToTheFeed() {
        // A patient case started from the feed limits the category list to clinical categories and
        // changes the review's wording.
        openFromFeed(R.id.patient_case_create);
        compose("58M, chest pain on exertion", "Normal ECG at rest. Next step?");
        click("CreatePostFragment", R.id.button_continue);
        click("AddAttachmentFragment", R.id.button_continue);
        StickyListHeadersListView list = categoryList("SelectCategoriesFragment");
        assertEquals("Select Clinical Categories", activity.getActionBar().getTitle());
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            assertTrue(((Category) list.getAdapter().getItem(i)).isClinical());
        }
        chooseCategories("SelectCategoriesFragment", "Cardiology");
        click("SelectCategoriesFragment", R.id.button_continue);
        assertEquals("Review Patient Case", activity.getActionBar().getTitle());
        assertEquals("Clinical Categories", text(screen("ReviewPostFragment"), R.id.categories_title));

        publish();
        runService();
        assertEquals("Your patient case has been published.", ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());

        // Zero images means the feed row must hide its image gallery.
        assertInNewsFeed("58M, chest pain on exertion", 0);
    }

    @Test
    public void aRefusedPublishShowsItsAlertAndPublishCanBeTriedAgain() throws Exception {
        // A member without a username may not post yet.
        StandIn.signIn("newdoc@example.com", "password2");
        // This member cannot publish, so the service run below reports a refusal.
        toReview();

        publish();
        runService();
        assertEquals("Not Allowed: You are not allowed to publish posts.", alert());
        // A refusal sets the status to FAILED, keeps the screen open and re-enables Publish, so
        // the same review can retry.
        assertEquals(CreatePostStatus.FAILED, StandIn.config().getCreatePostStatus());
        assertFalse(activity.isFinishing());
        assertTrue(screen("ReviewPostFragment").findViewById(R.id.button_publish).isEnabled());
        ShadowAlertDialog.getLatestAlertDialog().dismiss();

        // Once he has chosen a username (as J8 does), the same screen publishes.
        assertEquals(200, StandIn.call("PUT", "/account", "{\"username\":\"drnew\"}").getResponseCode());
        // The second publish starts a new service intent, and runService takes that next one.
        publish();
        runService();
        assertEquals("Your post has been published.", ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
    }

    /** Recreated while the service still publishes, the review keeps Publish locked. */
    @Test
    public void recreatedWhilePublishingKeepsPublishLocked() {
        toReview();
        publish();
        // The started service runs on: the platform lists it, and it has marked the post as publishing.
        ActivityManager.RunningServiceInfo running = new ActivityManager.RunningServiceInfo();
        running.service = shadowOf(activity).getNextStartedService().getComponent();
        shadowOf((ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE)).setServices(Collections.singletonList(running));
        StandIn.config().setCreatePostStatus(CreatePostStatus.POST_PUBLISHING);

        // recreate goes through controller, which open set by way of toReview.
        controller.recreate();
        activity = controller.get();
        idleFor(200);
        assertFalse(screen("ReviewPostFragment").findViewById(R.id.button_publish).isEnabled());
    }

    @Test
    public void cancelAsksThenDiscardsStopsTheServiceAndCloses() {
        open("GENERAL");
        // An empty body is allowed here because the test never presses Continue; the discard menu
        // works at any step.
        compose("Chest pain in a runner", "");
        shadowOf(activity).clickMenuItem(R.id.action_cancel);
        assertEquals("Discard Post?: Your post will be lost.", alert());
        // Declining the discard dialog keeps the screen open.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        assertFalse(activity.isFinishing());

        shadowOf(activity).clickMenuItem(R.id.action_cancel);
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idleFor(200);
        assertTrue(activity.isFinishing());
        // Confirming stops CreatePostService through the application and marks the post FINISHED.
        assertEquals(CreatePostService.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStoppedService().getComponent().getClassName());
        assertEquals(CreatePostStatus.FINISHED, StandIn.config().getCreatePostStatus());
    }

    // ---- helpers

    /** Starts the create screen as the news feed's bottom button does. */
    private void openFromFeed(int buttonId) {
        // The feed's create buttons appear only after its loading work, so the test waits for the
        // button before clicking it.
        ActivityController<MainActivity> feed = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = feed.get();
        StandIn.idleUntil("the feed's create buttons", () -> main.findViewById(buttonId) != null);
        main.findViewById(buttonId).performClick();
        // The feed is paused and stopped before the create screen is built from the intent the
        // feed started.
        feed.pause().stop();
        activity = Robolectric.buildActivity(CreateActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
    }

    /** A general post composed and on to its attachments. */
    private void toAttachments() {
        open("GENERAL");
        compose("Chest pain in a runner", "What would you do?");
        click("CreatePostFragment", R.id.button_continue);
    }

    /** The same post, with no images and in Cardiology, on to its review. */
    private void toReview() {
        toAttachments();
        click("AddAttachmentFragment", R.id.button_continue);
        categoryList("SelectCategoriesFragment");
        chooseCategories("SelectCategoriesFragment", "Cardiology");
        click("SelectCategoriesFragment", R.id.button_continue);
    }

    /** The intent the news feed's buttons send. */
    private void open(String type) {
        // The type extra chooses the flavour of the flow, such as GENERAL or PATIENT_CASE, and
        // with it the titles and hints.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CreateActivity.class).putExtra("type", type);
        controller = Robolectric.buildActivity(CreateActivity.class, intent).setup();
        activity = controller.get();
    }

    private static void addCamera() {
        // This registers camera 0 with default info, so the device reports a camera.
        ShadowCamera.addCameraInfo(0, new Camera.CameraInfo());
        ResolveInfo cameraApp = new ResolveInfo();
        cameraApp.activityInfo = new ActivityInfo();
        cameraApp.activityInfo.packageName = "com.example.camera";
        cameraApp.activityInfo.name = "com.example.camera.Capture";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .addResolveInfoForIntent(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), cameraApp);
    }

    private static String dataOf(Uri uri) {
        // This assumes the URI names an existing row: moveToFirst is not checked, and the first
        // column is the DATA path. Try-with-resources closes the cursor.
        try (Cursor cursor = RuntimeEnvironment.getApplication().getContentResolver()
                .query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null)) {
            cursor.moveToFirst();
            return cursor.getString(0);
        }
    }

    private View screen(String tag) {
        // If no fragment has the tag, findFragmentByTag returns null and getView throws, which
        // fails the test at that step.
        return activity.getFragmentManager().findFragmentByTag(tag).getView();
    }

    private static String text(View screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    private void click(String tag, int id) {
        // The click is followed by idling, so posted fragment changes and background results land
        // before the next assertion.
        screen(tag).findViewById(id).performClick();
        idleFor(200);
    }

    private void compose(String title, String body) {
        // Only the text is set, with no idling. The tests read Continue's state right after, so
        // the button must follow text changes as they happen.
        View compose = screen("CreatePostFragment");
        ((EditText) compose.findViewById(R.id.title)).setText(title);
        ((EditText) compose.findViewById(R.id.body)).setText(body);
    }

    private ViewGroup thumbnails(String tag) {
        return (ViewGroup) screen(tag).findViewById(R.id.attachments);
    }

    private static void tap(GridView grid, int position) {
        // The child index equals the adapter position only while the grid shows its first item at
        // the top, which holds for these small grids.
        grid.performItemClick(grid.getChildAt(position), position, grid.getItemIdAtPosition(position));
        idleFor(200);
    }

    private StickyListHeadersListView categoryList(String tag) {
        StickyListHeadersListView list = (StickyListHeadersListView) screen(tag).findViewById(R.id.list_view);
        // The categories load asynchronously, so the list has no adapter until they arrive.
        StandIn.idleUntil("the categories", () -> list.getAdapter() != null);
        idleFor(200);
        return list;
    }

    /** Taps each named row of the categories list, scrolling to it first. */
    private void chooseCategories(String tag, String... names) {
        StickyListHeadersListView list = (StickyListHeadersListView) screen(tag).findViewById(R.id.list_view);
        for (String name : names) {
            categoryRow(list, name).performClick();
            idleFor(200);
        }
    }

    private static View categoryRow(StickyListHeadersListView list, String name) {
        // Rows are matched by category name in the adapter. setSelection scrolls the row into view
        // before StandIn.rowShowing returns the view that shows it. An unknown name fails with an
        // AssertionError.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (((Category) list.getAdapter().getItem(i)).getName().equals(name)) {
                list.setSelection(i);
                idleFor(200);
                return StandIn.rowShowing(list, name);
            }
        }
        throw new AssertionError("no category " + name);
    }

    /** The list row showing a text, or null. */
    private static View rowWith(ListView list, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            if (StandIn.shownText(list.getChildAt(i)).contains(text + "\n")) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    private void publish() {
        // This confirms the publish dialog with its positive button; the review then starts the
        // service.
        click("ReviewPostFragment", R.id.button_publish);
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idleFor(200);
    }

    /** Runs the service the review screen started until it stops itself, as the platform would. */
    private void runService() {
        // getNextStartedService consumes the next recorded start, so each call sees a fresh
        // publish.
        Intent started = shadowOf(activity).getNextStartedService();
        assertNotNull(started);
        ServiceController<CreatePostService> service =
                Robolectric.buildService(CreatePostService.class, started).create().startCommand(0, 1);
        StandIn.idleUntil("the service to finish", () -> shadowOf(service.get()).isStoppedBySelf());
        idleFor(200);
        service.destroy();
    }

    /** Opens the app's news feed, scrolls to the post and checks its image strip. */
    private static void assertInNewsFeed(String title, int images) {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The one-element array carries the found row out of the lambda, which can only capture
        // effectively final locals.
        View[] row = {null};
        // A categories refresh at start empties the news feed and reloads it at the saved post, so
        // the list is scrolled to the post until its row shows.
        StandIn.idleUntil("the post's row in the news feed", () -> {
            // Every FeedAdapter list on the screen is searched. A pass that finds no matching item
            // returns false, so idleUntil tries again after the reload.
            for (ListView list : feedLists(main.getWindow().getDecorView(), new ArrayList<>())) {
                for (int i = 0; i < list.getAdapter().getCount(); i++) {
                    if (((ActivityFeedItem) list.getAdapter().getItem(i)).getObject().getDisplayName().equals(title)) {
                        list.setSelection(i);
                        idleFor(200);
                        row[0] = rowWith(list, title);
                        return row[0] != null;
                    }
                }
            }
            return false;
        });
        View gallery = row[0].findViewById(R.id.image_gallery);
        // Zero images means the gallery is hidden. Otherwise the gallery is a ViewPager with one
        // page per image.
        if (images == 0) {
            assertEquals(View.GONE, gallery.getVisibility());
        } else {
            assertEquals(images, ((android.support.v4.view.ViewPager) gallery).getAdapter().getCount());
        }
    }

    private static List<ListView> feedLists(View view, List<ListView> found) {
        // This walks the view tree depth first and adds each ListView backed by a FeedAdapter to
        // the shared found list, which it also returns.
        if (view instanceof ListView && ((ListView) view).getAdapter() instanceof FeedAdapter) {
            found.add((ListView) view);
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            feedLists(((ViewGroup) view).getChildAt(i), found);
        }
        return found;
    }
}
