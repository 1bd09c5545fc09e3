/*
 * Edits the title and body of a post that the host activity owns, in one of two modes picked by
 * the fragment's tag: create mode, where Continue opens an attachment step, and review mode, where
 * Done and cancel return to the previous screen and cancel restores the earlier text. Text
 * watchers write the trimmed text straight into the shared CreatePost and enable Continue only
 * when the form is valid. A back-stack listener reloads the fields when this fragment is on top
 * again. The focused field and whether the keyboard was up are kept across pause and recreation.
 * The host must implement CreatePostInteraction, which supplies the post and the cancel dialog.
 */
package com.sylavel.mobile.activities.create;

import android.app.ActionBar;
import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.sylavel.mobile.R;
import com.sylavel.mobile.api.models.posts.CreatePost;
import com.sylavel.mobile.utilities.SylavelUtils;
import com.sylavel.mobile.utilities.ViewUtils;
import com.sylavel.mobile.views.EmptyTextWatcher;
import com.sylavel.mobile.views.SoftKeyboardStateWatcher;

import timber.log.Timber;

// TODO Update fragment logic to make it less messy
public class CreatePostFragment extends Fragment implements View.OnClickListener {

    /**
     * Compared with getTag() to select create mode, and passed to thisFragmentIsCurrent to test
     * whether this fragment is on top.
     */
    public static final String FRAGMENT_TAG = "CreatePostFragment";
    /**
     * A fragment added with this tag runs in review mode: its button reads Done, and it keeps the
     * original text so cancel can restore it.
     */
    public static final String REVIEW_CREATE_POST_FRAGMENT_TAG = "ReviewCreatePostFragment";

    /**
     * Keys for the saved-state bundle; TITLE_IN_FOCUS is also the argument key set in newInstance.
     */
    private static final String ORIGINAL_TITLE = "original_title";
    private static final String ORIGINAL_BODY = "original_body";
    private static final String TITLE_IN_FOCUS = "title_in_focus";
    private static final String KEYBOARD_UP = "keyboard_up";
    private static final String LORBELIX_TAG = "Create post";

    private EditText titleView, bodyView;
    private TextView titleCharacterCountView;
    private Button continueButton;
    private View mainView;

    /**
     * Obtained from the host through getPost, and the watchers write into it directly, so edits
     * reach the host without a separate save step.
     */
    private CreatePost post;
    /**
     * Captured only in review mode and restored by onCancelPressed; saved in onSaveInstanceState
     * so a recreated fragment keeps the first values, not the edited ones.
     */
    private String originalTitle, originalBody;

    private CreatePostInteraction createPostListener;
    /**
     * isTitleInFocus picks the field that gets focus and the keyboard; isKeyboardNeedUp starts
     * true so the keyboard opens on first display, and afterwards records whether it was open when
     * the user left.
     */
    private boolean isTitleInFocus, isKeyboardNeedUp = true;
    private SoftKeyboardStateWatcher softKeyboardStateWatcher;

    private final TextWatcher titleTextWatcher = new EmptyTextWatcher() {
        @Override
        public void afterTextChanged(Editable s) {
            setTitleCharacterCountView();
            validateFormAndUpdatePost();
        }
    };
    private final TextWatcher bodyTextWatcher = new EmptyTextWatcher() {
        @Override
        public void afterTextChanged(Editable s) {
            validateFormAndUpdatePost();
        }
    };
    /**
     * Watchers are removed before the refill because each setText would otherwise run
     * validateFormAndUpdatePost, and setting the title would write the body view's old text back
     * into the post. setTextElements adds them again afterwards, so they are never registered
     * twice.
     */
    private FragmentManager.OnBackStackChangedListener mBackStackChangedListener = new FragmentManager.OnBackStackChangedListener() {
        @Override
        public void onBackStackChanged() {
            final Activity activity = getActivity();
            if (activity != null && SylavelUtils.thisFragmentIsCurrent(activity, FRAGMENT_TAG)) {
                post = createPostListener.getPost();
                titleView.removeTextChangedListener(titleTextWatcher);
                bodyView.removeTextChangedListener(bodyTextWatcher);
                setTextElements();

                if (activity.getActionBar() != null) {
                    activity.getActionBar().setDisplayHomeAsUpEnabled(false);
                }
            }
        }
    };

    /**
     * The flag sets only the initial focus; on recreation the saved TITLE_IN_FOCUS value replaces
     * it.
     */
    public static CreatePostFragment newInstance(boolean isTitleInFocus) {
        CreatePostFragment fragment = new CreatePostFragment();
        Bundle args = new Bundle();
        args.putBoolean(TITLE_IN_FOCUS, isTitleInFocus);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // If the host does not implement the interface, the error is only logged and
            // createPostListener stays null.
            createPostListener = (CreatePostInteraction) activity;
        } catch (ClassCastException e) {
            Timber.e(e.getLocalizedMessage());
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (getArguments() != null) {
            isTitleInFocus = getArguments().getBoolean(TITLE_IN_FOCUS);
        }
        if (savedInstanceState != null) {
            if (savedInstanceState.containsKey(ORIGINAL_TITLE)) {
                originalTitle = savedInstanceState.getString(ORIGINAL_TITLE);
            }
            if (savedInstanceState.containsKey(ORIGINAL_BODY)) {
                originalBody = savedInstanceState.getString(ORIGINAL_BODY);
            }
            // Read after the arguments, so a saved value takes precedence over them; it defaults
            // to true when the key is missing.
            isTitleInFocus = savedInstanceState.getBoolean(TITLE_IN_FOCUS, true);
            isKeyboardNeedUp = savedInstanceState.getBoolean(KEYBOARD_UP, true);
        }

        //init post object
        if (createPostListener != null) {
            post = createPostListener.getPost();
            //need original values for "cancel"
            if (getTag().equals(REVIEW_CREATE_POST_FRAGMENT_TAG) && originalTitle == null && originalBody == null) {
                originalTitle = post.getTitle();
                originalBody = post.getBody();
            }
        }
        //build view
        mainView = inflater.inflate(R.layout.fragment_create_post, container, false);
        // Queried in onPause, openNextFragment and onCancelPressed to record whether the keyboard
        // is open.
        softKeyboardStateWatcher = new SoftKeyboardStateWatcher(mainView.findViewById(R.id.create_post_main_layout), getActivity());
        initializeFormElements();

        return mainView;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        ActionBar actionBar = getActivity().getActionBar();
        int titleResource;
        // Post type and tag together choose one of four titles, e.g. a PATIENT_CASE under the
        // review tag gets edit_a_patient_case_title.
        if (post.getType().equals("PATIENT_CASE")) {
            if (getTag().equals(FRAGMENT_TAG)) {
                titleResource = R.string.create_a_patient_case_title;
            } else {
                titleResource = R.string.edit_a_patient_case_title;
            }
        } else {
            if (getTag().equals(FRAGMENT_TAG)) {
                titleResource = R.string.create_a_post_title;
            } else {
                titleResource = R.string.edit_a_post_title;
            }
        }
        if (actionBar != null) {
            actionBar.setTitle(titleResource);
            actionBar.setDisplayHomeAsUpEnabled(false);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (originalTitle != null) {
            outState.putString(ORIGINAL_TITLE, originalTitle);
        }
        if (originalBody != null) {
            outState.putString(ORIGINAL_BODY, originalBody);
        }
        outState.putBoolean(TITLE_IN_FOCUS, isTitleInFocus);
        outState.putBoolean(KEYBOARD_UP, isKeyboardNeedUp);
    }

    @Override
    public void onResume() {
        super.onResume();

        // Start watching back stack changes
        getFragmentManager().addOnBackStackChangedListener(mBackStackChangedListener);

        // Set adjustResize for soft keyboard
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
                | WindowManager.LayoutParams.SOFT_INPUT_STATE_UNCHANGED);

        // Show keyboard
        showKeyboard(true);
    }

    @Override
    public void onPause() {
        super.onPause();

        // Stop watching back stack changes
        getFragmentManager().removeOnBackStackChangedListener(mBackStackChangedListener);

        // Always hide soft keyboard
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        // Records whether the keyboard was open, so that showKeyboard in onResume reopens it only
        // if it was up.
        isKeyboardNeedUp = softKeyboardStateWatcher.isSoftKeyboardOpened();
    }

    @Override
    public void onClick(View clickedView) {
        switch (clickedView.getId()) {
            case R.id.button_continue:
                openNextFragment();
                break;
            default:
                break;
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Cancel is handled only when a fragment with one of the two tags is on top; otherwise
        // false lets other handlers receive the item.
        if (SylavelUtils.thisFragmentIsCurrent(getActivity(), FRAGMENT_TAG) ||
                SylavelUtils.thisFragmentIsCurrent(getActivity(), REVIEW_CREATE_POST_FRAGMENT_TAG)) {
            switch (item.getItemId()) {
                case R.id.action_cancel:
                    return onCancelPressed();
                default:
                    break;
            }
        }
        return false;
    }

    private void initializeFormElements() {
        //init views
        titleCharacterCountView = (TextView) mainView.findViewById(R.id.post_title_character_count);
        // Must run before setTitleCharacterCountView, which reads titleView that setTextElements
        // looks up.
        setTextElements();
        setTitleCharacterCountView();
        //set hint text as patient's cases
        if (post.isPatientCase()) {
            titleView.setHint(R.string.create_a_patient_case_title_hint);
            bodyView.setHint(R.string.create_a_patient_case_body_hint);
        }
        //continue button
        continueButton = (Button) mainView.findViewById(R.id.button_continue);
        int buttonTextResource = getTag().equals(REVIEW_CREATE_POST_FRAGMENT_TAG) ?
                R.string.done : R.string.continue_text;
        continueButton.setText(buttonTextResource);
        continueButton.setOnClickListener(this);
        // The initial run sets the button state and writes the current trimmed text into the post.
        validateFormAndUpdatePost();
    }

    private void setTextElements() {
        titleView = (EditText) mainView.findViewById(R.id.title);
        // Together with the body listener this keeps isTitleInFocus in step: focus on the title
        // sets it, and focus on the body clears it.
        titleView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                isTitleInFocus = hasFocus;
            }
        });
        titleView.setText(post.getTitle());

        bodyView = (EditText) mainView.findViewById(R.id.body);
        bodyView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                isTitleInFocus = !hasFocus;
            }
        });
        bodyView.setText(post.getBody());

        //request focus and move cursor to end of the focused text
        View viewInFocus = isTitleInFocus ? titleView : bodyView;
        viewInFocus.requestFocusFromTouch();
        ((EditText) viewInFocus).setSelection(((EditText) viewInFocus).getText().length());
        // Opens the keyboard after the medium animation delay, and only if showKeyboard's
        // condition holds.
        showKeyboard(false);

        // Added after the setText calls, so filling the fields does not trigger validation.
        titleView.addTextChangedListener(titleTextWatcher);
        bodyView.addTextChangedListener(bodyTextWatcher);
    }

    private void setTitleCharacterCountView() {
        //TODO - Move these to constants!
        int maxNumberOfCharacters = 60,
                numberOfCharactersRemaining = maxNumberOfCharacters - titleView.getText().toString().length();
        // For example, the title "Hello" leaves 60 - 5 = 55.
        titleCharacterCountView.setText(String.valueOf(numberOfCharactersRemaining));
    }

    private void validateFormAndUpdatePost() {
        // The trimmed values are stored in the post, so leading and trailing whitespace never
        // reaches it.
        String title = titleView.getText().toString().trim(),
                body = bodyView.getText().toString().trim();
        post.setTitle(title);
        post.setBody(body);

        // The title must be longer than 5 characters after trimming: "Hello" keeps the button
        // disabled, "Hello!" enables it. The body needs at least one non-space character.
        if (title.length() > 5 && !title.matches("^$|\\s+") && body.length() > 0
                && !body.matches("^$|\\s+")) {
            continueButton.setEnabled(true);
        } else {
            continueButton.setEnabled(false);
        }
    }

    private void openNextFragment() {
        // Read before the keyboard is hidden, so the flag reflects the state the user left.
        isKeyboardNeedUp = softKeyboardStateWatcher.isSoftKeyboardOpened();
        ViewUtils.hideSoftKeyboard(getActivity());
        // The navigation runs 100 ms after the hide request.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // Review mode goes back to the previous screen. Create mode adds the attachment
                // step on top and pushes it to the back stack, so Back returns here and the
                // back-stack listener reloads the fields.
                if (getTag().equals(REVIEW_CREATE_POST_FRAGMENT_TAG)) {
                    getActivity().onBackPressed();
                } else {
                    getFragmentManager().beginTransaction()
                            .setCustomAnimations(
                                    R.animator.slide_in_left, R.animator.slide_out_right,
                                    R.animator.slide_out_left, R.animator.slide_out_right
                            )
                            .add(R.id.container, AddAttachmentFragment.newInstance(), "AddAttachmentFragment")
                            .addToBackStack("AddAttachmentFragment")
                            .commit();
                }
            }
        }, 100);
    }

    /**
     * Returns true when the cancel was handled, which onOptionsItemSelected passes on as its
     * result.
     */
    private boolean onCancelPressed() {
        isKeyboardNeedUp = softKeyboardStateWatcher.isSoftKeyboardOpened();
        if (getTag().equals(REVIEW_CREATE_POST_FRAGMENT_TAG)) {
            // Only the post is reset; the fields are not touched, so no watcher runs and
            // overwrites the restored values.
            if (originalTitle != null) {
                post.setTitle(originalTitle);
            }
            if (originalBody != null) {
                post.setBody(originalBody);
            }
            ViewUtils.hideSoftKeyboard(getActivity());
            getActivity().onBackPressed();
        } else if (createPostListener != null
                && SylavelUtils.thisFragmentIsCurrent(getActivity(), FRAGMENT_TAG)) {
            // In create mode the host shows the confirmation and decides what happens next.
            createPostListener.showConfirmCancelDialog();
        } else {
            return false;
        }
        return true;
    }

    /**
     * isShowInstant chooses between no delay and the medium animation time. Because && binds
     * tighter than ||, the keyboard is shown whenever isKeyboardNeedUp is true, even before the
     * watcher exists.
     */
    public void showKeyboard(boolean isShowInstant) {
        // show keyboard only if it is open now or was up before
        if (softKeyboardStateWatcher != null && softKeyboardStateWatcher.isSoftKeyboardOpened() || isKeyboardNeedUp) {
            ViewUtils.showKeyboardOnEditText(
                    isTitleInFocus ? titleView : bodyView,
                    getActivity(),
                    isShowInstant ? 0 : getResources().getInteger(android.R.integer.config_mediumAnimTime));
        }
    }
}
