/*
 * Reuses the post-reporting screen to report one comment. It adds a comment id, kept in the
 * arguments and the saved state next to the parent's post id. It also swaps the network call and
 * the terms-of-service launch for comment versions, while the reason list, selection and submit
 * flow come from the parent.
 */
package com.sylavel.mobile.activities.post;

import android.os.Bundle;
import android.view.ViewGroup;

import com.sylavel.mobile.R;
import com.sylavel.mobile.api.callbacks.comments.ReportCommentCallback;
import com.sylavel.mobile.api.models.feed.ReportPost;
import com.sylavel.mobile.constants.SylavelConstants;
import com.sylavel.mobile.events.comments.FailedReportCommentEvent;
import com.sylavel.mobile.events.comments.SuccessfulReportCommentEvent;
import com.sylavel.mobile.utilities.ViewUtils;
import com.squareup.otto.Subscribe;

public class ReportCommentFragment extends ReportPostFragment {

    public static final String FRAGMENT_TAG = "ReportCommentFragment";
    private static final String LORBELIX_TAG = "Report Comment";
    protected static final String COMMENT_ID = "comment_id";

    protected int commentId;

    /**
     * Both ids go into the arguments bundle, so onCreate here and in the parent can read them back
     * when the system recreates the fragment.
     */
    public static ReportCommentFragment newInstance(int postId, int commentId) {
        ReportCommentFragment fragment = new ReportCommentFragment();
        Bundle args = new Bundle();
        args.putInt(POST_ID, postId);
        args.putInt(COMMENT_ID, commentId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getArguments() != null) {
            commentId = getArguments().getInt(COMMENT_ID);
        }
        // Saved state is read after the arguments and overrides them, the same as in the parent,
        // whose super.onCreate has already restored postId and selectedIndex.
        if (savedInstanceState != null) {
            commentId = savedInstanceState.getInt(COMMENT_ID);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt(COMMENT_ID, commentId);
    }

    @Override
    protected void sendToSylavel(ReportPost reportPost) {
        // The parent's sendReport calls this with the chosen reason. The callback gets the bus and
        // both ids, and the handlers below listen on that bus for the outcome of the comment
        // report.
        sylavelApiService.reportComment(postId, commentId, reportPost, new ReportCommentCallback(getBus(), postId, commentId));
    }

    @Subscribe
    public void onSuccessfulReportComment(SuccessfulReportCommentEvent event) {
        getActivity().setProgressBarIndeterminateVisibility(false);
        ViewUtils.showToast(getActivity(), (ViewGroup) mView, R.string.comment_reported);
        getActivity().onBackPressed();
    }

    @Subscribe
    public void onFailReportComment(FailedReportCommentEvent event) {
        getActivity().setProgressBarIndeterminateVisibility(false);
        String errorTitle = getString(R.string.error_report_comment_title);
        String errorText = getString(R.string.error_report_comment_text);
        showAlertDialog(errorTitle, errorText);
    }

    @Override
    protected void openTermsOfServiceFragment() {
        // Opened when the row at position 4 is tapped. The comment request code lets the host tell
        // this result apart from the post version.
        getActivity().startActivityForResult(
                FullScreenFragmentActivity.getReportTosCommentIntent(getActivity(), postId, commentId), SylavelConstants.REPORT_COMMENT_TERMS_OF_SERVICE_CODE);
    }
}
