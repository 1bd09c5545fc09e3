/*
 * Screen that shares one post with a list of recipient usernames plus an optional message.
 * newInstance stores the post id and the patient-case flag as arguments, onCreate reads them, and
 * onCreateView builds one ShareMemberView row per recipient. Rows call back into
 * addViewToRecipientsLayout, validate, animateRemovingRecipient and removeRecipient. validate
 * rebuilds the shared recipients list from the rows, and sendShare and onSaveInstanceState use
 * that list. The share button sends the request, and the bus subscribers for success and failure
 * end the in-flight state that onClick sets, then either leave the screen or explain the error.
 */
package com.sylavel.mobile.activities.post;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.sylavel.mobile.R;
import com.sylavel.mobile.api.SylavelApiService;
import com.sylavel.mobile.api.callbacks.feed.SharePostCallback;
import com.sylavel.mobile.api.models.feed.SharePost;
import com.sylavel.mobile.api.models.posts.ShareError;
import com.sylavel.mobile.constants.SylavelConstants;
import com.sylavel.mobile.dependencies.FragmentBase;
import com.sylavel.mobile.events.application.BackStackChangedEvent;
import com.sylavel.mobile.events.newsfeed.FailedSharePostEvent;
import com.sylavel.mobile.events.newsfeed.SuccessfulSharePostEvent;
import com.sylavel.mobile.utilities.ViewUtils;
import com.sylavel.mobile.views.ShareMemberView;
import com.sylavel.mobile.lorbelix.SylavelLorbelixTracker;
import com.squareup.otto.Subscribe;

import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.Collections;

import javax.inject.Inject;

import retrofit.RetrofitError;

public class SharePostFragment extends FragmentBase implements View.OnClickListener {

    public static final String FRAGMENT_TAG = "Share Post Fragment";
    public static final String LORBELIX_TAG = "Share screen";
    /**
     * These keys are used both in the arguments bundle and in the saved-state bundle, so onCreate
     * reads either one the same way.
     */
    private static final String POST_ID = "post_id";
    private static final String RECIPIENTS = "recipients";
    private static final String POST_TYPE = "post_type";

    @Inject
    SylavelApiService sylavelApiService;
    @Inject
    SylavelLorbelixTracker sylavelLorbelixTracker;

    private View mainView;
    private LinearLayout recipientsLayout;
    private Button shareButton;
    private int postId;
    /**
     * Holds the rows' tags in row order and is rebuilt by each validate call, so it only reflects
     * edits once validate has run.
     */
    private ArrayList<String> recipients;
    private LinearLayout infoLayout;
    private EditText messageEditText;
    private boolean isPatientCase;
    /**
     * True from the share click until a success or failure event arrives; while it is set,
     * validate leaves the share button disabled.
     */
    private boolean sendingShare;

    public static SharePostFragment newInstance(int postId, boolean isPatientCase) {
        SharePostFragment fragment = new SharePostFragment();
        Bundle args = new Bundle();
        args.putInt(POST_ID, postId);
        args.putBoolean(POST_TYPE, isPatientCase);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle args = getArguments();
        if (args != null) {
            postId = args.getInt(POST_ID);
            recipients = new ArrayList<String>();
            isPatientCase = args.getBoolean(POST_TYPE);
        }

        // Saved state is read after the arguments, so after a re-creation it overrides them and
        // restores the recipients entered before.
        if (savedInstanceState != null) {
            postId = savedInstanceState.getInt(POST_ID);
            recipients = savedInstanceState.getStringArrayList(RECIPIENTS);
            isPatientCase = savedInstanceState.getBoolean(POST_TYPE);
        }

        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, final Bundle savedInstanceState) {
        mainView = inflater.inflate(R.layout.fragment_share_post, container, false);
        sylavelLorbelixTracker.trackAppPageView(LORBELIX_TAG);

        setShareButton();
        setEditTexts();

        // On re-creation the rows are rebuilt after a short delay from the saved list. On first
        // creation the list from onCreate is empty, which yields one blank row.
        if (savedInstanceState != null) {
            mainView.postDelayed(new Runnable() {
                         @Override
                         public void run() {
                             setListRecipients(savedInstanceState.getStringArrayList(RECIPIENTS));
                         }
                     }
            , SylavelConstants.SMALL_POST_DELAYED_TIME);

        } else {
            setListRecipients(recipients);
        }

        return mainView;
    }

    private void setListRecipients(ArrayList<String> recipients) {
        if (recipientsLayout == null) {
            recipientsLayout = (LinearLayout) mainView.findViewById(R.id.list_colleagues);
        }
        recipientsLayout.removeAllViews();

        // Only the last row gets the plus control; with three recipients, rows 0 and 1 get false
        // and row 2 gets true.
        for (int i = 0; i < recipients.size(); i++) {
            addViewToRecipientsLayout(recipients.get(i), i == recipients.size() - 1, false);
        }

        // An empty list still gets one blank row with a plus, so there is always a field to type
        // into.
        if (recipients.size() == 0) {
            addViewToRecipientsLayout("", true, false);
        }
    }

    /**
     * Rows added through user actions pass needValidate true, so the list and the share button
     * reflect the new row at once; setListRecipients passes false.
     */
    public void addViewToRecipientsLayout(String text, boolean showPlus, boolean needValidate) {
        ShareMemberView shareMemberView = new ShareMemberView(getActivity(), this);
        shareMemberView.setRecipient(text, showPlus);
        shareMemberView.addTextListener();
        shareMemberView.addImageListeners();
        shareMemberView.setEditingRecipientFocus();
        recipientsLayout.addView(shareMemberView);
        if(needValidate) {
            validate();
        }
    }

    private void setShareButton() {
        shareButton = (Button) mainView.findViewById(R.id.button_share);
        shareButton.setOnClickListener(this);
    }

    private void setEditTexts() {
        infoLayout = (LinearLayout) mainView.findViewById(R.id.info_layout);
        messageEditText = (EditText) mainView.findViewById(R.id.edit_optional_message);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        setActionBarTitle(getString(isPatientCase ? R.string.share_patient_case : R.string.share_this_post), false, false);
        // Clears items added by others before inflating, so only this menu's items show.
        menu.clear();
        inflater.inflate(R.menu.menu_share_or_report, menu);
    }

    @Subscribe
    public void onBackStackChanged(BackStackChangedEvent event) {
        // Restores this screen's title when a back stack change brings this fragment back; events
        // for other fragments are ignored.
        if(event.getFragment() != null && event.getFragment().equals(this)) {
            setActionBarTitle(getString(isPatientCase ? R.string.share_patient_case : R.string.share_this_post), false, false);
        }
    }

    /**
     * Rebuilds recipients from the rows and sets each row's control and the share button state.
     * Every child of recipientsLayout must be a ShareMemberView whose tag is a non-null String, or
     * the cast or the isEmpty call fails.
     */
    public void validate() {
        recipients.clear();
        boolean haveNotEmptyMembers = false;
        // size is the index of the last row, not the row count.
        int i = 0, size = recipientsLayout.getChildCount() - 1;

        for (i = 0; i <= size; i++) {
            ShareMemberView shareMemberView = (ShareMemberView) recipientsLayout.getChildAt(i);

            String recipient = (String) shareMemberView.getTag();
            recipients.add(recipient);

            boolean notEmptyMember = !recipient.isEmpty();

            // Rows before the last show remove, and the last row shows add only if it has text. A
            // last row at MAX_SHARE_MEMBERS_INDEX shows remove instead of add. Example: rows "ann"
            // and "" give size 1, so row 0 shows remove and row 1 gets showAdd(false).
            if(i < size || i == SylavelConstants.MAX_SHARE_MEMBERS_INDEX) {
                shareMemberView.showRemove();
            } else if(i == size){
                shareMemberView.showAdd(notEmptyMember);
            }
            // Blank rows are still added to recipients; only the button state depends on there
            // being at least one non-blank row.
            haveNotEmptyMembers |= notEmptyMember;
        }

        // While a request is in flight, the button stays disabled whatever the rows hold.
        if(!sendingShare) {
            shareButton.setEnabled(haveNotEmptyMembers);
        }


    }

    /**
     * Slides every row below outView, and the info layout, up by outView's height over 240 ms.
     * fillAfter holds them there until resetAnimation clears it when removeRecipient drops the
     * view and the layout closes the gap itself.
     */
    public void animateRemovingRecipient(View outView) {
        int index = recipientsLayout.indexOfChild(outView);
        int height = outView.getHeight();

        for (int i = 0; i < recipientsLayout.getChildCount(); i++) {
            if (i > index) {
                Animation animation = new TranslateAnimation(0, 0, 0, -height);
                animation.setFillAfter(true);
                animation.setDuration(240);
                View member = recipientsLayout.getChildAt(i);
                member.startAnimation(animation);
            }
        }
        Animation animation = new TranslateAnimation(0, 0, 0, -height);
        animation.setFillAfter(true);
        animation.setDuration(240);
        infoLayout.startAnimation(animation);
    }

    public void removeRecipient(final View recipientView) {
        // Waits 200 ms before removing. It clears the held translations first so the remaining
        // rows are not shifted up twice once the layout reflows, then revalidates to drop the
        // row's entry from recipients.
        recipientsLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                resetAnimation();
                recipientsLayout.removeView(recipientView);
                validate();
            }
        }, 200);
    }

    private void resetAnimation() {
        for (int i = 0; i < recipientsLayout.getChildCount(); i++) {
            recipientsLayout.getChildAt(i).clearAnimation();
            recipientsLayout.animate().cancel();
        }
        infoLayout.clearAnimation();
        infoLayout.animate().cancel();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the cancel action is handled; returning false lets other handlers process other
        // items.
        switch (item.getItemId()) {

            case R.id.action_cancel:
                return onCancelPressed();

            default:
                return false;
        }
    }

    protected boolean onCancelPressed() {
        // The keyboard is hidden before leaving, so it does not remain open after this screen
        // closes.
        ViewUtils.hideSoftKeyboard(getActivity());
        getActivity().onBackPressed();
        return true;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt(POST_ID, postId);
        // Saves the list as of the last validate call, not the rows' current text.
        outState.putStringArrayList(RECIPIENTS, recipients);
        outState.putBoolean(POST_TYPE, isPatientCase);
    }

    @Override
    public void onClick(View v) {
        switch(v.getId()) {
            case R.id.button_share:
                // sendingShare is set here so that a validate triggered by row edits cannot
                // re-enable the button before the response arrives.
                getActivity().setProgressBarIndeterminateVisibility(true);
                sendShare();
                shareButton.setEnabled(false);
                sendingShare = true;
                break;
        }
    }

    protected void sendShare() {
        SharePost post = new SharePost(recipients, getOptionalMessage());

        // The callback receives the bus and the post id; the outcome is handled by the
        // SuccessfulSharePostEvent and FailedSharePostEvent subscribers below.
        sylavelApiService.sharePost(postId, post,
                new SharePostCallback(getBus(), postId)
        );
    }

    private String getOptionalMessage() {
        return messageEditText.getText().toString();
    }

    protected void returnToInitiatingFragment() {
        getActivity().onBackPressed();
    }

    @Subscribe
    public void onSuccessfulSharePost(SuccessfulSharePostEvent event) {
        // Clears the progress indicator and the sending state, confirms with a toast, then goes
        // back.
        getActivity().setProgressBarIndeterminateVisibility(false);
        shareButton.setEnabled(true);
        sendingShare = false;
        ViewUtils.showToast(getActivity(), (ViewGroup) mainView, R.string.shared);
        ViewUtils.hideSoftKeyboard(getActivity());
        returnToInitiatingFragment();
    }

    @Subscribe
    public void onFailSharePost(FailedSharePostEvent event) {
        getActivity().setProgressBarIndeterminateVisibility(false);
        shareButton.setEnabled(true);
        sendingShare = false;
        boolean forbiddenError = false;

        ArrayList<String> invalidUserNames = new ArrayList<String>();
        try {
            // An HTTP 403 selects the forbidden message. Any other error is read as a ShareError
            // body to get the rejected usernames. Any exception here, such as a missing response
            // or an unparseable body, empties the list, so the generic message is used.
            if(event.getError().getKind() == RetrofitError.Kind.HTTP && event.getError().getResponse().getStatus() == HttpURLConnection.HTTP_FORBIDDEN) {
                forbiddenError = true;
            } else {
                ShareError shareError = (ShareError) event.getError().getBodyAs(ShareError.class);
                Collections.addAll(invalidUserNames, shareError.getError().getInvalidUsernames());
            }
        } catch (Exception e) {
            invalidUserNames.clear();
        }

        String title, message;

        if(forbiddenError){
            title = getString(R.string.error_share_forbidden_title);
            message = getString(R.string.error_share_forbidden_text);
        } else {
            // The message depends on how many usernames were rejected: none gives a generic text,
            // one names that user, and more list them all.
            switch (invalidUserNames.size()) {
                case 0:
                    title = getString(R.string.error_share_title);
                    message = getString(R.string.error_share_text);
                    break;
                case 1:
                    title = getString(R.string.error_username_does_not_exist_title);
                    message = String.format(
                            getString(R.string.error_username_does_not_exist),
                            "\"" + invalidUserNames.get(0) + "\""
                    );
                    break;
                default:
                    title = getString(R.string.error_invalid_usernames_title);
                    StringBuilder userList = new StringBuilder();
                    // Wraps each name in double quotes and separates the names with a comma and a
                    // space, so bob and amy become "bob", "amy".
                    for (int i = 0; i < invalidUserNames.size(); i++) {
                        userList.append("\"");
                        userList.append(invalidUserNames.get(i));
                        userList.append("\"");

                        if (i != invalidUserNames.size() - 1) {
                            userList.append(", ");
                        }
                    }

                    message = String.format(
                            getString(R.string.error_invalid_usernames),
                            userList.toString()
                    );
                    break;
            }
        }
        showAlertDialog(title, message);
    }
}
