/*
 * A terms-of-service version of the post report screen that runs in its own activity. It shows
 * violation details instead of general reasons, and any row can be selected. The request sends the
 * violation heading plus the chosen detail through the parent's reportPost call. Success and
 * cancel both finish the activity with RESULT_OK and a report_post_terms_result flag, while
 * failure keeps the screen open and shows the parent's dialog.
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
import com.sylavel.mobile.events.newsfeed.FailedReportPostEvent;
import com.sylavel.mobile.events.newsfeed.SuccessfulReportPostEvent;
import com.sylavel.mobile.utilities.ViewUtils;
import com.squareup.otto.Subscribe;

public class ReportTosPostFragment extends ReportPostFragment {

    public static final String FRAGMENT_TAG = "ReportTermsOfServiceFragment";
    private static final String LORBELIX_TAG = "Report Terms of Service Violation";

    public static ReportTosPostFragment newInstance(int postId) {
        ReportTosPostFragment fragment = new ReportTosPostFragment();
        Bundle args = new Bundle();
        args.putInt(POST_ID, postId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // The parent's generic title is set first and then replaced here. The up button is also
        // enabled, because the parent's menu code does not do it.
        super.onCreateOptionsMenu(menu, inflater);
        setActionBarTitle(getActivity().getString(R.string.terms_of_use_violation), false, false);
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
        // The heading and the detail text go together in one ReportPost. The detail is taken from
        // the same array the adapter displays, so the positions match.
        ReportPost reportPost = new ReportPost(getString(R.string.terms_of_use_violation), details[selectedIndex]);
        sendToSylavel(reportPost);
    }

    @Override
    @Subscribe
    public void onSuccessfulReportPost(SuccessfulReportPostEvent event) {
        ViewUtils.showToast(getActivity(), (ViewGroup) mView, R.string.reported);
        final Intent intent = new Intent();
        intent.putExtra("report_post_terms_result", true);
        getActivity().setResult(Activity.RESULT_OK, intent);
        getActivity().finish();
    }

    @Override
    @Subscribe
    public void onFailReportPost(FailedReportPostEvent event) {
        // Exists only so Otto finds a failure handler on this class. The behaviour is the
        // parent's.
        super.onFailReportPost(event);
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // Every row toggles the selection here, since this list has no row that opens the terms
        // screen.
        selectedIndex = (selectedIndex == position) ? -1 : position;
        adapter.setSelectedIndex(selectedIndex);
        adapter.notifyDataSetChanged();
        setSubmitButton();
    }

    @Override
    protected boolean onCancelPressed() {
        // Cancelling sends the same RESULT_OK and extra as a successful report, so the result
        // alone does not show whether a report was sent.
        final Intent intent = new Intent();
        intent.putExtra("report_post_terms_result", true);
        getActivity().setResult(Activity.RESULT_OK, intent);
        getActivity().finish();
        return true;
    }

    @Override
    protected void setHomeButton() {
        if (getActivity().getActionBar() != null) {
            getActivity().getActionBar().setDisplayHomeAsUpEnabled(true);
            getActivity().getActionBar().setHomeButtonEnabled(true);
        }
    }
}
