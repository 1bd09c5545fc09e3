/*
 * A terms-of-service version of the comment report screen that runs in its own activity. It lists
 * violation details instead of general reasons, and any row can be selected. The request sends the
 * violation heading plus the chosen detail to the comment endpoint inherited from
 * ReportCommentFragment. Success and cancel both finish the activity with RESULT_OK and a
 * report_comment_terms_result flag, while failure keeps the screen open and shows the parent's
 * dialog.
 */
package com.sylavel.mobile.activities.post;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.sylavel.mobile.R;
import com.sylavel.mobile.adapters.ReportPostAdapter;
import com.sylavel.mobile.api.models.feed.ReportPost;
import com.sylavel.mobile.events.comments.FailedReportCommentEvent;
import com.sylavel.mobile.events.comments.SuccessfulReportCommentEvent;
import com.sylavel.mobile.utilities.ViewUtils;
import com.squareup.otto.Subscribe;

public class ReportTosCommentFragment extends ReportCommentFragment {

    public static final String FRAGMENT_TAG = "ReportTermsOfServiceCommentFragment";
    private static final String LORBELIX_TAG = "Report Terms of Service Violation";

    public static ReportTosCommentFragment newInstance(int postId, int commentId) {
        ReportTosCommentFragment fragment = new ReportTosCommentFragment();
        Bundle args = new Bundle();
        args.putInt(POST_ID, postId);
        args.putInt(COMMENT_ID, commentId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // The parent sets a generic title and the menu first. This then replaces the title and
        // turns the up button on, as the setHomeButton override also does on resume.
        super.onCreateOptionsMenu(menu, inflater);
        setActionBarTitle(getString(R.string.terms_of_use_violation), false, false);
        setHomeButton();
    }

    @Override
    protected void setListAdapter() {
        String[] values = getActivity().getResources().getStringArray(R.array.terms_of_use_violation);
        adapter = new ReportPostAdapter(getActivity(), values, selectedIndex);
        listView.setAdapter(adapter);
    }

    @Override
    protected void sendReport() {
        String[] details = getActivity().getResources().getStringArray(R.array.terms_of_use_violation);
        // Uses the two-argument ReportPost: the fixed violation heading plus the detail at
        // selectedIndex, taken from the same array the adapter shows.
        ReportPost reportPost = new ReportPost(getString(R.string.terms_of_use_violation), details[selectedIndex]);
        sendToSylavel(reportPost);
    }

    @Override
    @Subscribe
    public void onSuccessfulReportComment(SuccessfulReportCommentEvent event) {
        ViewUtils.showToast(getActivity(), (ViewGroup) mView, R.string.reported);
        finishActivityAndSendResult(Activity.RESULT_OK);
    }

    @Override
    @Subscribe
    public void onFailReportComment(FailedReportCommentEvent event) {
        super.onFailReportComment(event);
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // Unlike the parent, every position toggles the selection, and there is no
        // terms-of-service row.
        selectedIndex = (selectedIndex == position) ? -1 : position;
        adapter.setSelectedIndex(selectedIndex);
        adapter.notifyDataSetChanged();
        setSubmitButton();
    }

    @Override
    protected boolean onCancelPressed() {
        finishActivityAndSendResult(Activity.RESULT_OK);
        return true;
    }

    @Override
    protected void setHomeButton() {
        if (getActivity().getActionBar() != null) {
            getActivity().getActionBar().setDisplayHomeAsUpEnabled(true);
            getActivity().getActionBar().setHomeButtonEnabled(true);
        }
    }

    /**
     * Success and cancel both send the same RESULT_OK and the same extra.
     */
    private void finishActivityAndSendResult(int resultCode) {
        final Intent intent = new Intent();
        intent.putExtra("report_comment_terms_result", true);
        getActivity().setResult(resultCode, intent);
        getActivity().finish();
    }
}
