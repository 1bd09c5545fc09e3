/*
 * Robolectric tests of the post detail screen as the signed-in member sees it: the header, body
 * and menu of post 11; the alert and close for a missing post; the image strip and zoom screen of
 * post 9; follow and rate from the menu; and solving post 10. Every test except the missing-post
 * one opens its post through PostScreen, then checks views by id, waiting with StandIn.idleUntil
 * where a result comes later. The helpers cached() and stars() read the image loader's memory
 * cache and the star drawables of the rating dialog.
 */
package com.sylavel.mobile.post;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.Menu;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.utils.DiskCacheUtils;
import com.sylavel.mobile.R;
import com.sylavel.mobile.StandIn;
import com.sylavel.mobile.SylavelTestRunner;
import com.sylavel.mobile.activities.post.FullScreenFragmentActivity;
import com.sylavel.mobile.activities.post.PostActivityType;
import com.sylavel.mobile.api.models.Attachment;
import com.sylavel.mobile.api.serialization.GsonFactory;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/** Issue 8: the post screen, its images and zoom, follow, rate and solve. */
@RunWith(SylavelTestRunner.class)
public class PostDetailTest {

    /**
     * Runs before each test, so all screens open as the same member, the author of post 10 but not
     * of post 11.
     */
    @Before
    public void signIn() throws Exception {
        StandIn.signInDrSmith();
    }

    /** J19: a feed row's post, drawn from its feedlet and then from GET /posts/11 (categories 10, 9). */
    @Test
    public void showsThePost() throws Exception {
        Activity activity = PostScreen.open(11).get();

        assertEquals("Post", activity.getActionBar().getTitle());
        String shown = StandIn.shownText(activity.findViewById(R.id.scroll_view));
        // The header is checked as one run of shown text, so order and line breaks matter. The
        // assert's message is the whole text, so a failure shows what did appear.
        assertTrue(shown, shown.contains("Poll: night shift scheduling\nby\ndrjones\nEmergency Medicine\nUnited Kingdom\n"
                + "Categories: Medical Education, Practice Management\n"));
        assertTrue(activity.findViewById(R.id.published_at).isShown());
        assertTrue(activity.findViewById(R.id.author_badge).isShown());
        // The body is loaded into the WebView as data. Only its ending is compared, so anything
        // placed before the text does not matter.
        assertTrue(shadowOf((WebView) activity.findViewById(R.id.body)).getLastLoadData().data
                .endsWith("We are redesigning the night rota. Please vote in the poll below and add your experience in the comments."));
        // Rate and follow are offered on another member's post.
        Menu menu = shadowOf(activity).getOptionsMenu();
        assertTrue(menu.findItem(R.id.action_rate_post).isVisible());
        assertTrue(menu.findItem(R.id.action_follow).isVisible());
    }

    /** J19: a post that no longer exists gets a non-cancelable alert whose OK closes the screen. */
    @Test
    public void aMissingPostIsReportedAndClosed() {
        // A link to a post passes an empty feedlet, as PostDetailFragment.sylavelUrl does.
        Activity activity = Robolectric.buildActivity(FullScreenFragmentActivity.class, PostScreen.intent(999, "")).setup().get();
        assertEquals("Post Not Found: This post no longer exists.", StandIn.alert());
        AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
        // Because the alert can't be cancelled, back or a tap outside does not dismiss it; OK is
        // the way out, and it finishes the activity.
        assertFalse(shadowOf(alert).isCancelable());
        alert.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        StandIn.idleUntil("the screen closing", activity::isFinishing);
    }

    /** J20: the strip's thumbnails; a tap zooms in at that image, paging full-size images. */
    @Test
    public void zoomsInOnATappedImage() throws Exception {
        // Clearing the memory cache first means the thumbnails found later were loaded by this
        // screen, not left over from an earlier test.
        ImageLoader.getInstance().clearMemoryCache();
        Activity activity = PostScreen.open(9).get();
        ViewPager strip = (ViewPager) activity.findViewById(R.id.image_gallery);
        assertTrue(activity.findViewById(R.id.pager_container).isShown());
        // Post 9 has two images, so the strip holds two children.
        assertEquals(2, strip.getChildCount());

        // Tapping the second thumbnail starts the zoom screen at position 1, with all attachments
        // passed as JSON and read back here with the app's Gson.
        strip.getChildAt(1).performClick();
        Intent zoom = shadowOf(activity).getNextStartedActivity();
        assertEquals(PostActivityType.IMAGE_ZOOM_IN, zoom.getSerializableExtra("activity_type"));
        assertEquals(1, zoom.getIntExtra("image_position", -1));
        Attachment[] images = GsonFactory.getGson().fromJson(zoom.getStringExtra("attachments"), Attachment[].class);
        assertEquals(2, images.length);
        StandIn.idleUntil("both thumbnails", () -> cached(images[0].getThumbnailUrlString()) && cached(images[1].getThumbnailUrlString()));

        // The zoom intent is replayed to build the zoom screen, whose pager holds both images and
        // starts at the tapped one.
        Activity zoomed = Robolectric.buildActivity(FullScreenFragmentActivity.class, zoom).setup().get();
        ViewPager pager = (ViewPager) zoomed.findViewById(R.id.feedlet_pager);
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals(1, pager.getCurrentItem());
        // Full-size images outgrow the test device's memory cache: ask the disk cache.
        StandIn.idleUntil("the full-size image", () -> DiskCacheUtils.findInCache(images[1].getFullSizeUrlString(),
                ImageLoader.getInstance().getDiskCache()) != null);
    }

    private static boolean cached(String url) {
        // The loader's memory cache keys a bitmap by its URL followed by an underscore and a size
        // suffix. Matching the prefix url plus "_" finds any size, and the underscore rules out a
        // longer URL that merely starts with this one.
        for (String key : ImageLoader.getInstance().getMemoryCache().keys()) {
            if (key.startsWith(url + "_")) {
                return true;
            }
        }
        return false;
    }

    /** J22: follow, then unfollow, from the menu. */
    @Test
    public void followsAndUnfollowsFromTheMenu() throws Exception {
        Activity activity = PostScreen.open(9).get();

        // Following swaps the menu items, with unfollow shown and follow hidden; unfollowing swaps
        // them back.
        shadowOf(activity).clickMenuItem(R.id.action_follow);
        StandIn.idleUntil("unfollow offered", () -> shadowOf(activity).getOptionsMenu().findItem(R.id.action_unfollow).isVisible());
        assertFalse(shadowOf(activity).getOptionsMenu().findItem(R.id.action_follow).isVisible());

        shadowOf(activity).clickMenuItem(R.id.action_unfollow);
        StandIn.idleUntil("follow offered", () -> shadowOf(activity).getOptionsMenu().findItem(R.id.action_follow).isVisible());
    }

    /** J23: rating 1 star of post 9 (average 3.5) shows the new average, 2 stars. */
    @Test
    public void ratesThePost() throws Exception {
        Activity activity = PostScreen.open(9).get();

        shadowOf(activity).clickMenuItem(R.id.action_rate_post);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Post 9's average of 3.5 is drawn as three full stars, one half star and one blank star.
        assertEquals("full full full half blank", stars(dialog));

        // After the 1-star rating, the dialog shows the new average of 2 stars, not the single
        // star that was picked.
        dialog.findViewById(R.id.rating_1).performClick();
        StandIn.idleUntil("the confirmation", () -> dialog.findViewById(R.id.rating_confirmed).isShown());
        assertEquals("full full blank blank blank", stars(dialog));
    }

    private static String stars(Dialog dialog) {
        StringBuilder stars = new StringBuilder();
        for (int id : new int[] {R.id.rating_1, R.id.rating_2, R.id.rating_3, R.id.rating_4, R.id.rating_5}) {
            // Names each star by the drawable resource it was created from: full, half, or blank
            // for any other drawable.
            int drawable = shadowOf(((ImageView) dialog.findViewById(id)).getDrawable()).getCreatedFromResId();
            stars.append(stars.length() == 0 ? "" : " ").append(drawable == R.drawable.ic_full_star ? "full"
                    : drawable == R.drawable.ic_half_star ? "half" : "blank");
        }
        return stars.toString();
    }

    /** J24: the author solves his case after confirming; the solved badge shows, also on reopening. */
    @Test
    public void solvesOwnPatientCase() throws Exception {
        Activity activity = PostScreen.open(10).get();
        View solve = activity.findViewById(R.id.badge_solve_patient_case);
        // The solve badge shows on the member's own case.
        assertTrue(solve.isShown());

        solve.performClick();
        // Solving goes through a confirmation titled with the question. After its button is
        // clicked, the solved badge replaces the solve badge.
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Mark as Solved?", shadowOf(confirm).getTitle().toString());
        confirm.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        StandIn.idleUntil("the solved badge", () -> activity.findViewById(R.id.badge_patient_case_solved).isShown());
        assertFalse(solve.isShown());

        // A fresh screen still shows the case as solved, so the state outlasts the first
        // activity's views.
        Activity reopened = PostScreen.open(10).get();
        assertTrue(reopened.findViewById(R.id.badge_patient_case_solved).isShown());
        assertFalse(reopened.findViewById(R.id.badge_solve_patient_case).isShown());
    }
}
