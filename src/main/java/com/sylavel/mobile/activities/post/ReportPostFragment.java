/*
 * Shows a list of report reasons for one post, lets the user pick at most one, and sends it
 * through the injected API service. The choice lives in selectedIndex, which drives the adapter
 * highlight and the submit button and is saved with postId across recreation. Tapping submit runs
 * onClick, then sendReport, then sendToSylavel, and subclasses override those steps and the
 * navigation hooks. The result arrives as bus events: success shows a toast and goes back, and
 * failure shows an error dialog.
 */
package com.sylavel.mobile.activities.post;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import com.sylavel.mobile.R;
import com.sylavel.mobile.adapters.ReportInappropriateAdapter;
import com.sylavel.mobile.adapters.ReportPostAdapter;
import com.sylavel.mobile.api.SylavelApiService;
import com.sylavel.mobile.api.callbacks.feed.ReportPostCallback;
import com.sylavel.mobile.api.models.feed.ReportPost;
import com.sylavel.mobile.constants.SylavelConstants;
import com.sylavel.mobile.dependencies.FragmentBase;
import com.sylavel.mobile.events.application.ChangeNavigationDrawerToggleEvent;
import com.sylavel.mobile.events.newsfeed.FailedReportPostEvent;
import com.sylavel.mobile.events.newsfeed.SuccessfulReportPostEvent;
import com.sylavel.mobile.utilities.ViewUtils;
import com.sylavel.mobile.lorbelix.SylavelLorbelixTracker;
import com.squareup.otto.Subscribe;

import javax.inject.Inject;

public class ReportPostFragment extends FragmentBase implements AdapterView.OnItemClickListener, View.OnClickListener {

    protected static final String POST_ID = "post_id";
    protected static final String SELECTED_INDEX = "selected_index";
    public static final String FRAGMENT_TAG = "Report Inappropriate Post Fragment";
    private static final String LORBELIX_TAG = "Reporting Screen";

    protected int postId;
    /**
     * -1 means no reason is chosen. The submit button stays disabled and onClick does nothing
     * until the value is 0 or more.
     */
    protected int selectedIndex = -1;
    protected View mView;
    protected ReportPostAdapter adapter;
    protected ListView listView;

    /**
     * Both fields are filled by Dagger through the inject adapter and stay null until injection
     * runs. onCreateView and sendToSylavel use them.
     */
    @Inject SylavelApiService sylavelApiService;
    @Inject SylavelLorbelixTracker lorbelixTracker;

    public static ReportPostFragment newInstance(int postId) {
        ReportPostFragment fragment = new ReportPostFragment();
        Bundle args = new Bundle();
        args.putInt(POST_ID, postId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getArguments() != null) {
            postId = getArguments().getInt(POST_ID);
        }
        // Saved state is read after the arguments, so a restored postId and selection override the
        // values the fragment was created with.
        if (savedInstanceState != null) {
            postId = savedInstanceState.getInt(POST_ID);
            selectedIndex = savedInstanceState.getInt(SELECTED_INDEX);
        }

        // Without this call, onCreateOptionsMenu is never called and the cancel action never
        // appears.
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_report_inappropriate_post, container, false);

        lorbelixTracker.trackAppPageView(LORBELIX_TAG);

        // The order matters: setListAdapter needs the listView that setListView assigns, and
        // setSubmitButton needs mView.
        setListView();
        setListAdapter();
        setSubmitButton();

        return mView;
    }

    protected void setListView() {
        listView = (ListView) mView.findViewById(R.id.list_view);
        // The footer added below is selectable, so a tap on it reaches onItemClick with a position
        // one past the last reason row.
        listView.setOnItemClickListener(this);
        // Add an empty footer view
        listView.addFooterView(new View(getActivity()), null, true);
    }

    protected void setListAdapter() {
        String[] values = getActivity().getResources().getStringArray(R.array.report_inappropriate_post);
        adapter = new ReportInappropriateAdapter(getActivity(), values, selectedIndex);
        listView.setAdapter(adapter);
    }

    protected void setSubmitButton() {
        final Button submitButton = (Button) mView.findViewById(R.id.button_submit);
        submitButton.setOnClickListener(this);
        // This method runs again after each row tap, so the button's enabled state follows
        // selectedIndex.
        submitButton.setEnabled(selectedIndex > -1);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        setActionBarTitle(getString(R.string.report_a_violation), false, false);
        // Tells the host, over the bus, to hide the navigation drawer toggle while this screen is
        // shown.
        getBus().post(new ChangeNavigationDrawerToggleEvent(false));
        // Clearing first leaves only this screen's actions in the menu.
        menu.clear();
        inflater.inflate(R.menu.menu_share_or_report, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled;
        switch (item.getItemId()) {
            // Cancel goes through onCancelPressed so that the terms-of-service subclasses can
            // finish their activity with a result instead of going back.
            case R.id.action_cancel:
                handled = onCancelPressed();
                break;
            case android.R.id.home:
                getActivity().onBackPressed();
                handled = true;
                break;
            default:
                handled = false;
                break;
        }
        return handled;
    }

    protected boolean onCancelPressed() {
        getActivity().onBackPressed();
        return true;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt(POST_ID, postId);
        outState.putInt(SELECTED_INDEX, selectedIndex);
    }

    @Override
    public void onClick(View view) {
        // This guard also stops sendReport from indexing the reason array with -1.
        if (selectedIndex >= 0) {
            // The spinner is turned off again in the success and failure handlers below.
            getActivity().setProgressBarIndeterminateVisibility(true);
            sendReport();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so the home button state is set again after the terms-of-service
        // activity returns.
        setHomeButton();
    }

    protected void setHomeButton() {
        // The action bar can be missing. This base screen hides the up button.
        if (getActivity().getActionBar() != null) {
            getActivity().getActionBar().setDisplayHomeAsUpEnabled(false);
            getActivity().getActionBar().setHomeButtonEnabled(false);
        }
    }

    protected void sendReport() {
        String[] reports = getActivity().getResources().getStringArray(R.array.report_inappropriate_post);
        // The text sent is the row at selectedIndex in the same array the adapter displays. The
        // two must therefore stay in the same order.
        ReportPost reportPost = new ReportPost(reports[selectedIndex]);
        sendToSylavel(reportPost);
    }

    protected void sendToSylavel(ReportPost reportPost) {
        // The callback gets the bus and the post id. The two handlers below listen on that bus for
        // the outcome.
        sylavelApiService.reportPost(postId, reportPost, new ReportPostCallback(getBus(), postId));
    }

    @Subscribe
    public void onSuccessfulReportPost(SuccessfulReportPostEvent event) {
        getActivity().setProgressBarIndeterminateVisibility(false);
        ViewUtils.showToast(getActivity(), (ViewGroup) mView, R.string.reported);
        getActivity().onBackPressed();
    }

    @Subscribe
    public void onFailReportPost(FailedReportPostEvent event) {
        getActivity().setProgressBarIndeterminateVisibility(false);
        String errorTitle = getString(R.string.error_report_title);
        String errorText = getString(R.string.error_report_text);
        showAlertDialog(errorTitle, errorText);
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // Positions 0 to 2 are reason rows, and tapping the chosen row again clears it. For
        // example, if selectedIndex is 1, a tap on 1 gives -1 and a tap on 2 gives 2. Position 4
        // opens the terms-of-service screen and leaves the selection unchanged. Any other position
        // only refreshes the button.
        if (position < 3) {
            selectedIndex = (selectedIndex == position) ? -1 : position;
            adapter.setSelectedIndex(selectedIndex);
            adapter.notifyDataSetChanged();
        } else if (position == 4) {
            openTermsOfServiceFragment();
        }
        setSubmitButton();
    }

    protected void openTermsOfServiceFragment() {
        // Started for a result with the post request code, so the host can react when the
        // terms-of-service report ends.
        getActivity().startActivityForResult(
                FullScreenFragmentActivity.getReportTosPostIntent(getActivity(), postId), SylavelConstants.REPORT_POST_TERMS_OF_SERVICE_CODE);
    }
}
