/*
 * Hosts one full-screen fragment chosen by a PostActivityType carried in the launching Intent:
 * post detail, sharing, the report screens, image zoom or policies. Callers build that Intent with
 * the static get…Intent helpers, which all start from getIntentWithType and attach the extras that
 * onCreate reads back under the same keys. onCreate sets window features from the type, inflates
 * one container layout and adds the fragment once with a type-specific enter animation.
 * onBackPressed plays the matching exit animation, and a terms-of-service report that finishes
 * with RESULT_OK also closes this screen.
 */
package com.sylavel.mobile.activities.post;

import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import com.sylavel.mobile.R;
import com.sylavel.mobile.activities.main.FeedItemZoomImageFragment;
import com.sylavel.mobile.activities.main.PoliciesFragment;
import com.sylavel.mobile.constants.SylavelConstants;
import com.sylavel.mobile.dependencies.ActivityBase;

/**
 * The post activity.
 */
public class FullScreenFragmentActivity extends ActivityBase {

    /**
     * Read once in onCreate and checked again in onBackPressed to choose the exit animation.
     */
    private PostActivityType type;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        final Intent intent = getIntent();
        type = (PostActivityType) intent.getSerializableExtra("activity_type");

        // Window features have to be requested before content is added, so this runs ahead of
        // super.onCreate and setContentView. The zoom view drops the title and goes fullscreen;
        // every other type gets an indeterminate progress indicator.
        if (type == PostActivityType.IMAGE_ZOOM_IN) {
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {
            requestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);
        }
        super.onCreate(savedInstanceState);

        // Every type shares this layout and places its fragment in post_container.
        setContentView(R.layout.activity_share_report);

        // After the activity is recreated, the fragment manager already holds the restored
        // fragment, so adding it again would stack a second copy.
        if (getFragmentManager().findFragmentById(R.id.post_container) == null) {
            switch (type) {
                case POST_DETAIL:
                    // Each case pairs an enter animation with an empty exit; onBackPressed plays
                    // the reverse animation for the same type.
                    overridePendingTransition(R.anim.expand_in, R.anim.empty);
                    // Missing extras fall back to -1 for the post id and to
                    // SylavelConstants.NO_COMMENT for the comment id.
                    openFragment(PostDetailFragment.newInstance(
                                    intent.getIntExtra("post_id", -1),
                                    intent.getIntExtra("comment_id", SylavelConstants.NO_COMMENT),
                                    intent.getStringExtra("feedlet")),
                            "PostDetailFragment");
                    break;
                case SHARE_POST:
                    overridePendingTransition(R.anim.slide_in_up, R.anim.empty);
                    openFragment(SharePostFragment.newInstance(
                                    intent.getIntExtra("post_id", -1),
                                    intent.getBooleanExtra("is_patient_case", false)),
                            "Share Post Fragment");
                    break;
                case REPORT_POST:
                    overridePendingTransition(R.anim.slide_in_up, R.anim.empty);
                    openFragment(ReportPostFragment.newInstance(intent.getIntExtra("post_id", -1)),
                            "Report Inappropriate Post Fragment");
                    break;
                case REPORT_TOS_POST:
                    overridePendingTransition(R.anim.slide_in_right, R.anim.empty);
                    openFragment(ReportTosPostFragment.newInstance(intent.getIntExtra("post_id", -1)),
                            "ReportTermsOfServiceFragment");
                    break;
                case REPORT_COMMENT:
                    overridePendingTransition(R.anim.slide_in_up, R.anim.empty);
                    openFragment(ReportCommentFragment.newInstance(
                                    intent.getIntExtra("post_id", -1),
                                    intent.getIntExtra("comment_id", SylavelConstants.NO_COMMENT)),
                            "ReportCommentFragment");
                    break;
                case REPORT_TOS_COMMENT:
                    overridePendingTransition(R.anim.slide_in_right, R.anim.empty);
                    openFragment(ReportTosCommentFragment.newInstance(
                                    intent.getIntExtra("post_id", -1),
                                    intent.getIntExtra("comment_id", SylavelConstants.NO_COMMENT)),
                            "ReportTermsOfServiceCommentFragment");
                    break;
                case IMAGE_ZOOM_IN:
                    overridePendingTransition(R.anim.expand_in, R.anim.empty);
                    // The attachments arrive as a single string, and the image position defaults
                    // to 0 when the extra is absent.
                    openFragment(FeedItemZoomImageFragment.newInstance(
                                    intent.getStringExtra("attachments"),
                                    intent.getIntExtra("image_position", 0)),
                            "FeedletZoomImageFragment");
                    break;
                case POLICIES:
                    overridePendingTransition(R.anim.slide_in_right, R.anim.empty);
                    openFragment(PoliciesFragment.newInstance(
                                    intent.getIntExtra("policies_position", 0)),
                            "PoliciesFragment");
                    break;
                default:

                    break;
            }
        }
    }

    /**
     * The extra keys written here must match the keys onCreate reads for the same type.
     */
    public static Intent getPostDetailIntent(Context context, int postId, int commentId, String feedlet) {
        return getIntentWithType(context, PostActivityType.POST_DETAIL).putExtra("post_id", postId)
                .putExtra("comment_id", commentId)
                .putExtra("feedlet", feedlet);
    }

    public static Intent getSharePostIntent(Context context, int postId, boolean isPatientCase) {
        return getIntentWithType(context, PostActivityType.SHARE_POST).putExtra("post_id", postId)
                .putExtra("is_patient_case", isPatientCase);
    }

    public static Intent getReportPostIntent(Context context, int postId) {
        return getIntentWithType(context, PostActivityType.REPORT_POST).putExtra("post_id", postId);
    }

    public static Intent getReportTosPostIntent(Context context, int postId) {
        return getIntentWithType(context, PostActivityType.REPORT_TOS_POST).putExtra("post_id", postId);
    }

    public static Intent getReportCommentIntent(Context context, int postId, int commentId) {
        return getIntentWithType(context, PostActivityType.REPORT_COMMENT).putExtra("post_id", postId)
                .putExtra("comment_id", commentId);
    }

    public static Intent getReportTosCommentIntent(Context context, int postId, int commentId) {
        return getIntentWithType(context, PostActivityType.REPORT_TOS_COMMENT).putExtra("post_id", postId)
                .putExtra("comment_id", commentId);
    }

    public static Intent getFeedItemZoomImageIntent(Context context, String attachmentsString, int position) {
        return getIntentWithType(context, PostActivityType.IMAGE_ZOOM_IN).putExtra("attachments", attachmentsString)
                .putExtra("image_position", position);
    }

    public static Intent getPoliciesIntent(Context context, int position) {
        return getIntentWithType(context, PostActivityType.POLICIES).putExtra("policies_position", position);
    }

    /**
     * Stores the enum as a Serializable extra under activity_type, which onCreate casts back;
     * every builder above starts from this intent.
     */
    public static Intent getIntentWithType(Context context, PostActivityType type) {
        Intent intent = new Intent(context, FullScreenFragmentActivity.class);
        intent.putExtra("activity_type", type);
        return intent;
    }

    /**
     * Open a post fragment in the activity.
     *
     * @param fragment the fragment.
     * @param tag the fragment tag.
     */
    public void openFragment(Fragment fragment, String tag) {
        // The fragment is added rather than replacing anything, and commit schedules the
        // transaction instead of running it immediately.
        getFragmentManager().beginTransaction().add(R.id.post_container, fragment, tag).commit();
    }

    @Override
    public void onBackPressed() {
        // openFragment adds no back stack entries, so super finishes the activity, and the
        // transition set right after this call animates that exit.
        super.onBackPressed();
        if (type != null) {
            // Exits mirror entries: types that slid up slide down, types that slid in from the
            // right slide out to the right, and the expanded ones (post detail and image zoom)
            // shrink with expand_out.
            if (type == PostActivityType.SHARE_POST || type == PostActivityType.REPORT_POST
                    || type == PostActivityType.REPORT_COMMENT) {
                overridePendingTransition(0, R.anim.slide_out_down);
            } else if (type == PostActivityType.REPORT_TOS_COMMENT || type == PostActivityType.REPORT_TOS_POST
                    || type == PostActivityType.POLICIES) {
                overridePendingTransition(0, R.anim.slide_out_right);
            } else {
                overridePendingTransition(0, R.anim.expand_out);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // When a terms-of-service report started from here returns RESULT_OK, this screen closes
        // too, going through onBackPressed so the exit animation still plays.
        if ((requestCode == SylavelConstants.REPORT_POST_TERMS_OF_SERVICE_CODE
                || requestCode == SylavelConstants.REPORT_COMMENT_TERMS_OF_SERVICE_CODE) && resultCode == RESULT_OK) {
            onBackPressed();
        }
    }
}
